// Stand-ins for Compose animation-core and animation pieces InstallUtils uses: AnimationVector1D..4D
// (AnimVector1..4), TwoWayConverter (VectorConverter) with the Float/Int/Dp/DpOffset/Size/Offset/
// IntOffset/IntSize/Rect converters (MappingLambdas, ConversionLambdas), Animatable
// (AnimatableValue), MutableTransitionState (VisibilityState), enter/exit transitions, specs and
// AnimatedContent / animateFloatAsState.
package unnamed

class AnimVector1(@JvmField var v1: Float) {
    override fun equals(other: Any?) = other is AnimVector1 && other.v1 == v1

    override fun hashCode() = v1.hashCode()

    override fun toString() = "AnimationVector1D: value = $v1"
}

class AnimVector2(@JvmField var v1: Float, @JvmField var v2: Float) {
    override fun equals(other: Any?) = other is AnimVector2 && other.v1 == v1 && other.v2 == v2

    override fun hashCode() = 31 * v1.hashCode() + v2.hashCode()

    override fun toString() = "AnimationVector2D: v1 = $v1, v2 = $v2"
}

class AnimVector3(@JvmField var v1: Float, @JvmField var v2: Float, @JvmField var v3: Float) {
    override fun equals(other: Any?) = other is AnimVector3 && other.v1 == v1 && other.v2 == v2 && other.v3 == v3

    override fun hashCode() = 31 * (31 * v1.hashCode() + v2.hashCode()) + v3.hashCode()

    override fun toString() = "AnimationVector3D: v1 = $v1, v2 = $v2, v3 = $v3"
}

class AnimVector4(@JvmField var v1: Float, @JvmField var v2: Float, @JvmField var v3: Float, @JvmField var v4: Float) {
    override fun equals(other: Any?) =
        other is AnimVector4 && other.v1 == v1 && other.v2 == v2 && other.v3 == v3 && other.v4 == v4

    override fun hashCode() = 31 * (31 * (31 * v1.hashCode() + v2.hashCode()) + v3.hashCode()) + v4.hashCode()

    override fun toString() = "AnimationVector4D: v1 = $v1, v2 = $v2, v3 = $v3, v4 = $v4"
}

/** TwoWayConverter: a value to its animation vector and back. */
class VectorConverter(@JvmField val convertToVector: (Any?) -> Any?, @JvmField val convertFromVector: (Any?) -> Any?)

private fun packFloats(first: Float, second: Float): Long =
    (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)

private fun packInts(first: Int, second: Int): Long = (first.toLong() shl 32) or (second.toLong() and 0xffffffffL)

private fun firstFloat(packed: Long) = Float.fromBits((packed shr 32).toInt())

private fun secondFloat(packed: Long) = Float.fromBits(packed.toInt())

/** 26 Float, 27 Int and 29 Dp to a vector; 28 a vector to Int. */
class MappingLambdas(val kind: Byte) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind.toInt()) {
        26, 29 -> AnimVector1(value as Float)
        27 -> AnimVector1((value as Int).toFloat())
        else -> (value as AnimVector1).v1.toInt()
    }
}

/**
 * 13 vector to Float, 0 to Dp; pairs (to vector, from vector) for 1-2 DpOffset, 3-4 Size, 5-6
 * Offset (two packed floats), 7-8 IntOffset, 9-10 IntSize (two packed ints), 11-12 Rect.
 */
class ConversionLambdas(val kind: Byte) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind.toInt()) {
        13, 0 -> (value as AnimVector1).v1
        1, 3, 5 -> (value as Long).let { AnimVector2(firstFloat(it), secondFloat(it)) }
        2, 4, 6 -> (value as AnimVector2).let { packFloats(it.v1, it.v2) }
        7, 9 -> (value as Long).let { AnimVector2((it shr 32).toInt().toFloat(), it.toInt().toFloat()) }
        8 -> (value as AnimVector2).let { packInts(Math.round(it.v1), Math.round(it.v2)) }
        10 -> (value as AnimVector2).let { packInts(Math.round(it.v1).coerceAtLeast(0), Math.round(it.v2).coerceAtLeast(0)) }
        11 -> (value as Rect).let { AnimVector4(it.left, it.top, it.right, it.bottom) }
        else -> (value as AnimVector4).let { Rect(it.v1, it.v2, it.v3, it.v4) }
    }
}

/** Animatable(initialValue, typeConverter, visibilityThreshold). */
open class AnimatableValue(
    @JvmField val initialValue: Float,
    @JvmField val converter: VectorConverter,
    @JvmField val visibilityThreshold: Float,
    defaults: Int,
) : FlingAnimation

/** MutableTransitionState<Boolean>. */
class VisibilityState(initial: Boolean) {
    /**
     * Both states are plain fields. In MutableTransitionState they are snapshot state, so a write
     * here triggers no recomposition.
     */
    var currentState: Boolean = initial

    var targetState: Boolean = initial
        private set

    fun setTarget(target: Boolean) {
        targetState = target
    }
}

/** An enter or exit transition: its parts, joined with plus. */
data class TransitionSpec(val parts: List<Any?>) {
    operator fun plus(other: TransitionSpec) = TransitionSpec(parts + other.parts)
}

/** AnimatedContent's ContentTransform: enter togetherWith exit. */
data class ContentTransform(val enter: TransitionSpec, val exit: TransitionSpec)

object TransitionKit {
    fun enterExpand(spec: Any?, defaults: Int) = TransitionSpec(listOf("expandVertically", spec))

    fun enterSlide(spec: Any?, defaults: Int) = TransitionSpec(listOf("slideInVertically", spec))

    /**
     * initialAlpha is dropped and only the spec is recorded. Compose's fadeIn starts from that
     * alpha.
     */
    fun enterFade(spec: Any?, initialAlpha: Float?, defaults: Int) = TransitionSpec(listOf("fadeIn", spec))

    fun exitShrink(spec: Any?, defaults: Int) = TransitionSpec(listOf("shrinkVertically", spec))

    fun exitSlide(spec: Any?, defaults: Int) = TransitionSpec(listOf("slideOutVertically", spec))

    /**
     * targetAlpha is dropped and only the spec is recorded. Compose's fadeOut ends at that alpha.
     */
    fun exitFade(spec: Any?, targetAlpha: Float?, defaults: Int) = TransitionSpec(listOf("fadeOut", spec))
}

object SpecKit {
    data class Spring(val name: String)

    fun sizeSpec(): Any? = Spring("size")

    fun defaultSpec(): Any? = Spring("default")
}

object AnimationKit {
    /** AnimatedContent over a progress value. */
    @Suppress("UNCHECKED_CAST")
    fun animatedContent(target: Float?, modifier: Modifier, content: ComposableBlock, composer: Composer, changed: Int) {
        // The target's content is composed at once and alone. Compose's AnimatedContent keeps the
        // outgoing content composed while the transition runs.
        composer.node("AnimatedContent", null, modifier) {
            (Function4::class.java as Class<Function4<Any?, Any?, Any?, Any?, Any?>>).cast(content.block).invoke(null, target, it, 0)
        }
    }

    /** animateFloatAsState(...).value. */
    fun animateProgress(target: Float, composer: Composer): Float = target
}
