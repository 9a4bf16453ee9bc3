// Stand-ins for Compose text, accessibility and lazy-layout pieces InstallUtils uses: code point
// classes, TextRange packing, the edit commands a handwriting gesture sends (CommitText,
// SetSelection, DeleteSurroundingText and a batch of them), AnnotatedString (AnnotatedText), the
// AccessibilityNodeInfoCompat action (NodeAction) and the semantics node that carries SetProgress,
// the lazy item provider and SaveableStateHolder, AnimatedContent (crossfade), a remembered cache
// value, and SparseArrayCompat's int->object map with its binary search.
package unnamed

import android.view.accessibility.AccessibilityNodeInfo

object CharKit {
    fun isSpaceCodePoint(codePoint: Int): Boolean = Character.isWhitespace(codePoint) || codePoint == 0x00a0

    fun isLetterCodePoint(codePoint: Int): Boolean = Character.isLetter(codePoint)

    fun isPunctuationCodePoint(codePoint: Int): Boolean = when (Character.getType(codePoint).toByte()) {
        Character.CONNECTOR_PUNCTUATION, Character.DASH_PUNCTUATION, Character.START_PUNCTUATION,
        Character.END_PUNCTUATION, Character.INITIAL_QUOTE_PUNCTUATION, Character.FINAL_QUOTE_PUNCTUATION,
        Character.OTHER_PUNCTUATION -> true
        else -> false
    }

    /** AnimatedContent(targetState, modifier, transitionSpec, contentAlignment, label, contentKey, content). */
    fun crossfade(
        targetState: Any?, modifier: Modifier?, transitionSpec: (Any?) -> Any?, contentAlignment: Any?, label: String,
        contentKey: (Any?) -> Any?, content: ComposableBlock, composer: Composer, changed: Int, defaults: Int,
    ) {
        // The target is shown at once, in a group keyed by its content key.
        composer.node("AnimatedContent", label, modifier) {
            it.startReplaceGroup(contentKey(targetState).hashCode())
            (content.block as (Any?, Any?, Any?, Any?) -> Any?)(null, targetState, it, 0)
            it.endGroup(false)
        }
    }

    /** ContainerHelpers.binarySearch: the index of value, or the bitwise complement of its insertion point. */
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            val midValue = array[mid]
            if (midValue < value) {
                low = mid + 1
            } else if (midValue > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }
}

/** SparseArrayCompat: keys and values, with removed slots marked until gc (compactEntries). */
class SparseObjectArray(capacity: Int = 10) {
    var garbage: Boolean = false

    var keys: IntArray = IntArray(capacity)

    var values: Array<Any?> = arrayOfNulls(capacity)

    var size: Int = 0
}

/** TextRange(start, end) packed into a Long. */
object RangeKit {
    fun pack(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}

object TextRangeKit {
    fun length(range: Long): Int {
        val start = (range shr 32).toInt()
        val end = range.toInt()
        return maxOf(start, end) - minOf(start, end)
    }
}

/** EditCommand. */
interface EditOperation

data class CommitTextEdit(val newCursorPosition: Int, val text: String) : EditOperation

data class SetSelectionEdit(val start: Int, val end: Int) : EditOperation

data class DeleteTextEdit(val lengthBeforeCursor: Int, val lengthAfterCursor: Int) : EditOperation

/** Several edit commands applied as one. */
class EditBatch(val edits: Array<EditOperation>) : EditOperation {
    override fun equals(other: Any?) = other is EditBatch && other.edits.contentEquals(edits)

    override fun hashCode() = edits.contentHashCode()

    override fun toString() = edits.joinToString(", ", "EditBatch(", ")")
}

/** Where a gesture's edit commands go. */
fun interface EditCommandSink {
    fun accept(operation: EditOperation)
}

/** AnnotatedString: its characters are its text's. */
class AnnotatedText(val text: String) : CharSequence by text {
    override fun equals(other: Any?) = other is AnnotatedText && other.text == text

    override fun hashCode() = text.hashCode()

    override fun toString() = text
}

/** AccessibilityNodeInfoCompat. */
class AccessibilityNodeWrapper(val info: AccessibilityNodeInfo) {
    fun addAction(action: NodeAction) {
        info.addAction(action.action)
    }
}

/** AccessibilityActionCompat(action, id, label, command): the platform action for (id, label). */
class NodeAction(action: Any?, val id: Int, val label: CharSequence?, val command: Any?) {
    val action: AccessibilityNodeInfo.AccessibilityAction =
        action as AccessibilityNodeInfo.AccessibilityAction? ?: AccessibilityNodeInfo.AccessibilityAction(id, label)
}

/** SemanticsNode: its configuration's entries by property key. */
class SemanticsNodeRef(val config: Config) {
    class Config {
        val entries: MutableMap<Any?, Any?> = LinkedHashMap()
    }
}

/** SemanticsActions. */
object ActionKeys {
    @JvmField
    val SET_PROGRESS: Any = "SetProgress"
}

/** AccessibilityAction(label, action). */
data class AccessibilityActionInfo(val label: String?, val action: Any?)

/** LazyLayoutItemProvider: item composes the content at index. */
interface ItemProvider {
    fun item(index: Int, key: Any?, composer: Composer, changed: Int)
}

/** SaveableStateHolder.SaveableStateProvider. */
interface KeyedHolder {
    fun provide(key: Any?, content: ComposableBlock, composer: Composer, changed: Int)
}

class KeyedRestartBlock(val provider: ItemProvider, val holder: Any, val index: Int, val key: Any?, val changed: Int) :
    (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        InstallUtils.renderKeyedContent(provider, holder, index, key, composer as Composer, changed or 1)
        return Unit
    }
}

/** What a remembered cache is computed from. */
interface ValueSource

/** The remembered state behind a cached value: the latest key it was refreshed to. */
class CachedValueHolder(var key: ShapeSpec, val source: ValueSource)

class CachedValueView(val holder: CachedValueHolder)

/** The LaunchedEffect block that refreshes a CachedValueHolder. */
class CacheUpdateBlock(val holder: CachedValueHolder, val key: ShapeSpec, val continuation: Any?, val kind: Byte) :
    (Any?, Any?) -> Any? {
    /** Moves the holder to the key the effect was launched with. */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        holder.key = key
        return Unit
    }
}
