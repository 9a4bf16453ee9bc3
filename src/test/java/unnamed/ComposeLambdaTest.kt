/*
 * Tests that ComposeLambda kind 14 places named route arguments into a route builder as path
 * segments or query parameters, rejecting a path argument with several values, and that a method
 * reference invokes its receiver's method by name.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ComposeLambdaTest {
    /**
     * Builds a serializer whose descriptor has one element per flag, marked optional as the flag
     * says. Its encode and decode do nothing.
     */
    private fun serializer(vararg optional: Boolean): KSerializer {
        val descriptor = GeneratedDescriptor("Route", null, optional.size)
        optional.forEachIndexed { index, isOptional -> descriptor.addElement("arg$index", isOptional) }
        return object : KSerializer {
            override fun getDescriptor(): SerialDescriptor = descriptor
            override fun serialize(encoder: Encoder, value: Any?) = Unit
            override fun deserialize(decoder: Decoder): Any? = null
        }
    }

    private val plainType = object : ed2 {}

    @Test
    fun routeArgumentsGoToPathOrQuery() { // kind 14
        // Argument 0 is required and argument 1 is optional.
        val builder = uc0(serializer(false, true), "route")
        val args = mapOf("id" to listOf("42"), "tag" to listOf("a", "b"), "list" to listOf("x"))
        val place = ComposeLambda(args, builder, 14.toByte())
        assertSame(kotlin.Unit, place.invoke(0, "id", plainType))
        place.invoke(1, "tag", plainType)
        place.invoke(0, "list", object : w00 {})
        // The required, plain-typed index-0 value becomes a path segment. The optional argument
        // and the one of the other type go to the query, with one key per value.
        assertEquals("route/42?tag=a&tag=b&list=x", builder.build())
    }

    @Test
    fun pathArgumentNeedsOneValue() { // kind 14
        val place = ComposeLambda(mapOf("id" to listOf("1", "2")), uc0(serializer(false), "r"), 14.toByte())
        val error = runCatching { place.invoke(0, "id", plainType) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
        // The exact message, including the missing space before "values".
        assertEquals("Expected one value for argument id, found 2values instead.", error!!.message)
    }

    class Target {
        var calls = 0

        fun retry() {
            calls++
        }
    }

    @Test
    fun functionReferenceCallsItsReceiver() {
        val target = Target()
        val ref = h2(0, target, Target::class.java, "retry", "retry()V", 0, 12.toByte())
        ref.invoke()
        assertEquals(1, target.calls)
        assertEquals("API 7", yk2.i(7, "API "))
    }
}
