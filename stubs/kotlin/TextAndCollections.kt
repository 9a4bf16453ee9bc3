// Stand-ins for Kotlin standard-library helpers that the decompiled files call under invented
// names: string concatenation and slicing, error(), copyInto, endsWith, collectionSizeOrDefault,
// mapCapacity, toList, Result.exceptionOrNull (with Result.Failure) and addSuppressed. Each hands
// on to the real standard library.
package unnamed

/** String concatenation of any number of parts ("null" for a null part). */
object Strings {
    @JvmStatic
    fun concat(vararg parts: String?): String = parts.joinToString("")
}

object StringSlices {
    /** substringAfterLast(delimiter, missingDelimiterValue). */
    @JvmStatic
    fun afterLast(delimiter: Char, text: String, missing: String): String = text.substringAfterLast(delimiter, missing)
}

object ErrorMessages {
    /** error() with a message built from five parts. */
    @JvmStatic
    fun fail(a: String, b: String?, c: String, d: String, e: String): Nothing =
        throw IllegalStateException(a + b + c + d + e)
}

object ArrayCopies {
    /** LongArray.copyInto(destination, destinationOffset, startIndex, endIndex). */
    @JvmStatic
    fun copyRange(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
    }
}

object StringMatch {
    @JvmStatic
    fun endsWith(text: String, suffix: String, ignoreCase: Boolean): Boolean = text.endsWith(suffix, ignoreCase)
}

object CollectionsExt {
    /** collectionSizeOrDefault: the size of a collection, or the default for other iterables. */
    @JvmStatic
    fun sizeOrDefault(items: Iterable<*>, default: Int): Int = if (items is Collection<*>) items.size else default
}

object MapSizing {
    /** mapCapacity: a HashMap capacity that holds the expected size without rehashing. */
    @JvmStatic
    fun capacityFor(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }
}

object CollectionOps {
    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()
}

/** Result.Failure: a failed result holding its exception. */
class FailureResult(@JvmField val exception: Throwable) {
    override fun equals(other: Any?) = other is FailureResult && exception == other.exception

    override fun hashCode() = exception.hashCode()

    override fun toString() = "Failure($exception)"
}

object Results {
    /** Result.exceptionOrNull on a boxed result value. */
    @JvmStatic
    fun exceptionOf(result: Any?): Throwable? = (result as? FailureResult)?.exception
}

object Throwables {
    @JvmStatic
    fun addSuppressed(target: Throwable, suppressed: Throwable) {
        if (target !== suppressed) target.addSuppressed(suppressed)
    }
}

/** Kotlin's List.plus. (ListNavType) */
object ListUtils {
    @JvmStatic
    fun concat(first: List<*>, second: List<*>): List<*> = first + second

    @JvmStatic
    fun firstOf(list: List<*>): Any? = list.firstOrNull()

    @JvmStatic
    fun lastOf(list: List<*>): Any? = list.lastOrNull()

    @JvmStatic
    fun tail(list: List<*>): List<*> = list.drop(1)
}

/** Kotlin's listOf(element). (ListNavType) */
object ListFactory {
    @JvmStatic
    fun singletonList(element: Any?): List<*> = listOf(element)

    /** The app's listing-detail screen (destination 0). (ActionFactory) */
    @JvmStatic
    fun detailScreen(
        openListing: (Any?) -> Any?, navigateUp: () -> Any?, navigator: Navigator, modifier: Any?,
        openAuthor: (Any?) -> Any?, state: Any?, composer: NodeHost, changed: Int,
    ): Unit = Screens.listing(openListing, navigateUp, openAuthor, state, composer as Composer)
}

/** An IntRange (first, last, step). (AuthRequests) */
class StatusRange(val start: Int, val end: Int, val step: Int)
