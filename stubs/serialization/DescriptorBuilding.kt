// Stand-ins for kotlinx.serialization's descriptor building (ClassSerialDescriptorBuilder,
// buildClassSerialDescriptor's result, PolymorphicSerializer, the String descriptor and
// SerialKind.CONTEXTUAL) named by MultiTaskFunction kinds 23, 26 and 27. TypeDescriptor is
// SerialDescriptor (Descriptor) under another name.
package unnamed

import kotlin.reflect.KClass

interface TypeDescriptor : SerialDescriptor {
    fun getElementDescriptor(index: Int): Descriptor = getElement(index)
}

/** ClassSerialDescriptorBuilder: element names and descriptors in order, and annotations. */
class DescriptorBuilder(@JvmField val serialName: String) {
    @JvmField
    var annotations: List<Any?> = emptyList()

    @JvmField
    val elementNames = ArrayList<String>()

    @JvmField
    val elementDescriptors = ArrayList<Descriptor>()

    companion object {
        @JvmStatic
        fun element(builder: DescriptorBuilder, elementName: String, descriptor: Descriptor) {
            // Unlike ClassSerialDescriptorBuilder.element, no annotations or optional flag are
            // taken, so every built element reports not optional.
            require(elementName !in builder.elementNames) { "Element with name '$elementName' is already registered in ${builder.serialName}" }
            builder.elementNames.add(elementName)
            builder.elementDescriptors.add(descriptor)
        }
    }
}

/** The descriptor a builder makes. */
class BuiltDescriptor(private val builder: DescriptorBuilder, private val kind: DescriptorKind) : TypeDescriptor {
    override fun getSerialName() = builder.serialName

    override fun getKind() = kind

    override fun getElementsCount() = builder.elementNames.size

    override fun getElementName(index: Int) = builder.elementNames[index]

    override fun getElement(index: Int) = builder.elementDescriptors[index]

    override fun toString() =
        (0 until getElementsCount()).joinToString(", ", "${getSerialName()}(", ")") { "${getElementName(it)}: ${getElement(it).getSerialName()}" }
}

/** An object whose annotations a descriptor copies. */
class AnnotatedSource(@JvmField val annotations: List<Any?>)

/** PolymorphicSerializer: its base class. */
class PolymorphicTypeHandler(@JvmField val baseType: KClass<*>)

object StringTypeDescriptor : TypeDescriptor {
    override fun getSerialName() = "kotlin.String"

    override fun getKind(): DescriptorKind = DescriptorKinds.STRING

    override fun getElementsCount() = 0

    override fun getElementName(index: Int): String = throw IllegalStateException("Primitive descriptor does not have elements")

    override fun getElement(index: Int): Descriptor = throw IllegalStateException("Primitive descriptor does not have elements")

    override fun toString() = "PrimitiveDescriptor(kotlin.String)"
}

object DescriptorKinds {
    @JvmField
    val CONTEXTUAL = DescriptorKind("CONTEXTUAL")

    @JvmField
    val STRING = DescriptorKind("STRING")
}
