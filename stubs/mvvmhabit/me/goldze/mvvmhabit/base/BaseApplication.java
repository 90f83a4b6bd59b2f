// Stand-in for MVVMHabit (BaseApplication), written for this app.
package me.goldze.mvvmhabit.base;

import android.app.Application;

public class BaseApplication extends Application {
}
