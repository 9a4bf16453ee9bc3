// Stand-in for the Compose runtime's Composer (ComposerImpl), the renderer of this project. Composer
// is the one class; its other names are NodeHost (a base class, since Java callers write its fields)
// and Scope (an interface). Callers use the Compose runtime's member names. Also here: the recorded
// node tree (UiNode), the recompose scope (RecomposeScope), the remembered-empty marker
// (Composer.Empty) and updateChangedFlags (Flags, ax1).
package unnamed

import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The composer as a reader of composition locals (StoreAccessor). */
interface Scope {
    fun read(local: Any?): Any?
}

/** The composer as StateMachineTask and ActionFactory name it. */
abstract class NodeHost {
    @JvmField
    var snapshot: Snapshot? = null

    @JvmField
    var measure: NodeMeasure? = null

    @JvmField
    var savedBounds: IntArray? = null

    @JvmField
    var savedState: SavedState? = null

    /** Nothing is measured or placed here: layout is the tree's order. */
    open fun performLayout(first: Any?, second: Any?) {}

    abstract fun changed(value: Any?): Boolean

    abstract fun rememberedValue(): Any?

    abstract fun updateRememberedValue(value: Any?)
}

/**
 * The composer. It runs a root content (a d30, a ComposableBlock or any two-argument function, called
 * with changed flags 0) and records what the library composables show as a tree of [UiNode]s:
 * - [setContent] composes the root; [recompose] runs it again, keeping remembered slots (slots live in
 *   groups keyed by their group key, so a second composition of the same tree reuses them);
 *   [changed] compares with the stored value and stores the new one.
 * - [root] is the tree; [dump] prints it indented (kind "text" [tag]); [findByTag]/[findByText]
 *   search it; [click] runs a node's callback and recomposes; [type] hands a text to a field's
 *   onValueChange and recomposes, its scope (which read the field's value) running again.
 * - A library composable records with [node] (kind, text, modifier whose testTag is the tag,
 *   enabled, onClick, children); the modifier's tag is read by [tagOf].
 * - A body runs when shouldExecute is told something changed (or forced, flag bit 0); a skipped
 *   group (skipToGroupEnd) keeps the nodes it recorded last time.
 * - endRestartGroup returns the group's [RecomposeScope]; its update block re-runs the body ([RecomposeScope.recompose]);
 *   a node knows the scope that recorded it ([UiNode.scope]). [restartable] is a one-node composable.
 * - [consume] reads a composition local: the value provided around it ([provide], y00.c), its
 *   default, or for a plain key what the host put in [hostLocals].
 * - Effects: [launchEffect] (LaunchedEffect) and [collectAsState] run in [coroutineScope] (the main thread);
 *   a new flow value recomposes the root, and the scope that read it runs again. [invokeBody] calls
 *   any body shape with (composer, changed).
 */
open class Composer : NodeHost(), Scope {
    /** Whether the composer is inserting new groups (first composition of a group). */
    @JvmField
    var inserting: Boolean = false

    /** The compound key hash of the current group. */
    @JvmField
    var compoundKeyHash: Long = 0L

    private class Group(val key: Int) {
        val slots = ArrayList<Any?>()
        val children = ArrayList<Group>()
        var nodes: List<UiNode> = emptyList()
        var scope: RecomposeScope? = null
    }

    private class Frame(val group: Group, val parent: UiNode, val inserting: Boolean, val keyHash: Long) {
        var slot = 0
        var child = 0
        val firstNode = parent.children.size
        var isNode = false
    }

    private var content: Any? = null
    private var rootGroup = Group(0)
    private val frames = ArrayList<Frame>()
    private var locals: Map<Any?, StateValue> = emptyMap()

    /** The tree the last composition recorded. */
    var root: UiNode = UiNode("Root")
        private set

    fun setContent(content: Any) {
        this.content = content
        rootGroup = Group(0)
        recompose()
    }

    fun recompose() {
        root = UiNode("Root")
        frames.clear()
        locals = emptyMap()
        inserting = rootGroup.children.isEmpty() && rootGroup.slots.isEmpty()
        frames.add(Frame(rootGroup, root, inserting, 0L))
        invokeBody(content, this, 0)
        trim(frames[0])
        frames.clear()
    }

    /** Re-runs [scope]'s update block in its place: its nodes are replaced by the new ones. */
    internal fun recompose(scope: RecomposeScope) {
        val place = scope.place as Frame
        val temp = UiNode("Root")
        val old = (scope.group as Group).nodes
        frames.add(Frame(place.group, temp, false, place.keyHash).also { it.child = place.child })
        scope.updateBlock?.invoke(this, 1)
        frames.clear()
        val at = place.parent.children.indexOfFirst { it === old.firstOrNull() }
        if (at < 0) return
        place.parent.children.subList(at, at + old.size).clear()
        place.parent.children.addAll(at, temp.children)
    }

