/*
 * Tests MultiTypeHolder in several of its roles, each picked by the constructor that builds it: a
 * long-array copy, a URL parameter builder, per-dimension range specs, a pointer-event merger, a
 * Shizuku status builder and a connection route loop. Versions and ReleaseOrder are checked
 * alongside. The Planner and Plan fakes feed awaitNext with queued and deferred plans, so each
 * branch of its route loop can be steered from a test.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MultiTypeHolderTest {
    @Test
    fun longArrayHolderCopiesItsInput() {
        val input = longArrayOf(1, 2, 3)
        val list = MultiTypeHolder(input).value as GrowableLongArray
        input[0] = 9
        assertEquals(3, list.count)
        // copyOf(count) trims to the counted slots, so the check does not depend on any spare
        // capacity in values.
        assertArrayEquals(longArrayOf(1, 2, 3), list.values.copyOf(list.count))
        // A null array gives an empty list rather than an error.
        assertEquals(0, (MultiTypeHolder(null as LongArray?).value as GrowableLongArray).count)
    }

    @Test
    fun parametersAreEncodedThenDecoded() {
        val builder = ValuesBuilder()
        val holder = MultiTypeHolder(builder, 0.toByte())
        holder.setValues("a b", listOf("x y", "ü&="))
        // The name keeps its space as %20 while values turn spaces into +, ü becomes its two UTF-8
        // bytes, and & and = are escaped so they cannot split the pair.
        assertEquals(listOf("x+y", "%C3%BC%26%3D"), builder.values["a%20b"])
        // getEntries decodes both forms back, so the entry matches what setValues was given.
        val entry = holder.getEntries().single() as Map.Entry<*, *>
        assertEquals("a b", entry.key)
        assertEquals(listOf("x y", "ü&="), entry.value)
        assertTrue(holder.isSupported())
    }

    @Test
    fun springSpecsPerDimension() {
        val vector = object : FloatVector {
            override fun dimension() = 2
            override fun valueAt(index: Int) = index + 0.5f
        }
        val specs = MultiTypeHolder(1f, 200f, vector)
        // Index 1 takes the vector's valueAt(1), 1 + 0.5 = 1.5, as the third value; the first two
        // come straight from the constructor.
        assertEquals(RangeSpec(1f, 200f, 1.5f), specs.get(1))
        // Without a vector every index falls back to 0.01, even an index past any dimension.
        assertEquals(RangeSpec(1f, 200f, 0.01f), MultiTypeHolder(1f, 200f).get(5))
    }

    @Test
    fun pointerChangesKeepPreviousStateWhileDown() {
        val holder = MultiTypeHolder(5.toByte())
        val mapper = object : PositionMapper {
            override fun localToScreen(position: Long) = position + 100
        }
        // Each record sets its third argument to ten times the uptime and its fourth to the uptime
        // itself, so the two can be told apart in previousPosition.
        fun data(uptime: Long, down: Boolean) =
            PointerData(7, uptime, 10 * uptime, uptime, down, 1f, 1, false, emptyList(), 0, 0, 0)
        fun change(event: InputEvent) = (event.changes as LongMap).find(7) as PointerChange

        // A first event has no earlier record: previousUptime is its own uptime, yet previousDown
        // is false.
        val first = change(holder.mergeEntries(InputEvent(arrayListOf(data(1, true)), null, 0), mapper))
        assertEquals(1L, first.previousUptime)
        assertEquals(false, first.previousDown)
        val second = change(holder.mergeEntries(InputEvent(arrayListOf(data(2, false)), null, 0), mapper))
        assertEquals(1L, second.previousUptime)
        // 101 is the first event's fourth argument, 1, passed through localToScreen (+100); the
        // third argument, 10, would have given 110.
        assertEquals(101L, second.previousPosition)
        assertEquals(true, second.previousDown)
        val third = change(holder.mergeEntries(InputEvent(arrayListOf(data(3, true)), null, 0), mapper))
        // After the release, the pointer does not carry a down state into the next press.
        assertEquals(false, third.previousDown)
    }

    @Test
    fun versionsCompareNumerically() {
        val parse = { text: String -> Versions.parse(text)!! }
        // Parts compare as numbers, so 10 beats 9, and a leading v is dropped.
        assertTrue(Versions.compare(parse("v1.10.0"), parse("1.9")) > 0)
        // Missing trailing parts count as zero.
        assertEquals(0, Versions.compare(parse("1.2"), parse("v1.2.0")))
        // A pre-release suffix ranks below the same plain version.
        assertTrue(Versions.compare(parse("2.0.0-beta"), parse("2.0.0")) < 0)
        assertNull(Versions.parse("nightly"))
        val order = ReleaseOrder.INSTANCE
        // ReleaseOrder orders releases by version; only the version differs here, and 1.0 comes
        // first.
        assertTrue(order.invoke(Release("1.0", "u", false), Release("1.1", "u", false)) < 0)
    }

    @Test
    fun shizukuStatusNamesUserAndVersion() {
        val holder = MultiTypeHolder(DefaultShizukuApi(android.content.ContextWrapper(null)) as ShizukuApi)
        assertEquals(ShizukuStatus(ShizukuState.NotRunning, ShizukuUser.Unknown, -1), holder.createStatus(ShizukuState.NotRunning))
    }
    /**
     * Fake planner: deferred plans are handed out before queued ones, the call reads as canceled
     * once both queues are empty, and hasNext allows routesLeft more routes before refusing.
     */
    private class Planner(vararg plans: RoutePlan, var routesLeft: Int = 0) : ConnectionPlanner {
        private val plans = ArrayDeque(plans.toList())
        override val call = object : PlannedCall {
            override val canceled get() = plans.isEmpty() && deferredPlans.isEmpty()
        }
        override val deferredPlans = ArrayDeque<RoutePlan>()
        override fun plan() = deferredPlans.removeFirstOrNull() ?: plans.removeFirst()
        override fun hasNext(failedConnection: Any?) = routesLeft-- > 0
    }

    /**
     * Fake route plan that is never ready, so every attempt goes through connectTcp; the
     * connection from a successful plan prints the plan's name.
     */
    private class Plan(val name: String, val tcp: () -> ConnectResult = { ConnectResult(null, null) }) : RoutePlan {
        override fun isReady() = false
        override fun connectTcp() = tcp()
        override fun connectTls() = ConnectResult(null, null)
        override fun handleSuccess() = object : PooledConnection {
            override fun toString() = name
        }
    }

    @Test
    fun awaitNextTriesFollowUpFirstAndKeepsFirstError() {
        lateinit var planner: Planner
        // The first plan's TCP step queues a deferred plan and returns a follow-up plan. The
        // follow-up's default result has neither a next plan nor an error, so it connects, which
        // shows a follow-up runs before deferred plans.
        planner = Planner(Plan("first") { planner.deferredPlans.addLast(Plan("deferred")); ConnectResult(Plan("follow-up"), null) })
        assertEquals("follow-up", MultiTypeHolder(planner, 0.toByte()).awaitNext().toString())

        val failing = Planner(
            Plan("a") { throw java.io.IOException("a") },
            Plan("b") { ConnectResult(null, java.io.IOException("b")) },
            routesLeft = 1,
        )
        // a throws and b returns its error. With routesLeft 1, hasNext allows b after a and then
        // refuses, so the loop ends with a's error and b's attached as suppressed.
        val error = runCatching { MultiTypeHolder(failing, 0.toByte()).awaitNext() }.exceptionOrNull()!!
        assertEquals("a", error.message)
        assertEquals(listOf("b"), error.suppressed.map { it.message })

        // An empty planner reads as canceled from the start, so awaitNext fails instead of waiting
        // for a plan.
        val canceled = runCatching { MultiTypeHolder(Planner(), 0.toByte()).awaitNext() }.exceptionOrNull()
        assertTrue(canceled is java.io.IOException)
        assertEquals("Canceled", canceled!!.message)
    }
}
