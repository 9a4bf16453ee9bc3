// Stand-ins for Kotlin's function references under obfuscated names: h2 (a FunctionReferenceImpl of
// arity 0 whose invoke() calls the named method on the bound receiver; the byte is the merged
// class's kind). ActionRef, UnaryActionRef and UnaryRef are the names ActionFactory gives them.
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/** receiver::name, arity 0. */
open class h2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    private val method by lazy { boundMethod(owner, name, 0) }

    override fun invoke(): Any? = callMethod(method, boundReceiver)
}

class ActionRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, kind: Byte) :
    h2(arity, receiver, owner, name, signature, flags, kind)

/** receiver::name, arity 1: invoke calls the named method with the argument. */
open class UnaryActionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    private val method by lazy { boundMethod(owner, name, 1) }

    override fun invoke(arg: Any?): Any? = callMethod(method, boundReceiver, arg)
}

class UnaryRef(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int, kind: Byte) :
    UnaryActionRef(arity, receiver, owner, name, signature, flags, kind)

/**
 * Matches by name and arity only, from owner up its superclasses. The signature goes unread, so
 * the first such overload wins, where a Kotlin reference calls exactly the method it names.
 */
private fun boundMethod(owner: Class<*>, name: String, count: Int): java.lang.reflect.Method =
    generateSequence<Class<*>>(owner) { it.superclass }
        .firstNotNullOf { type -> type.declaredMethods.firstOrNull { it.name == name && it.parameterCount == count } }
        .apply { isAccessible = true }

private fun callMethod(method: java.lang.reflect.Method, receiver: Any?, vararg args: Any?): Any? = try {
    method.invoke(receiver, *args)
} catch (e: java.lang.reflect.InvocationTargetException) {
    throw e.targetException
}
