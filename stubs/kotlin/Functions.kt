// Stand-ins for the Kotlin function types (Function2..Function4) and kotlin.Unit under the names the
// decompiled files use. Each shape extends the Kotlin function type, so Kotlin lambdas and Java
// implementers interoperate; an obfuscated method name (j, h) is the abstract one and
// invoke hands on to it (a JVM default method: the build compiles with -Xjvm-default=all).
package unnamed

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
