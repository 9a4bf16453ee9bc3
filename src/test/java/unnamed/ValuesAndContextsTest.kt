/*
 * Tests small value types and holders: coroutine context chains built from Tag elements,
 * single-element and delegating contexts, and thread-local keys. It also covers MultiTypeIterator
 * over several kinds of source, an enum descriptor, packed text units, text motion, layout and
 * state values, and a few holders. fn adapts a Kotlin lambda into an object of the function type
 * the fold methods take. assertThrows returns the caught exception so its message can be checked.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ValuesAndContextsTest {
    /**
     * No equals of its own, so keys match only by identity; a new Named("none") matches nothing.
     */
    private class Named(private val name: String) : Key

    /**
     * Element whose fold applies the operation once to itself and whose other methods defer to
     * ContextElements; it too compares by identity.
     */
    private class Tag(private val k: Key, private val label: String) : Element {
        override fun getKey() = k
        override fun get(key: Key) = ContextElements.get(this, key)
        override fun fold(operation: (Any?, Any?) -> Any?, initial: Any?) = operation.invoke(initial, this)
        override fun minusKey(key: Key) = ContextElements.minusKey(this, key)
        override fun plus(context: CoroutineContext) = ContextElements.plus(this, context)
        override fun toString() = label
    }

    private val ka = Named("a")
    private val kb = Named("b")
    private val a = Tag(ka, "a")
    private val b = Tag(kb, "b")

    @Test
    fun combinedContextChain() {
        // Two elements with different keys combine into a CombinedContext.
        val ab = a.plus(b)
        assertTrue(ab is CombinedContext)
        assertSame(a, ab.get(ka))
        val a2 = Tag(ka, "a2")
        // Adding an element under a key already present replaces the old one.
        assertSame(a2, ab.plus(a2).get(ka))
        // Removing one of two keys leaves the other element on its own, not a chain of one.
        assertSame(a, ab.minusKey(kb))
        // Removing an absent key returns the same instance.
        assertSame(ab, ab.minusKey(Named("none")))
        assertEquals("[a, b]", ab.toString())
        // The replaced element is taken out and the new one goes last, so the order becomes b then
        // a2.
        assertEquals("[b, a2]", ab.plus(a2).toString())
        val ba = b.plus(a)
        // Equality ignores order: the same elements added in either order are equal and hash
        // alike.
        assertEquals(ab, ba)
        assertEquals(ab.hashCode(), ba.hashCode())
        // Tags compare by identity, so a different element under kb makes the chains unequal.
        assertNotEquals(ab, a.plus(Tag(kb, "other")))
        // A chain with an extra element is not equal to one without it.
        assertNotEquals(ab, ab.plus(Tag(Named("c"), "c")))
        // Adding the empty context changes nothing and returns the same chain.
        assertSame(ab, ab.plus(EmptyContext))
    }

    @Test
    fun singleAndDelegatingContexts() {
        // An ElementKey is a context of one element, keyed by ElementKey.Key.
        val element = ElementKey(ContextSource())
        assertSame(element, element.get(ElementKey.Key))
        assertNull(element.get(ka))
        // Removing its own key leaves the empty context.
        assertSame(EmptyContext, element.minusKey(ElementKey.Key))
        // fold calls the operation once, with the element itself.
        assertEquals(listOf(element), element.fold(fn { acc, e -> (acc as List<*>) + e }, emptyList<Any>()))
        // Adding an element with the same key replaces the first, so the added element is
        // returned.
        assertSame(element, ElementKey(ContextSource()).plus(element).get(ElementKey.Key))

        val ab = a.plus(b)
        // FailingDelegate passes get, minusKey, plus and fold on to the wrapped chain; none of
        // these calls raise the exception it holds.
        val failing = FailingDelegate(ab, IllegalStateException())
        assertSame(b, failing.get(kb))
        assertSame(a, failing.minusKey(kb))
        assertEquals(ab.plus(element), failing.plus(element))
        // fold visits a then b, in the chain's order.
        assertEquals("a|b", failing.fold(fn { acc, e -> if (acc == "") "$e" else "$acc|$e" }, ""))

        val local = ThreadLocal<String>()
        // Equality and hash follow the wrapped ThreadLocal, so two keys over one ThreadLocal are
        // equal.
        assertEquals(ThreadLocalKey(local), ThreadLocalKey(local))
        assertEquals(local.hashCode(), ThreadLocalKey(local).hashCode())
        assertNotEquals(ThreadLocalKey(local), ThreadLocalKey(ThreadLocal<String>()))
    }

    @Test
    fun iteratorsAndTheirErrors() {
        val list = object : IndexedCollection<String>() {
            override val size = 2
            override fun get(index: Int) = listOf("x", "y")[index]
        }
        // Over an IndexedCollection, the iterator reads through size and get.
        val fromList = MultiTypeIterator(list, 0)
        assertEquals(listOf("x", "y"), fromList.asSequence().toList())
        // An exhausted iterator throws rather than returning null.
        assertThrows<NoSuchElementException> { fromList.next() }

        val fromArray = MultiTypeIterator(arrayOf("p"), 1)
        assertEquals("p", fromArray.next())
        assertThrows<NoSuchElementException> { fromArray.next() }
        // The failed next leaves index at the end, 1, instead of moving past it.
        assertEquals(1, fromArray.index)

        // Bytes are read unsigned: -1 is 0xFF, which prints as 255.
        assertEquals(listOf("255", "1"), MultiTypeIterator(byteArrayOf(-1, 1), 4).asSequence().map { it.toString() }.toList())
        // Ints come back wrapped in IntValue and keep their sign.
        assertEquals(listOf(IntValue(-1)), MultiTypeIterator(intArrayOf(-1), 5).asSequence().toList())
        // Longs are read unsigned too: -1 prints as 2^64 − 1.
        assertEquals("18446744073709551615", MultiTypeIterator(longArrayOf(-1), 6).next().toString())
        val shorts = MultiTypeIterator(shortArrayOf(2), 7)
        assertEquals(ShortValue(2), shorts.next())
        // The exception's message is the index that was out of range, 1.
        assertEquals("1", assertThrows<NoSuchElementException> { shorts.next() }.message)
        // remove is not supported.
        assertThrows<UnsupportedOperationException> { shorts.remove() }

        // Over a descriptor, the one-argument iterator yields its element names.
        assertEquals(listOf("RED", "GREEN"), MultiTypeIterator(colors()).asSequence().toList())
    }

    /**
     * Builds an enum descriptor named Color with one element per name, RED and GREEN by default.
     */
    private fun colors(vararg names: String = arrayOf("RED", "GREEN")) =
        NamedTypeDescriptor(names.size, "Color").apply { names.forEach { addElement(it, false) } }

    @Test
    fun enumDescriptor() {
        val colors = colors()
        assertSame(EnumKind, colors.kind)
        // Element serial names are qualified by the descriptor name.
        assertEquals("Color.GREEN", colors.getElement(1).getSerialName())
        assertSame(ObjectKind, colors.getElement(0).getKind())
        // Index 2 of two elements throws ArrayIndexOutOfBoundsException rather than a
        // descriptor-specific error.
        assertThrows<ArrayIndexOutOfBoundsException> { colors.getElement(2) }
        assertEquals("Color(RED, GREEN)", colors.toString())
        // Descriptors built alike are equal and hash alike.
        assertEquals(colors(), colors)
        assertEquals(colors().hashCode(), colors.hashCode())
        // Fewer elements or another name makes them unequal.
        assertNotEquals(colors("RED"), colors)
        assertNotEquals(NamedTypeDescriptor(2, "Paint").apply { addElement("RED", false); addElement("GREEN", false) }, colors)
        // The companion hands back the ListingRoute serializer singleton.
        assertSame(ListingRouteSerializer.INSTANCE, SerializerCompanion().serializer())
    }

    @Test
    fun textUnitsAndMotion() {
        // describe prints the float value followed by its unit; the unit part 0x100000000L reads
        // as sp.
        assertEquals("16.0.sp", TextUnit.describe(0x141800000L))
        // packFloat pairs 1.5 with the unit part 0x200000000L, which reads as em.
        assertEquals("1.5.em", TextUnit.describe(packFloat(1.5f, 0x200000000L)))
        assertEquals("Unspecified", TextUnit.describe(TextUnit.UNSPECIFIED))
        assertEquals(16f, TextUnit.floatValueOf(0x141800000L))
        // unitOf keeps only the unit part.
        assertEquals(0x100000000L, TextUnit.unitOf(0x141800000L))
        // A unit part past the known ones throws ArrayIndexOutOfBoundsException instead of giving
        // a fallback unit.
        assertThrows<ArrayIndexOutOfBoundsException> { TextUnit.unitOf(0x300000000L) }
        assertEquals(TextUnit(0x141800000L), TextUnit(0x141800000L))

        // Equality goes by both fields: 2 with false equals STATIC.
        assertEquals(TextMotion.STATIC, TextMotion(2, false))
        // 1299 is 2 × 31 + 1237, where 1237 is java.lang.Boolean's hash of false.
        assertEquals(1299, TextMotion.STATIC.hashCode())
        assertEquals("TextMotion.Static", TextMotion.STATIC.toString())
        assertEquals("TextMotion.Animated", TextMotion(1, true).toString())
        // Combinations other than the two named ones print as Invalid.
        assertEquals("Invalid", TextMotion(1, false).toString())
    }

    @Test
    fun layoutAndStateValues() {
        assertEquals(LayerOutsets.ZERO, LayerOutsets())
        // The default outsets equal ZERO and hash alike.
        assertEquals(LayerOutsets().hashCode(), LayerOutsets.ZERO.hashCode())
        assertEquals("LayerOutsets(left=0.0.dp, top=0.0.dp, right=0.0.dp, bottom=0.0.dp)", LayerOutsets.ZERO.toString())
        // ConstantScale reports 1 for density and font scale whatever its argument.
        assertEquals(1f, ConstantScale(3).density)
        assertEquals(1f, ConstantScale(0).fontScale)

        fun state(v: Float) = object : FloatState { override fun getValue() = v }
        assertEquals(true, ComparisonSupplier(FloatRange(state(1f), state(2f)), 0).evaluate())
        assertEquals(false, ComparisonSupplier(FloatRange(state(0f), state(2f)), 1).evaluate())
        assertEquals("v", LazyValueSupplier({ "v" }, 1).evaluate())

        val first = object : ValueProvider { override fun invoke() = 1 }
        val second = object : ValueProvider { override fun invoke() = 2 }
        val node = ValueNodeElement(first).createNode() as ValueNode
        assertSame(first, node.value)
        // updateNode swaps the provider on an existing node rather than building a new one.
        ValueNodeElement(second).updateNode(node)
        assertSame(second, node.value)
        // Elements are equal when they hold the same provider.
        assertEquals(ValueNodeElement(first), ValueNodeElement(first))
        assertEquals(ValueNodeElement(first).hashCode(), ValueNodeElement(first).hashCode())
        assertNotEquals(ValueNodeElement(first), ValueNodeElement(second))

        val buffer = mutableListOf(1)
        val state = object : ScrollState() { override fun clear() = buffer.clear() }
        // apply clears the scroll state it is given, which empties buffer.
        NoopNode.DEFAULT.apply(object : MeasureScope {}, object : LayoutContext {}, state, object : Dimens {}, object : Measurement {})
        assertTrue(buffer.isEmpty())
    }

    @Test
    fun smallHolders() {
        val counter = Counter()
        counter.value = 42
        assertEquals("42", counter.toString())

        val seen = mutableListOf<Transition>()
        val atomic = AtomicHolder()
        // Both holders share atomic, but only the one stored in its reference forwards
        // notifications.
        val registered = TransitionHolder(atomic, { _, to -> seen += to })
        val stale = TransitionHolder(atomic, { _, to -> seen += to })
        atomic.reference.set(registered)
        val to = Transition()
        registered.notify(Transition(), to)
        stale.notify(Transition(), Transition())
        // The callback records the target of each transition; the stale holder's call adds
        // nothing.
        assertEquals(listOf(to), seen)

        val pool = Executors.newScheduledThreadPool(1)
        val started = java.util.concurrent.CountDownLatch(1)
        var interrupted = false
        // The task signals that it has started and then sleeps; an interrupt would set the flag.
        val future = pool.schedule({
            started.countDown()
            try { Thread.sleep(300) } catch (e: InterruptedException) { interrupted = true }
        }, 0, TimeUnit.MILLISECONDS)
        started.await()
        // Cancelling once the task is running marks the future cancelled without interrupting the
        // sleep.
        ScheduledFutureHandle(future).cancel()
        pool.shutdown()
        // Shutdown lets the running task finish, so awaitTermination waits out the sleep before
        // the flag is read.
        pool.awaitTermination(2, TimeUnit.SECONDS)
        assertTrue(future.isCancelled)
        assertFalse(interrupted)

        val category = CategoryType()
        val installs = InstallList()
        assertEquals(BrowsedCategory(category, installs), BrowsedCategory(category, installs))
        // A second CategoryType() does not count as the same category, so the pairs differ.
        assertNotEquals(BrowsedCategory(CategoryType(), installs), BrowsedCategory(category, installs))
        // A null category is refused at construction.
        assertThrows<NullPointerException> { BrowsedCategory(null, installs) }
    }
}

/**
 * Wraps a lambda in an object implementing the two-argument function type, for the fold calls
 * above.
 */
fun fn(body: (Any?, Any?) -> Any?) = object : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?) = body(p1, p2)
}

/**
 * Reified form of JUnit's assertThrows that returns the thrown exception for further checks.
 */
inline fun <reified T : Throwable> assertThrows(crossinline block: () -> Unit): T =
    org.junit.Assert.assertThrows(T::class.java) { block() }
