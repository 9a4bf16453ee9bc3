// Stand-ins for Kotlin standard-library helpers InstallUtils names under invented names: string
// tests and builders, list and set builders, Pair, array contains, closing, and the Intrinsics
// throws (no when branch, illegal state/argument). ErrorKit(variant) is also the alignment lambda
// of Arrangement.spacedBy, as InstallUtils constructs it. Each hands on to the standard library.
package unnamed

object StringKit {
    /** a + b + suffix. */
    fun concatWithSuffix(suffix: Char, first: String, second: String): String = first + second + suffix

    /** The failure of a composable when with no matching branch. */
    fun invalidGroup(key: Int, composer: Composer, node: Boolean): Throwable = NoWhenBranchMatchedException()

    fun closeAutoCloseable(closeable: AutoCloseable) = closeable.close()
}

object TextKit {
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
}

object TrimKit {
    fun trimEnd(text: String, char: Char): String = text.trimEnd(char)
}

object BuilderKit {
    fun builderOf(vararg parts: String): StringBuilder = StringBuilder().also { builder -> parts.forEach { builder.append(it) } }

    fun appendAll(builder: StringBuilder, vararg parts: String) {
        parts.forEach { builder.append(it) }
    }

    fun concat(first: String, second: String, third: String): String = first + second + third
}

object CollectionKit {
    fun createListBuilder(): MutableList<Any?> = ArrayList()

    fun buildList(builder: MutableList<Any?>): List<Any?> = builder.toList()

    /** LaunchedEffect(key1, key2, block). */
    fun launchedEffect(key1: Any?, key2: Any?, block: (Any?, Any?) -> Any?, composer: Composer) =
        composer.launchEffect(composer.changed(key1) or composer.changed(key2), block)
}

/** buildSet's builder. */
class SetBuilder : LinkedHashSet<Any?>()

object SetKit {
    fun buildSet(builder: SetBuilder): Set<Any?> = LinkedHashSet(builder)
}

data class ValuePair(val first: Any?, val second: Any?)

object ArrayKit {
    fun contains(array: Array<*>, element: Any?): Boolean = array.contains(element)
}

class ErrorKit(val variant: Byte) : (Any?, Any?) -> Any? {
    /** Alignment.CenterHorizontally.align(size, layoutDirection) for spacedBy. */
    override fun invoke(size: Any?, layoutDirection: Any?): Any? = Math.round((size as Int) / 2f)

    companion object {
        fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()

        fun illegalState(message: String): Nothing = throw IllegalStateException(message)

        fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    }
}
