// Stand-ins for the Compose runtime's snapshot-flow machinery: the subscription managers, their channels and the observing snapshot.
package unnamed

/** SendChannel<Unit>: a snapshot-flow subscriber's channel. */
interface ChannelKey

/** The block run while watching: () -> R. */
interface Producer {
    fun produce(): Any?

    /** State.getValue() (StateMachineTask kind 8): the value the block produces. */
    fun getValue(): Any? = produce()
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
