// Stand-in for MVVMHabit (BindingAction), written for this app.
package me.goldze.mvvmhabit.binding.command;

public interface BindingAction {
    void call();
}
