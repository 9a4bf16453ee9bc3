package unnamed;

import app.yuki.core.installer.InstallWorker;

/**
 * This carries the worker and its resume state across suspensions. w stores the result and hands
 * itself back to doWork.
 */
public final class InstallContinuation extends s80 {
    public final InstallWorker worker;
    public int stateFlags;
    public Object argument;

    public InstallContinuation(InstallWorker worker, s80 continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object w(Object result) {
        this.argument = result;
        // sign bit marks a resumed call rather than a fresh one
        this.stateFlags |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
