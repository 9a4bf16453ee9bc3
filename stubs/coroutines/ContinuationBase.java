// Stand-ins for the compiler's continuation base (kotlin.coroutines.jvm.internal.ContinuationImpl)
// under its decompiled names: ContinuationBase (invokeSuspend) and the obfuscated s80 (w = invokeSuspend).
// Each is also a da0 (Continuation under its obfuscated name).
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationBase extends ContinuationImpl implements da0 {
    @SuppressWarnings("unchecked")
    public ContinuationBase(Continuation<?> completion) {
        super((Continuation<Object>) completion);
    }
}