    /** The scope effects launch in (rememberCoroutineScope): the main thread's, at once when already there; unconfined without a main looper. */
    var coroutineScope: CoroutineScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext =
            SupervisorJob() + if (Looper.getMainLooper() != null) Dispatchers.Main.immediate else Dispatchers.Unconfined
    }

    /** LaunchedEffect: when [keysChanged] (or first), cancels the last run and launches [block] (a suspend two-argument function). */
    fun launchEffect(keysChanged: Boolean, block: (Any?, Any?) -> Any?) {
        val held = rememberedValue()
        if (!keysChanged && held !== Composer.Empty) return
        (held as? Job)?.cancel()
        updateRememberedValue(coroutineScope.launch {
            suspendCoroutineUninterceptedOrReturn<Any?> { block.invoke(this, it) }
        })
    }

    /** collectAsState: a remembered state that follows [flow] from [initial] and recomposes on each value. */
    fun collectAsState(flow: Flow<*>, initial: Any?): MutableState {
        val reader = frames.lastOrNull { it.group.scope != null }?.group?.scope
        val held = rememberedValue()
        val state = if (held === Composer.Empty) AsyncSource(initial, ContextHolder.EMPTY).also { updateRememberedValue(it) } else held as MutableState
        launchEffect(changed(flow), { scope: Any?, cont: Any? ->
            @Suppress("UNCHECKED_CAST")
            (flow as Flow<Any?>).map { state.value = it; recomposeLater(reader) }.launchIn(scope as CoroutineScope)
        })
        return state
    }

    /** Recomposes the root; [reader], the scope that read the state, runs again even with unchanged parameters. */
    private fun recomposeLater(reader: RecomposeScope?) {
        if (frames.isEmpty() && content != null) {
            reader?.invalid = true
            recompose()
        }
    }

    /**
     * A restartable composable that records one node ([kind], [text]) and leaves [restart] as its
     * scope's update block.
     */
    fun restartable(key: Int, changed: Int, kind: String, text: String?, restart: (Any?, Any?) -> Any?) {
        startRestartGroup(key)
        if (shouldExecute(changed and 1, changed and 3 != 2)) node(kind, text) else skipToGroupEnd()
        endRestartGroup()?.updateBlock = restart
    }

    fun click(node: UiNode) {
        node.onClick?.invoke()
        recompose()
    }

    fun type(node: UiNode, text: String) {
        node.onValueChange?.invoke(text)
        node.scope?.invalid = true
        recompose()
    }

    fun findByTag(tag: String): UiNode? = root.find { it.tag == tag }

    fun findByText(text: String): UiNode? = root.find { it.text == text }

    fun dump(): String = StringBuilder().also { root.children.forEach { c -> c.dump(it, "") } }.toString()

    /** Records one node in the current one; [content] composes its children. */
    fun node(kind: String, text: String? = null, modifier: Any? = null, enabled: Boolean = true,
             onClick: (() -> Any?)? = null, content: ((Composer) -> Unit)? = null): UiNode {
        val node = UiNode(kind, text, tagOf(modifier), enabled, onClick)
        node.scope = frames.lastOrNull { it.group.scope != null }?.group?.scope
        startNode()
        frames.last().parent.children.add(node)
        replaceFrame(node)
        content?.invoke(this)
        endGroup(true)
        return node
    }

    private fun replaceFrame(node: UiNode) {
        val f = frames.removeAt(frames.size - 1)
        frames.add(Frame(f.group, node, f.inserting, f.keyHash).also { it.isNode = true })
    }

    private fun startGroup(key: Int) {
        val f = frames.last()
        val children = f.group.children
        val found = (f.child until children.size).firstOrNull { children[it].key == key }
        val group = if (found != null) children.removeAt(found) else Group(key).also { inserting = true }
        children.add(f.child, group)
        f.child++
        frames.add(Frame(group, f.parent, inserting, f.keyHash * 31 + key))
        compoundKeyHash = frames.last().keyHash
    }

    fun startRestartGroup(key: Int): Composer {
        startGroup(key)
        val group = frames.last().group
        val scope = group.scope ?: RecomposeScope().also { group.scope = it }
        val parent = frames[frames.size - 2]
        scope.composer = this
        scope.place = Frame(parent.group, parent.parent, false, parent.keyHash).also { it.child = parent.child - 1 }
        scope.group = group
        return this
    }

    /**
     * Returns the group's scope every time, since startRestartGroup always makes one, while
     * Compose's endRestartGroup returns null for a scope that read no state, so a caller's update
     * block is always stored here.
     */
    fun endRestartGroup(): RecomposeScope? {
        val scope = frames.last().group.scope
        scope?.invalid = false
        endGroup(false)
        return scope
    }

    fun startReplaceGroup(key: Int): Unit = startGroup(key)

    fun endGroup(node: Boolean) {
        val f = frames.removeAt(frames.size - 1)
        trim(f)
        val parent = frames.last().parent
        f.group.nodes = if (f.isNode) listOf(f.parent) else parent.children.subList(f.firstNode, parent.children.size).toList()
        inserting = frames.last().inserting
        compoundKeyHash = frames.last().keyHash
    }

    /** Drops the groups and slots this composition of the group did not reach; their effects end. */
    private fun trim(f: Frame) {
        val groups = f.group.children.subList(f.child, f.group.children.size)
        val slots = f.group.slots.subList(f.slot, f.group.slots.size)
        groups.forEach(::forget)
        slots.forEach(::forget)
        groups.clear()
        slots.clear()
    }

    private fun forget(value: Any?) {
        when (value) {
            is Group -> value.children.forEach(::forget).also { value.slots.forEach(::forget) }
            is Job -> value.cancel()
            is d1 -> value.f()
        }
    }

    fun skipToGroupEnd() {
        val f = frames.last()
        f.parent.children.addAll(f.group.nodes)
        f.slot = f.group.slots.size
        f.child = f.group.children.size
    }

    /** A group runs when forced, when a parameter changed, when its scope was invalidated, or on its first composition. */
    fun shouldExecute(parametersChanged: Int, flags: Boolean): Boolean =
        parametersChanged != 0 || flags || frames.last().group.scope?.invalid == true || inserting

    override fun changed(value: Any?): Boolean {
        if (rememberedValue() == value) return false
        updateRememberedValue(value)
        return true
    }

    fun changedInstance(value: Any?): Boolean {
        if (rememberedValue() === value) return false
        updateRememberedValue(value)
        return true
    }

    fun changedInt(value: Int): Boolean = changed(value)

    fun changedBoolean(value: Boolean): Boolean = changed(value)

    fun changedFloat(value: Float): Boolean = changed(value)

    override fun rememberedValue(): Any? {
        val f = frames.last()
        val slots = f.group.slots
        if (f.slot == slots.size) slots.add(Composer.Empty)
        return slots[f.slot++]
    }

    override fun updateRememberedValue(value: Any?) {
        val f = frames.last()
        f.group.slots[f.slot - 1] = value
    }

    /** What the host provides around the root content for locals that are plain keys (LocalContext x6.b, the theme). */
    val hostLocals = HashMap<Any?, Any?>()

    fun consume(local: Any?): Any? = when (val holder = locals[local] ?: (local as? StateFactory)?.getState()) {
        null -> hostLocals[local]
        is ValueHolder -> holder.value
        is AsyncValue -> holder.state.value
        is FactoryValue -> holder.factory.invoke(this)
        else -> (holder as StateHolder).value
    }

    override fun read(local: Any?): Any? = consume(local)

    /**
     * Returns a new object with no locals on every call, while Compose's
     * currentCompositionLocalMap gives the locals provided around the call site.
     */
    fun currentLocals(): vr2 = object : vr2 {}

    /** CompositionLocalProvider: [request]'s holder (reused from the last composition) is in scope for [content]. */
    fun provide(request: StateRequest, content: () -> Unit) {
        val previous = rememberedValue()
        val holder = request.local.resolve(request, previous as? StateValue)
        if (holder !== previous) updateRememberedValue(holder)
        val saved = locals
        locals = saved + (request.local to holder)
        content()
        locals = saved
    }

    fun startNode(): Unit = startGroup(NODE_KEY)

    /**
     * The factory argument is ignored: a UiNode of kind "Layout" is added to the enclosing node
     * and becomes the current node, while Compose's createNode calls the factory to build the
     * node.
     */
    fun createNode(factory: Any?): Unit = replaceFrame(UiNode("Layout").also { frames[frames.size - 2].parent.children.add(it) })

    /**
     * Builds a new node too, while Compose's useNode keeps the node that the earlier composition
     * already created.
     */
    fun useNode(): Unit = createNode(null)

    /** The node being built, for the layout setters (mw1). */
    val currentNode: UiNode
        get() = frames.last().parent

    companion object {
        private const val NODE_KEY = 125

        /** What rememberedValue() returns for a slot that holds nothing yet. */
        @JvmField
        val Empty: Any = object {
            override fun toString() = "Empty"
        }

        /** Runs a composable body of any of the function shapes with (composer, changed). */
        @JvmStatic
        fun invokeBody(body: Any?, composer: Composer, changed: Int) {
            when (body) {
                is d30 -> body.j(composer, changed)
                is ComposableBlock -> invokeBody(body.block, composer, changed)
                else -> @Suppress("UNCHECKED_CAST") (body as (Any?, Any?) -> Any?).invoke(composer, changed)
            }
        }

        /** The test tag of a modifier chain (h63.c0), if any. */
        @JvmStatic
        fun tagOf(modifier: Any?): String? = when (modifier) {
            is ModifierChain -> tagOf(modifier.inner) ?: tagOf(modifier.outer)
            is ModifierElement -> if (modifier.name == "testTag") modifier.args[0] as String else null
            else -> null
        }
    }
}

