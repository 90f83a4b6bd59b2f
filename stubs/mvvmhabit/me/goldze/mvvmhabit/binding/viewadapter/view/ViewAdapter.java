// Stand-in for MVVMHabit (view ViewAdapter), written for this app.
package me.goldze.mvvmhabit.binding.viewadapter.view;

import android.os.SystemClock;
import android.view.View;

import androidx.databinding.BindingAdapter;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class ViewAdapter {

    /** Clicks closer than this to the last one that ran are dropped when throttling. */
    public static final long CLICK_INTERVAL = 1000;

    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastRun = -CLICK_INTERVAL;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                if (isThrottleFirst && now - lastRun < CLICK_INTERVAL) {
                    return;
                }
                lastRun = now;
                if (clickCommand != null) {
                    clickCommand.execute();
                }
            }
        });
    }
}
