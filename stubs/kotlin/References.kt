// Stand-ins for Kotlin's function references under obfuscated names: w11 (a KFunction, the type a
// remembered reference is read as) and h2 (a FunctionReferenceImpl of arity 0 whose b() calls the
// named method on the bound receiver; the byte is the merged class's kind).
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/** A function reference (KFunction). */
interface w11

/** receiver::name, arity 0. */
class h2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), w11, w01 {
    private val method by lazy {
        generateSequence<Class<*>>(owner) { it.superclass }
            .firstNotNullOf { type -> type.declaredMethods.firstOrNull { it.name == name && it.parameterCount == 0 } }
            .apply { isAccessible = true }
    }

    override fun b(): Any? = try {
        method.invoke(boundReceiver)
    } catch (e: java.lang.reflect.InvocationTargetException) {
        throw e.targetException
    }
}
