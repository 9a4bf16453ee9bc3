package unnamed;

import app.yuki.core.installer.InstallWorker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * This carries the worker and its resume state across suspensions. invokeSuspend stores the result and hands
 * itself back to doWork.
 */
public final class InstallContinuation extends ContinuationImpl {
    public final InstallWorker worker;
    public int stateFlags;
    public Object argument;

    public InstallContinuation(InstallWorker worker, Continuation<Object> continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        this.argument = result;
        // sign bit marks a resumed call rather than a fresh one
        this.stateFlags |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