/** A recorded node: its kind ("Text", "Button", "Column"...), text, test tag, enabled, click callback and children. */
class UiNode(
    var kind: String,
    var text: String? = null,
    var tag: String? = null,
    var enabled: Boolean = true,
    var onClick: (() -> Any?)? = null,
) {
    val children = ArrayList<UiNode>()

    /** A text field's onValueChange, what [Composer.type] hands a typed value to. */
    var onValueChange: ((String) -> Any?)? = null

    /** The restart scope that recorded this node. */
    var scope: RecomposeScope? = null

    fun find(test: (UiNode) -> Boolean): UiNode? =
        if (test(this)) this else children.firstNotNullOfOrNull { it.find(test) }

    fun dump(out: StringBuilder, indent: String) {
        out.append(indent).append(kind)
        if (text != null) out.append(" \"").append(text).append('"')
        if (tag != null) out.append(" [").append(tag).append(']')
        if (!enabled) out.append(" disabled")
        out.append('\n')
        children.forEach { it.dump(out, "$indent  ") }
    }

    override fun toString() = StringBuilder().also { dump(it, "") }.toString()
}

/** A recompose scope: updateBlock re-runs its composable with (composer, changed flags). */
class RecomposeScope {
    @JvmField
    var updateBlock: Function2<Any?, Any?, Any?>? = null

