// Stand-in for MVVMHabit (BindingCommand), written for this app.
package me.goldze.mvvmhabit.binding.command;

/**
 * Wraps an action that a bound view runs, e.g. on click. T is the value type of the command; the
 * app only uses the no-argument form.
 */
public class BindingCommand<T> {

    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
