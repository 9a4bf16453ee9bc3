// The app's items (Entry, SourceItem, IndexedItem) and the loaders and suspend calls whose
// continuations the decompiled files hold (ContentLoader, SuspendingCall, BatchOperation).
package unnamed

/**
 * Both fields are public vars that start as null. A holder sets rectProvider and continuation
 * later, so readers must check for null.
 */
class Entry(@JvmField val id: Any?) {
    /** A bring-into-view request's bounds and continuation (StateMachineTask kind 4). */
    @JvmField
    var rectProvider: (() -> Any?)? = null

    @JvmField
    var continuation: Resumable? = null
}

class SourceItem

class IndexedItem(val index: Int, val item: SourceItem)

interface LoadingFlag {
    fun setState(expected: Any?, value: Boolean)
}

interface ContentLoader {
    val loading: LoadingFlag

    suspend fun load()
}

class CallInput

class CallTarget

/**
 * run takes a nullable input, so every implementation must accept a null CallInput.
 */
abstract class SuspendingCall {
    abstract suspend fun run(input: CallInput?): Any?
}

class SourceHandle

class ProgressCursor

/**
 * The four arguments are untyped, so each implementation casts them itself.
 */
abstract class BatchOperation {
    abstract suspend fun execute(a: Any?, b: Any?, c: Any?, d: Any?): Any?
}
