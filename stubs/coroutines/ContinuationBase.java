// Stand-ins for the compiler's continuation base (kotlin.coroutines.jvm.internal.ContinuationImpl)
// under its decompiled names: ContinuationBase (invokeSuspend) and the obfuscated s80 (w = invokeSuspend).
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationBase extends ContinuationImpl {
    @SuppressWarnings("unchecked")
    public ContinuationBase(Continuation<?> completion) {
        super((Continuation<Object>) completion);
    }
}
