// Stand-ins for Kotlin standard-library internals that the decompiled files name under invented
// names (Intrinsics, Lazy, the collection and unsigned-array helpers). Each hands on to
// the real standard library.
package unnamed

/** The base EqualityBase extends (Intrinsics under a decompiled name; callers use Intrinsics.areEqual). */
abstract class Equality

/** kotlin.collections.AbstractList, read through getSize(). */
abstract class IndexedCollection<E> : AbstractList<E>()

/** An indexed read-only list, read through size(). */
abstract class Indexable<E> : java.util.AbstractList<E>()

object Errors {
    @JvmStatic
    fun unreachable(): Nothing = throw NoSuchElementException()

    /** error(): throws IllegalStateException with the message. */
    @JvmStatic
    fun n(message: String): Nothing = throw IllegalStateException(message)

    /** require(false): throws IllegalArgumentException with the message. */
    @JvmStatic
    fun fatal(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun throwIndexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)

    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun throwIoException(message: String): Nothing = throw java.io.IOException(message)
}

object Failures {
    @JvmStatic
    fun fail(message: String?): Nothing = throw NoSuchElementException(message)

    /** Throws IllegalStateException with the message followed by the value. */
    @JvmStatic
    fun failWithValue(value: Any?, message: String): Nothing = throw IllegalStateException(message + value)
}

/** The boxes of UByte, UInt, ULong and UShort. */
data class ByteValue(val data: Byte) {
    override fun toString() = data.toUByte().toString()
}

data class IntValue(val data: Int) {
    override fun toString() = data.toUInt().toString()
}

data class LongValue(val data: Long) {
    override fun toString() = data.toULong().toString()
}

data class ShortValue(val data: Short) {
    override fun toString() = data.toUShort().toString()
}

/** lazy { }: the initializer runs once, on the first getValue(). */
class LazyValue(initializer: () -> Any?) {
    private val lazy = lazy(initializer)

    fun getValue(): Any? = lazy.value
}

/**
 * joinToString here never applies transform, even when one is given, and writes each element's
 * toString, unlike the standard library, which maps every element through a non-null transform.
 */
object CollectionText {
    /** joinToString with separator, prefix and postfix; the other arguments are its defaults. */
    @JvmStatic
    fun joinToString(items: Iterable<*>, separator: String, prefix: String, postfix: String, transform: Any?, mask: Int): String =
        items.joinToString(separator, prefix, postfix)
}

object Comparisons {
    /** = kk1.d0 (rememberComposableLambda). (ActionFactory) */
    @JvmStatic
    fun composableLambda(key: Int, block: Any?, composer: NodeHost): ComposableLambda = kk1.d0(key, block, composer as Composer)

    /** Rect.roundToIntRect. (StateMachineTask) */
    @JvmStatic
    fun roundToBounds(rect: Rect): IntBounds =
        IntBounds(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
}
