/*
 * Drives MultiTaskFunction with several byte kinds against small hand-built targets. The kinds
 * cover installing a plugin into a ScopeRegistry, closing a tracked connection, two small
 * adapters, and building a polymorphic serial descriptor. The run helper wraps a target and kind
 * and invokes the result with one argument.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MultiTaskFunctionTest {
    private fun run(target: Any?, kind: Int, argument: Any?) = MultiTaskFunction(target, kind.toByte()).invoke(argument)

    @Test
    fun pluginInstallRecordsInstance() { // kind 3
        val registry = ScopeRegistry()
        val installed = ArrayList<Any?>()
        registry.providers.entries["logging"] = object : (Any?) -> Any? {
            override fun invoke(p1: Any?): Any? = kotlin.Unit
        }
        val factory = object : KeyedFactory {
            override fun getKey(): Any? = "logging"
            override fun create(configure: (Any?) -> Any?): Any? = "plugin"
            override fun install(instance: Any?, registry: ScopeRegistry) {
                installed.add(instance)
            }
        }
        // Kind 3 returns Unit and passes the created instance to the factory's install. It also
        // stores the instance under the factory's key in the registry's INSTANCES map.
        assertSame(kotlin.Unit, run(factory, 3, registry))
        assertEquals(listOf("plugin"), installed)
        val instances = registry.attributes.get(RegistryKeys.INSTANCES) as InstanceMap
        assertEquals("plugin", instances.get("logging"))
    }

    @Test
    fun connectionCloseRemovesEntryAndGoesIdle() { // kind 8
        var closed = 0
        var idle = 0
        val tracker = ConnectionTracker { idle++ }
        val connection = TrackedConnection { closed++ }
        tracker.active.add(connection)
        run(tracker, 8, connection)
        // A second close of the same connection does not call close again, but the idle callback
        // fires on both calls.
        run(tracker, 8, connection)
        assertEquals(1, closed)
        assertEquals(0, tracker.active.size)
        assertEquals(2, idle)
    }

    @Test
    fun smallAdapters() { // kinds 13, 15
        // Kind 13 returns its target and ignores the argument. Kind 15 with a null target accepts
        // anything, and with a filter it returns the filter's answer.
        assertEquals("x", run("x", 13, 4))
        assertEquals(true, run(null, 15, "any"))
        assertEquals(false, run(Filter { it == "a" }, 15, "b"))
    }

    @Test
    fun polymorphicDescriptor() { // kinds 26, 27, 23
        val builder = DescriptorBuilder("kotlinx.serialization.Polymorphic")
        run(PolymorphicTypeHandler(String::class), 27, builder)
        val descriptor = BuiltDescriptor(builder, DescriptorKinds.CONTEXTUAL)
        // Kind 26 describes element 0 as the type, kotlin.String, and element 1 as the polymorphic
        // value.
        assertEquals("type: kotlin.String", run(descriptor, 26, 0))
        assertEquals("value: kotlinx.serialization.Polymorphic<String>", run(descriptor, 26, 1))
        assertTrue(builder.annotations.isEmpty())
        // Kind 23 copies the source's annotations into the builder, which had none before.
        run(AnnotatedSource(listOf("note")), 23, builder)
        assertEquals(listOf("note"), builder.annotations)
    }
}
