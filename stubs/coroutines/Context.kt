// Stand-in for the coroutine context of the Kotlin standard library (CoroutineContext, its Element
// and Key, EmptyCoroutineContext and the plus and toString folds), as the decompiled Java files
// name it.
package unnamed

interface Key

interface CoroutineContext {
    fun get(key: Key): Element?

    fun fold(operation: (Any?, Any?) -> Any?, initial: Any?): Any?

    fun minusKey(key: Key): CoroutineContext

    fun plus(context: CoroutineContext): CoroutineContext
}

interface Element : CoroutineContext {
    fun getKey(): Key
}

object EmptyContext : CoroutineContext {
    override fun get(key: Key): Element? = null

    override fun fold(operation: (Any?, Any?) -> Any?, initial: Any?): Any? = initial

    override fun minusKey(key: Key): CoroutineContext = this

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun hashCode() = 0

    override fun toString() = "EmptyCoroutineContext"
}

/** The default members of an Element, for elements that are their own one-element context. */
object ContextElements {
    @JvmStatic
    fun get(element: Element, key: Key): Element? = if (element.getKey() == key) element else null

    @JvmStatic
    fun minusKey(element: Element, key: Key): CoroutineContext = if (element.getKey() == key) EmptyContext else element

    @JvmStatic
    fun plus(element: Element, context: CoroutineContext): CoroutineContext =
        if (context === EmptyContext) element else context.fold(PlusOperation(7), element) as CoroutineContext
}

/** The fold of CoroutineContext.plus: each element replaces any element of its key. */
class PlusOperation(val variant: Byte) : (Any?, Any?) -> Any? {
    /**
     * Unlike the standard library's plus, a ContinuationInterceptor is not moved to the outermost
     * position. Each added element just wraps what remains after its key is removed.
     */
    override fun invoke(acc: Any?, element: Any?): Any? {
        element as Element
        val removed = (acc as CoroutineContext).minusKey(element.getKey())
        return if (removed === EmptyContext) element else CombinedContext(element, removed)
    }
}

/** The fold of CombinedContext.toString: "a, b". */
class ConcatOperation(val variant: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(acc: Any?, element: Any?): Any? {
        val text = acc as String
        return if (text.isEmpty()) element.toString() else "$text, $element"
    }
}

/** The companion key object shared by all elements of one kind. */
class KeyToken(val variant: Byte) : Key

/** What an ElementKey carries. */
class ContextSource

fun interface Cancellable {
    fun cancel()
}
