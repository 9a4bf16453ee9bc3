// Stand-ins for Compose animation under obfuscated names, as the animated magnifier position uses
// them: Offset box (xh2), TwoWayConverter (t64), the Offset converter and threshold (sg3),
// Animatable (xb) with its AnimationState (pd), the LaunchedEffect body that animates toward the
// target (i) and the lambda reading the animated value (tc2).
package unnamed

/** An Offset boxed (packed x/y floats). */
data class xh2(@JvmField val a: Long)

/** TwoWayConverter. */
interface t64

/** Offset.VectorConverter (b) and the magnifier's visibility threshold (c, packed Offset). */
object sg3 {
    @JvmField
    val b: t64 = object : t64 {
        override fun toString() = "Offset.VectorConverter"
    }

    /** Offset(0.01f, 0.01f), packed. */
    @JvmField
    val c: Long = (0.01f.toRawBits().toLong() shl 32) or (0.01f.toRawBits().toLong() and 0xffffffffL)
}

/** AnimationState: the animated value. */
interface pd {
    var value: Any?
}

/** Animatable(initialValue, converter, visibilityThreshold, mask); c is its internal state. */
class xb(@JvmField val initialValue: Any?, @JvmField val converter: t64, @JvmField val visibilityThreshold: Any?, mask: Int) {
    /**
     * Only holds the value: unlike Compose's Animatable, nothing here runs an animation, tracks
     * velocity or uses the converter or threshold.
     */
    @JvmField
    val c: pd = object : pd {
        override var value: Any? = initialValue
    }
}

/** LaunchedEffect body: moves the Animatable to the target's value (no spring: it snaps). */
class i(@JvmField val target: State, @JvmField val animatable: xb, @JvmField val completion: Any?, @JvmField val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        animatable.c.value = target.value
        return Unit
    }
}

/** A lambda returning the animation state's current value. */
class tc2(@JvmField val state: pd, @JvmField val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = state.value
}
