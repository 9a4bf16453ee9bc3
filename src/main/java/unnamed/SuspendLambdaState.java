/*
 * Continuation frame for BatchOperation.execute that keeps a source, a pending value, a cursor and
 * four holders across suspension, along with the label and resumed result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendLambdaState extends ContinuationImpl {

    public SourceHandle source;
    public Object pending;
    public ProgressCursor cursor;
    public ObjectHolder firstRef;
    public ObjectHolder secondRef;
    public ObjectHolder thirdRef;
    public ObjectHolder fourthRef;
    public Object result;
    public int label;
    public final BatchOperation owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // On resume, execute gets null for its four other arguments and this frame; it continues
        // from the fields saved here and the label, whose sign bit is now set.
        return this.owner.execute(null, null, null, null, this);
    }

    public SuspendLambdaState(BatchOperation owner, Continuation<Object> completion) {
        super(completion);
        this.owner = owner;
    }
}
