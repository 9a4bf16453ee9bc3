/*
 * Adapts a ScheduledFuture to Cancellable. cancel calls future.cancel(false), so a task that is
 * already running is not interrupted.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureHandle implements Cancellable {
    public final ScheduledFuture future;

    public ScheduledFutureHandle(ScheduledFuture future) {
        super();
        this.future = future;
    }

    @Override
    public final void cancel() {
        boolean mayInterruptIfRunning = false;
        future.cancel(mayInterruptIfRunning);
    }

    @Override
    public final String toString() {
        return "DisposableFutureHandle[" + future + "]";
    }
}
