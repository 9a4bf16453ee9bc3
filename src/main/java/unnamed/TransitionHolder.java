/*
 * Pairs an AtomicHolder with a TransitionHandler. A from/to transition reaches the handler only
 * while the holder's reference points at this object.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TransitionHolder {
    public final AtomicHolder holder;
    public final TransitionHandler handler;

    public TransitionHolder(AtomicHolder holder, TransitionHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    public final void notify(Transition from, Transition to ) {
        // only the holder that is currently registered forwards the transition
        TransitionHolder current = (TransitionHolder) holder.reference.get();

        // equals is not overridden here, so only this very instance matches, and a null reference
        // never does.
        boolean condition = Intrinsics.areEqual(current, this);
        if (condition) {
            handler.onTransition(from, to );
        }
    }
}
