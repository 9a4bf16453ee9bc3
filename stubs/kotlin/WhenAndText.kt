// Stand-ins for Kotlin standard-library helpers that MultiTaskFunction names under invented names:
// the no-when-branch error, check(), roundToInt, string concatenation, emptyList, ArrayDeque.
package unnamed

import kotlin.math.roundToInt

object WhenBranches {
    @JvmStatic
    fun noMatch(): Nothing = throw NoWhenBranchMatchedException()
}

object StateChecks {
    /** throwIllegalStateException. */
    @JvmStatic
    fun report(message: String): Nothing = throw IllegalStateException(message)
}

object MathUtil {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}

object TextJoin {
    @JvmStatic
    fun append(first: String?, second: String?): String = first + second
}

object EmptyLists {
    @JvmField
    val EMPTY: List<Any?> = emptyList()
}

/** kotlin.collections.ArrayDeque with an initial capacity. */
class BackStackDeque(capacity: Int) : java.util.ArrayDeque<Any?>(maxOf(capacity, 1))
