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
class SubscriberSet(@JvmField val elements: Array<Any?>, @JvmField val metadata: LongArray) {
    fun occupied(index: Int): Boolean = (metadata[index shr 3] shr ((index and 7) * 8) and 0xffL) < 128L

    companion object {
        /** Seven elements a group, each slot byte 0 (full) or 0x80 (empty); a last all-empty group ends it. */
        fun of(items: List<Any?>): SubscriberSet {
            val groups = (items.size + 6) / 7
            val metadata = LongArray(groups + 1) { -0x7f7f7f7f7f7f7f80L }
            val elements = arrayOfNulls<Any?>(groups * 8)
            items.forEachIndexed { n, item ->
                val index = n / 7 * 8 + n % 7
                elements[index] = item
                metadata[index shr 3] = metadata[index shr 3] and (0xffL shl ((index and 7) * 8)).inv()
            }
            return SubscriberSet(elements, metadata)
        }
    }
}

/** The manager of subscriptions for one channel. */
class SingleChannelManager : WatchManager {
    @JvmField
    var channel: ChannelKey? = null

    @JvmField
    var subscriber: Any? = null

    @JvmField
    var subscribers: SubscriberSet? = null

    /** Records each state read as a subscriber (the first in [subscriber], more in [subscribers]). */
    override fun observerFor(key: ChannelKey): Any = { state: Any? ->
        val all = listOfNotNull(subscriber) + (subscribers?.let { set -> set.elements.filterIndexed { i, _ -> set.occupied(i) } } ?: emptyList())
        if (subscriber == null) subscriber = state else if (state !in all) subscribers = SubscriberSet.of(all + state)
    }

    override fun start(key: ChannelKey) {
        channel = key
    }

    override fun finish() {}

    fun dispose() {
        channel = null
        subscriber = null
        subscribers = null
    }
}

/** The manager of subscriptions for several channels. */
class MultiChannelManager : WatchManager {
    @JvmField
    val entries: MutableList<Any?> = ArrayList()

    /** Records each state read as a subscription of [key]. */
    override fun observerFor(key: ChannelKey): Any = { state: Any? ->
        if (entries.none { it is Subscription && it.subscriber === state && it.channel == key }) entries.add(Subscription(state, key))
    }

    override fun start(key: ChannelKey) {}

    override fun finish() {}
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
    fun current(): CurrentSnapshot = object : CurrentSnapshot {
        override fun observing(observer: Any): ObservingSnapshot = object : ObservingSnapshot {
            override fun enter(): Any? = readObserver.get().also { readObserver.set(observer) }

            // Here dispose does nothing and leaves the read observer in place, while a Compose
            // snapshot's dispose closes the snapshot.
            override fun dispose() {}
        }
    }

    /** The read observer of the current snapshot: a state reports each read of its value to it. */
    @JvmField
    val readObserver = ThreadLocal<Any?>()

    @Suppress("UNCHECKED_CAST")
    fun reportRead(state: Any?) {
        (readObserver.get() as ((Any?) -> Unit)?)?.invoke(state)
    }
}

object SnapshotScope {
    /** Snapshot.restoreCurrent. */
    @JvmStatic
    fun restore(previous: Any?) = SnapshotKit.readObserver.set(previous)
}
