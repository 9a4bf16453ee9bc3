/*
 * Wraps a ThreadLocal as a Key whose equality and hash follow the wrapped ThreadLocal, so two keys
 * built over the same ThreadLocal match each other.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalKey implements Key {
    public final ThreadLocal threadLocal;

    public ThreadLocalKey(ThreadLocal threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThreadLocalKey)) {
            return false;
        }
        ThreadLocalKey that = (ThreadLocalKey)o;
        // After the identity fast path, two keys are equal exactly when their ThreadLocals are
        // equal.
        return Intrinsics.areEqual(this.threadLocal, that.threadLocal) ? true : false;
    }

    @Override
    public final int hashCode() {
        return this.threadLocal.hashCode();
    }

    @Override
    public final String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ")";
    }
}
