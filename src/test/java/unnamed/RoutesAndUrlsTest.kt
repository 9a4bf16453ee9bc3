/*
 * Round-trips ListingRoute through its serializer with a map-backed coder. Checks how ListNavType
 * parses lists of ShizukuState and stores them in a Bundle, and checks the listing download URL
 * built by InstallUtils. Robolectric supplies the real Bundle.
 */
package unnamed

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutesAndUrlsTest {
    /** Writes and reads elements by name, as navigation's route encoder and decoder do. */
    private class MapCoder(val values: MutableMap<String, String> = LinkedHashMap(), val indices: MutableList<Int> = ArrayList()) :
        Encoder, Decoder, CompositeDecoder {
        /**
         * One object serves as encoder, decoder and composite decoder, so beginStructure can
         * return itself.
         */
        override fun beginStructure(descriptor: SerialDescriptor) = this
        override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
            values[descriptor.getElementName(index)] = value
        }
        override fun encodeString(value: String) = Unit
        override fun decodeString() = ""
        /**
         * Hands out the queued indices in order and then -1, which ends the structure.
         */
        override fun decodeElementIndex(descriptor: SerialDescriptor) = if (indices.isEmpty()) -1 else indices.removeAt(0)
        /**
         * getValue throws for a name that was never written.
         */
        override fun decodeStringElement(descriptor: SerialDescriptor, index: Int) = values.getValue(descriptor.getElementName(index))
        override fun endStructure(descriptor: SerialDescriptor) = Unit
    }

    @Test
    fun listingRouteRoundTrip() {
        val coder = MapCoder()
        ListingRouteSerializer.INSTANCE.serialize(coder, ListingRoute("my app"))
        assertEquals(mapOf("slug" to "my app"), coder.values)
        // Index 0 is slug, the route's only element.
        assertEquals(ListingRoute("my app"), ListingRouteSerializer.INSTANCE.deserialize(MapCoder(coder.values, mutableListOf(0))))
        // Index 1 is past ListingRoute's only element, so the serializer reports it as unknown.
        val unknown = runCatching { ListingRouteSerializer.INSTANCE.deserialize(MapCoder(coder.values, mutableListOf(1))) }.exceptionOrNull()
        assertTrue(unknown is UnknownFieldException)
        assertEquals("An unknown field for index 1", unknown!!.message)
        // An empty coder ends the structure before slug is read, so the required field is missing.
        assertTrue(runCatching { ListingRouteSerializer.INSTANCE.deserialize(MapCoder()) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun listNavTypeParsesAndPuts() {
        val type = ListNavType(ShizukuState::class.java)
        // Parsing ignores case: "ready" and "NOTRUNNING" both match.
        assertEquals(listOf(ShizukuState.Ready), type.parseDefaultValue("ready"))
        // parseValue appends the parsed state to the list it is given.
        assertEquals(listOf(ShizukuState.Ready, ShizukuState.NotRunning), type.parseValue(listOf(ShizukuState.Ready), "NOTRUNNING"))
        val bundle = Bundle()
        type.putValue(bundle, "states", listOf(ShizukuState.Ready))
        // A null list still writes the key, with a null value.
        type.putValue(bundle, "none", null)
        assertEquals(arrayListOf(ShizukuState.Ready), bundle.getSerializable("states"))
        assertNull(bundle.getSerializable("none"))
        assertTrue(bundle.containsKey("none"))
        // Equality goes by content, so a List and an ArrayList with the same items match.
        assertTrue(type.valueEquals(listOf(ShizukuState.Ready), arrayListOf(ShizukuState.Ready)))
    }

    @Test
    fun listingUrlWithAndWithoutArch() {
        // Extra trailing slashes on the base are dropped, and the slug and version are
        // path-encoded, so a space becomes %20 and a slash %2F.
        assertEquals(
            "http://h/listings/my%20app/download/v%2F1",
            InstallUtils.buildListingUrl("http://h//", "my app", "v/1", null),
        )
        // arch is added as a query parameter only when one is given.
        assertEquals(
            "http://h/listings/a/download/1?arch=arm64-v8a",
            InstallUtils.buildListingUrl("http://h/", "a", "1", "arm64-v8a"),
        )
    }
}
