// Stand-ins for kotlinx.serialization's descriptor and coder internals (SerialDescriptor,
// PluginGeneratedSerialDescriptor, SerialKind, KSerializer, Encoder, Decoder) under the names the
// decompiled files use. Descriptor is SerialDescriptor under another name.
package unnamed

interface Descriptor {
    fun getSerialName(): String

    fun getKind(): DescriptorKind

    fun getElementsCount(): Int

    fun getElementName(index: Int): String

    fun getElement(index: Int): Descriptor

    /** isElementOptional. */
    fun isElementOptional(index: Int): Boolean = false

    /** isElementOptional under its obfuscated name (ComposeLambda). */
    fun k(index: Int): Boolean = isElementOptional(index)
}

interface SerialDescriptor : Descriptor

open class DescriptorKind(private val name: String) {
    override fun toString() = name
}

object ClassKind : DescriptorKind("CLASS")

object ObjectKind : DescriptorKind("OBJECT")

object EnumKind : DescriptorKind("ENUM")

/** PluginGeneratedSerialDescriptor: the element names are added after construction. */
open class GeneratedDescriptor(
    @JvmField val serialName: String,
    @JvmField val generatedSerializer: Any?,
    @JvmField val count: Int,
) : SerialDescriptor {
    @JvmField
    val items: Array<Any?> = arrayOfNulls(count)
    private var added = 0
    private val optional = BooleanArray(count)

    fun addElement(name: String, isOptional: Boolean) {
        optional[added] = isOptional
        items[added++] = name
    }

    override fun isElementOptional(index: Int) = optional[index]

    override fun getSerialName() = serialName

    override fun getKind(): DescriptorKind = ClassKind

    override fun getElementsCount() = count

    /**
     * An index that addElement has not filled holds null, so this cast throws
     * NullPointerException; PluginGeneratedSerialDescriptor returns the placeholder
     * "[UNINITIALIZED]" instead.
     */
    override fun getElementName(index: Int) = items[index] as String

    override fun getElement(index: Int): Descriptor =
        ((generatedSerializer as? SerializerBase)?.childSerializers()?.get(index)?.getDescriptor())
            ?: throw IndexOutOfBoundsException("$serialName has no element $index")

    /**
     * Only the names are listed, and null for unfilled slots; PluginGeneratedSerialDescriptor
     * lists each name with its element's serial name.
     */
    override fun toString() = items.joinToString(", ", "$serialName(", ")")
}

object DescriptorUtils {
    /** The set of a descriptor's element names. */
    @JvmStatic
    fun cachedNames(descriptor: Descriptor): Any =
        (0 until descriptor.getElementsCount()).mapTo(HashSet()) { descriptor.getElementName(it) }
}

/** elementNames of an enum descriptor. */
class DescriptorSequence(val descriptor: NamedTypeDescriptor, val variant: Byte) : Iterable<Any?> {
    override fun iterator(): Iterator<Any?> = MultiTypeIterator(descriptor) as Iterator<Any?>
}

/** Builds the element descriptors of an enum: one object descriptor "Name.ENTRY" per entry. */
class ElementsInitializer(val count: Int, val serialName: String, val descriptor: NamedTypeDescriptor) : () -> Any? {
    override fun invoke(): Any? = Array<Descriptor>(count) {
        object : GeneratedDescriptor(serialName + "." + descriptor.getElementName(it), null, 0) {
            override fun getKind(): DescriptorKind = ObjectKind
        }
    }
}

/** KSerializer under its obfuscated name: d() is getDescriptor(). Every KSerializer is one. */
interface pn1 {
    fun getDescriptor(): SerialDescriptor

    fun d(): SerialDescriptor = getDescriptor()
}

interface KSerializer : pn1 {
    override fun getDescriptor(): SerialDescriptor

    fun serialize(encoder: Encoder, value: Any?)

    fun deserialize(decoder: Decoder): Any?
}

/** GeneratedSerializer: a plugin-generated serializer also names its element serializers. */
interface SerializerBase : KSerializer {
    fun childSerializers(): Array<KSerializer>
}

interface Encoder {
    fun beginStructure(descriptor: SerialDescriptor): Encoder

    fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String)

    fun encodeString(value: String)

    fun endStructure(descriptor: SerialDescriptor)
}

interface Decoder {
    fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder

    fun decodeString(): String
}

interface CompositeDecoder {
    fun decodeElementIndex(descriptor: SerialDescriptor): Int

    fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String

    fun endStructure(descriptor: SerialDescriptor)
}

object StringSerializer : KSerializer {
    /**
     * This descriptor reports ClassKind, while kotlinx.serialization's String serializer has a
     * primitive descriptor of kind STRING, as StringTypeDescriptor does.
     */
    private val descriptor = object : GeneratedDescriptor("kotlin.String", null, 0) {}

    override fun getDescriptor(): SerialDescriptor = descriptor

    override fun serialize(encoder: Encoder, value: Any?) = encoder.encodeString(value as String)

    override fun deserialize(decoder: Decoder): Any? = decoder.decodeString()
}

class UnknownFieldException(index: Int) : IllegalArgumentException("An unknown field for index $index")
