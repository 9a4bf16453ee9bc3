// Stand-ins for the Compose runtime's composition locals and snapshot states under the names the
// decompiled files use: the provided-value request (ProvidedValue), the value holders a
// CompositionLocal resolves to (static, lazy, dynamic, computed), the mutation policy, and
// State/MutableState. StateFactory (src) is ProvidableCompositionLocal.
package unnamed

/** State<T>. */
interface State {
    val value: Any?
}

/** MutableState<T>. */
interface MutableState : State {
    override var value: Any?
}

/** MutableState.setValue as InstallUtils calls it. */
fun MutableState.setValue(value: Any?) {
    this.value = value
}

/** SnapshotMutationPolicy. */
interface MutationPolicy

/** structuralEqualityPolicy(), read as ContextHolder.EMPTY. */
object ContextHolder {
    @JvmField
    val EMPTY: MutationPolicy = object : MutationPolicy {
        override fun toString() = "StructuralEqualityPolicy"
    }
}

/** mutableStateOf(value, policy): a plain holder of one value. */
class AsyncSource(private var current: Any?, @JvmField val policy: MutationPolicy) : MutableState {
    override var value: Any?
        get() = current.also { SnapshotKit.reportRead(this) }
        set(value) {
            // A plain write: the policy is never consulted and no snapshot records it, unlike
            // mutableStateOf, whose writes are isolated per snapshot and invalidate readers.
            current = value
        }

    override fun toString() = "MutableState(value=$current)"
}

/** ValueHolder<T>: what a composition local resolves to. */
interface StateValue

/** LazyValueHolder: the local's default, computed on first read. */
class StateHolder(supplier: ValueSupplier) : StateValue {
    private val lazyValue = lazy { supplier.evaluate() }

    val value: Any?
        get() = lazyValue.value
}

/** StaticValueHolder. */
class ValueHolder(@JvmField val value: Any?) : StateValue

/** DynamicValueHolder: reads through a mutable state. */
class AsyncValue(@JvmField val state: AsyncSource) : StateValue

/** ComputedValueHolder. */
class FactoryValue(@JvmField val factory: Transform) : StateValue

/** ProvidedValue: `local provides value` (or providesComputed). */
class StateRequest(
    @JvmField val local: StateFactory,
    @JvmField val value: Any?,
    @JvmField val isNull: Boolean,
    @JvmField val policy: MutationPolicy?,
    @JvmField val factory: Transform?,
    @JvmField val isEager: Boolean,
) {
    /** effectiveValue: an explicit null, else the value. */
    fun current(): Any? = when {
        isNull -> null
        value != null -> value
        else -> throw IllegalStateException("Unexpected form of a provided value")
    }
}

/** A composition local built with a default-value supplier (StoreAccessor.factory). */
class StoreFactory(initializer: ValueSupplier) : StateFactory(initializer)

/** derivedStateOf(calculation). */
object qq3 {
    @JvmStatic
    fun b(calculation: () -> Any?): State = object : State {
        // Runs the calculation on every read, where derivedStateOf caches the result and
        // recomputes only after a state it read has changed.
        override val value: Any?
            get() = calculation.invoke()
    }
}

/** CompositionLocals: n is LocalLayoutDirection; a(value) is `provides`. */
object d50 {
    interface Local {
        fun a(value: Any?): Any?
    }

    private val layoutDirection = object : StateFactory(ValueSupplier { null }) {}

    @JvmField
    val n: Local = object : Local {
        override fun a(value: Any?): Any? = layoutDirection.valueRequest(value)
    }
}

/** The value StoreAccessor's composition local holds. */
class Store

/** The default-value lambda of StoreAccessor's composition local. */
class StoreInitializer(@JvmField val kind: Byte) : ValueSupplier {
    override fun evaluate(): Any? = null
}

interface ObservableValue {
    var value: Any?
}

interface StateFlag {
    fun set(value: Boolean)
}

interface SelectionSource {
    fun snapshot(): Any?
}

interface SelectionState {
    val source: SelectionSource
    val target: ObservableValue
}

/** LocalContext. */
object x6 {
    @JvmField
    val b: Any = Any()
}
