// Stand-ins for Ktor's URL parameter builders (StringValuesBuilder, ParametersBuilder, Parameters,
// decodeParameters, encodeURLParameter) under the names the decompiled files use.
package unnamed

import java.net.URLDecoder

/** StringValuesBuilder seen through decoded names and values. */
interface ValuesHolder {
    fun getEntries(): Set<Any>

    fun setValues(name: String, values: Iterable<String>)

    /** caseInsensitiveName. */
    fun isSupported(): Boolean
}

/** ParametersBuilder: values by name, in insertion order. */
class ValuesBuilder {
    @JvmField
    val values = LinkedHashMap<String, MutableList<String>>()

    fun appendAll(name: String, items: List<String>) {
        values.getOrPut(name) { ArrayList() }.addAll(items)
    }
}

/** Parameters: read-only values by name. */
class ValueMap(@JvmField val values: Map<String, List<String>>) {
    fun entries(): Set<Any> = values.entries
}

object ValueMaps {
    /** decodeParameters: the builder's names and values, URL-decoded ('+' is a space). */
    @JvmStatic
    fun build(builder: ValuesBuilder): Any {
        val decoded = LinkedHashMap<String, List<String>>()
        for ((name, items) in builder.values) {
            val key = URLDecoder.decode(name, "UTF-8")
            decoded[key] = (decoded[key] ?: emptyList()) + items.map { URLDecoder.decode(it, "UTF-8") }
        }
        return ValueMap(decoded)
    }
}

object NameCodec {
    /**
     * encodeURLParameter: keeps letters, digits and "-._~", writes a space as '+' when spaceToPlus
     * is set, and percent-encodes every other UTF-8 byte.
     */
    @JvmStatic
    fun encode(text: String, spaceToPlus: Boolean): String {
        val out = StringBuilder()
        for (byte in text.toByteArray(Charsets.UTF_8)) {
            val c = (byte.toInt() and 0xff).toChar()
            when {
                c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c in "-._~" -> out.append(c)
                c == ' ' && spaceToPlus -> out.append('+')
                else -> out.append('%').append(String.format("%02X", byte.toInt() and 0xff))
            }
        }
        return out.toString()
    }
}
