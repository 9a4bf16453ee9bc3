// Stand-ins for Compose semantics (SemanticsPropertyReceiver, the contentDescription and
// progressBarRangeInfo setters, ProgressBarRangeInfo) named by MultiTaskFunction kinds 9 and 28.
// A scope keeps its properties in a map by name. h63.c0 is Modifier.testTag.
package unnamed

open class SemanticsScope {
    @JvmField
    val properties: MutableMap<String, Any?> = LinkedHashMap()
}

object SemanticsProps {
    @JvmStatic
    fun setContentDescription(scope: SemanticsScope, description: String) {
        scope.properties["ContentDescription"] = listOf(description)
    }

    @JvmStatic
    fun setProgressRange(scope: SemanticsScope, info: ProgressRangeInfo) {
        scope.properties["ProgressBarRangeInfo"] = info
    }
}

/** The float range 0..end. */
data class UnitInterval(val end: Float) {
    val start: Float get() = 0.0F
}

data class ProgressRangeInfo(val current: Float, val range: UnitInterval)

fun interface ProgressSource {
    fun getProgress(): Float
}

object h63 {
    /** Modifier.testTag: the modifier with the tag a test can find the node by. */
    @JvmStatic
    fun c0(modifier: Modifier, tag: String): Modifier = modifier.then(ModifierElement("testTag", listOf(tag)))
}