    var composer: Composer? = null

    internal var place: Any? = null

    internal var group: Any? = null

    /** A state this scope read has changed: it runs again at the next composition. */
    internal var invalid = false

    /** Re-runs the body through its update block, forced (changed 1). */
    fun recompose() {
        composer?.recompose(this)
    }
}

/** The composition locals in scope at a node (CompositionLocalMap). */
interface vr2

/** updateChangedFlags: moves each parameter's "same" bit into its "different" slot. */
object Flags {
    private const val LOW_BITS = 0b001_001_001_001_001_001_001_001_001_001_0
    private const val HIGH_BITS = LOW_BITS shl 1
    private const val OTHER_BITS = (LOW_BITS or HIGH_BITS).inv()

    @JvmStatic
    fun of(flags: Int): Int {
        val low = flags and LOW_BITS
        val high = flags and HIGH_BITS
        return (flags and OTHER_BITS) or (low or (high shr 1)) or ((low shl 1) and high)
    }
}

object ax1 {
    @JvmStatic
    fun J(flags: Int): Int = Flags.of(flags)
}

/** ComposableLambda: j(composer, changed) with no argument, h(arg, composer, changed) with one. */
interface d30 : ComposableLambda {
    fun j(composer: Composer, changed: Int): Any?

    fun h(arg: Any?, composer: Composer, changed: Int): Any?
}

/** ComposableLambda as ActionFactory names it. */
interface ComposableLambda

/** rememberComposableLambda(key, block, composer). */
object kk1 {
    @JvmStatic
    fun d0(key: Int, block: Any?, composer: Composer): d30 {
        val held = composer.rememberedValue()
        if (held is ComposableBody) {
            held.block = block
            return held
        }
        return ComposableBody(block).also { composer.updateRememberedValue(it) }
    }
}

/** A remembered composable lambda: j runs a two-argument block, h a three-argument one. */
class ComposableBody(@JvmField var block: Any?) : d30 {
    /**
     * Calls the block directly, without the restart group that Compose's ComposableLambdaImpl
     * opens when invoked, so this body gets no scope of its own for reads or restarts.
     */
    override fun j(composer: Composer, changed: Int): Any? = Composer.invokeBody(block, composer, changed)

    override fun h(arg: Any?, composer: Composer, changed: Int): Any? = (block as (Any?, Any?, Any?) -> Any?).invoke(arg, composer, changed)
}

/** Layout node fields StateMachineTask kind 5 reads on NodeHost. */
class Snapshot {
    @JvmField
    var owner: LayoutOwner? = null

    @JvmField
    var applying: Boolean = false
}

interface LayoutOwner

interface NodeMeasure

interface SavedState
