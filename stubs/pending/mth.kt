// Names MultiTypeHolder uses that other developers own (to be reconciled with their
// declarations): the ProfileInstaller diagnostics callback, the pointer input event, the error
// text of the app, and Compose runtime's snapshot-flow manager with its snapshot calls.
package unnamed


/** PointerInputEvent (changes: a list of PointerData) and InternalPointerEvent (a LongMap of PointerChange). */
class InputEvent(@JvmField val changes: Any?, @JvmField val source: InputEvent?, @JvmField val kind: Byte)

object ErrorText {
    /** The text shown for an error. */
    @JvmStatic
    fun describe(error: Any?): String = (error as? Throwable)?.let { it.message ?: it.toString() } ?: error.toString()
}

/** SendChannel<Unit>: a snapshot-flow subscriber's channel. */
interface ChannelKey

/** The block run while watching: () -> R. */
interface Producer {
    fun produce(): Any?

    /** State.getValue() (StateMachineTask kind 8). */
    fun getValue(): Any? = TODO("C4")
}

/** SnapshotFlowManager. */
interface WatchManager {
    fun observerFor(key: ChannelKey): Any

    fun start(key: ChannelKey)

    fun finish()
}

/** A ScatterSet's slots: elements and the metadata bytes (eight per long). */
class SubscriberSet(@JvmField val elements: Array<Any?>, @JvmField val metadata: LongArray)

/** The manager of subscriptions for one channel. */
class SingleChannelManager : WatchManager {
    @JvmField
    var channel: ChannelKey? = null

    @JvmField
    var subscriber: Any? = null

    @JvmField
    var subscribers: SubscriberSet? = null

    override fun observerFor(key: ChannelKey): Any = TODO("C1")

    override fun start(key: ChannelKey): kotlin.Unit = TODO("C1")

    override fun finish(): kotlin.Unit = TODO("C1")

    fun dispose(): kotlin.Unit = TODO("C1")
}

/** The manager of subscriptions for several channels. */
class MultiChannelManager : WatchManager {
    @JvmField
    val entries: MutableList<Any?> = ArrayList()

    override fun observerFor(key: ChannelKey): Any = TODO("C1")

    override fun start(key: ChannelKey): kotlin.Unit = TODO("C1")

    override fun finish(): kotlin.Unit = TODO("C1")
}

/** A subscriber paired with its channel. */
class Subscription(@JvmField val subscriber: Any?, @JvmField val channel: ChannelKey)

/** A snapshot taken with a read observer. */
interface ObservingSnapshot {
    /** Makes this snapshot current; returns the previous one. */
    fun enter(): Any?

    fun dispose()
}

/** The current snapshot. */
interface CurrentSnapshot {
    fun observing(observer: Any): ObservingSnapshot
}

object SnapshotKit {
    @JvmStatic
    fun current(): CurrentSnapshot = TODO("C1")
}

object SnapshotScope {
    /** Snapshot.restoreCurrent. */
    @JvmStatic
    fun restore(previous: Any?): kotlin.Unit = TODO("C1")
}
