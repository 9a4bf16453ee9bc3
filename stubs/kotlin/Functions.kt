// Stand-ins for the Kotlin function types (Function2..Function4) and kotlin.Unit under the names the
// decompiled files use. Each shape extends the Kotlin function type, so Kotlin lambdas and Java
// implementers interoperate; an obfuscated method name (j, h) is the abstract one and
// invoke hands on to it (a JVM default method: the build compiles with -Xjvm-default=all).
package unnamed

/** Function2 under its obfuscated name: j is invoke, so an l11 is a BinaryFunction. */
fun interface l11 : BinaryFunction {
    fun j(first: Any?, second: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?): Any? = j(p1, p2)
}

/** Function3 under its obfuscated name: h is invoke. */
fun interface m11 : (Any?, Any?, Any?) -> Any? {
    fun h(first: Any?, second: Any?, third: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = h(p1, p2, p3)
}

/** Function2 as Kotlin files name it; the same thing as BinaryFunction. */
typealias TwoArgFunction = BinaryFunction

/** Function4: Java implementers write invoke(Object, Object, Object, Object). */
interface QuadFunction : (Any?, Any?, Any?, Any?) -> Any?

/** kotlin.Unit under its obfuscated holder name. */
object l94 {
    @JvmField
    val a: Unit = Unit
}

/** kotlin.Unit under an invented holder name, read as UnitValue.INSTANCE from Java and Kotlin. */
class UnitValue private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Unit = Unit
    }
}
