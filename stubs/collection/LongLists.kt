// Stand-in for androidx.collection's MutableLongList under the name the decompiled files use: a
// growable list of longs whose storage and size are read and written directly.
package unnamed

/** MutableLongList: values holds the storage (its capacity), count the number in use. */
class GrowableLongArray(initialCapacity: Int) {
    constructor() : this(16)

    /**
     * Lacks MutableLongList's add and growth methods.
     */
    @JvmField
    var values: LongArray = LongArray(initialCapacity)

    @JvmField
    var count: Int = 0
}
