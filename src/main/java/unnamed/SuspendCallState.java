/*
 * Continuation frame for SuspendingCall.run that keeps the input, target, resumed result and state
 * label across suspension points.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendCallState extends ContinuationImpl {

    public CallInput input;
    public CallTarget target;
    public Object result;
    public int label;
    public final SuspendingCall owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the frame as resumed, then run is re-entered with
        // this frame so it continues from the saved label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }

    public SuspendCallState(SuspendingCall owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }
}
