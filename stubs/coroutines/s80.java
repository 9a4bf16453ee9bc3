// Obfuscated name of the continuation base (ContinuationImpl): w is invokeSuspend.
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class s80 extends ContinuationBase {
    public s80(Continuation<?> completion) {
        super(completion);
    }

    public abstract Object w(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return w(result);
    }
}
