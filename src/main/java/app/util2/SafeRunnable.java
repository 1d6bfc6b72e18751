/*
 * Runs the wrapped task and passes any Exception to TextUtils2.noOpThrowable instead of letting it
 * escape; Errors still propagate.
 */
package app.util2;

public final class SafeRunnable implements Runnable {
    public final Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        try {
            this.runnable.run();
        } catch (Exception e) {
            app.util.TextUtils2.noOpThrowable(e);
        }
    }
}
