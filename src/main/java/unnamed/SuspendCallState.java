package unnamed;

public final class SuspendCallState extends ContinuationBase {

    public CallInput input;
    public CallTarget target;
    public Object result;
    public int label;
    public final SuspendingCall owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, then re-enters run with this same state object in place of
        // fresh input.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }

    public SuspendCallState(SuspendingCall owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }
}
