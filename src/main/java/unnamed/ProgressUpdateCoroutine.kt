/*
 * Sets the holder's progress target. Kind 0 sets it to 1 or 0 depending on whether the owner is
 * active. Other kinds set it to offset divided by total size, unless an animation is running.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ProgressUpdateCoroutine(
    val owner: ProgressOwner,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (kind.toInt() == 0) {
            val holder = owner.holder
            holder.state.setTarget(if (owner.isActive) 1.0f else 0.0f)
            return
        }
        if (!owner.holder.state.isAnimating()) {
            val holder = owner.holder
            holder.state.setTarget(owner.offset.floatValue() / owner.totalSize())
        }
    }
}
