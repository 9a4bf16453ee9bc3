// Stand-ins for kotlinx.serialization's ContextualSerializer descriptor, the nullable wrapper
// descriptor (SerialDescriptorForNullable), KClass (ClassRef) and SerializationException, as
// InstallUtils names them.
package unnamed

/** KClass, as far as messages need it. */
interface ClassRef {
    fun simpleName(): String?
}

/** The descriptor of a contextual serializer: it captures its base class. */
class ContextualDescriptor(val baseClass: ClassRef, val original: Descriptor) : Descriptor by original

/** A nullable descriptor over its original. */
class WrappedDescriptor(val original: Descriptor) : Descriptor by original

open class SerializationFailure(message: String) : IllegalArgumentException(message)
