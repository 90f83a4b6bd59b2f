// Stand-in for MVVMHabit (BaseViewModel), written for this app.
package me.goldze.mvvmhabit.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import me.goldze.mvvmhabit.bus.event.SingleLiveEvent;

/**
 * Screen state base. UI actions (open a screen, close the screen) are posted as one-shot events
 * that BaseActivity observes and carries out.
 */
public class BaseViewModel extends AndroidViewModel {

    final SingleLiveEvent<Class<?>> startActivityEvent = new SingleLiveEvent<>();
    final SingleLiveEvent<Boolean> finishEvent = new SingleLiveEvent<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public void startActivity(Class<?> clz) {
        startActivityEvent.postValue(clz);
    }

    public void finish() {
        finishEvent.postValue(true);
    }
}
