// Pending (cl): names ComposeLambda.java uses that helper cl does not own: the composer (g21), the
// remembered-empty marker (k40.a), the kotlin.Unit holder (l94.a), the function shapes (w01, h11,
// l11, m11), Compose runtime names (ComposableLambda d30 and rememberComposableLambda kk1.d0,
// CompositionLocalMap vr2, State ns3 / MutableState ra2, derivedStateOf qq3.b, the local d50.n =
// LocalLayoutDirection), the drawing/text names of GraphicsLayerScope/AssetFontLoader (op1
// LayoutDirection, dh0 Density, the merged c02), the app's view model lt1, the Room builder d63
// that dw1.t returns, and MultiTypeHolder's Shizuku names (ShizukuStatus = vl3, whose field a is a
// ShizukuState with ordinals 0..3 = not installed, not running, permission required, ready).
// Minimal forms, to be reconciled with their owners' declarations by the integrator.
package unnamed

import androidx.room.RoomDatabase

/** ComposableLambda: j(composer, changed) with no argument, h(arg, composer, changed) with one. */
interface d30 : ComposableLambda {
    fun j(composer: g21, changed: Int): Any?

    fun h(arg: Any?, composer: g21, changed: Int): Any?
}

/** ComposableLambda as ActionFactory names it. */
interface ComposableLambda

/** rememberComposableLambda(key, block, composer). */
object kk1 {
    @JvmStatic
    fun d0(key: Int, block: Any?, composer: g21): d30 = TODO("C1")
}

/** derivedStateOf(calculation). */
object qq3 {
    @JvmStatic
    fun b(calculation: w01): ns3 = TODO("C1")
}

/** CompositionLocals: n is LocalLayoutDirection; a(value) is `provides`. */
object d50 {
    interface Local {
        fun a(value: Any?): Any?
    }

    @JvmField
    val n: Local = object : Local {
        override fun a(value: Any?): Any? = TODO("C1")
    }
}

/** The view model whose retry() the error state calls. */
open class lt1 {
    fun retry(): Unit = TODO("G4")
}

/** RoomDatabase.Builder as ComponentFactory names it. */
class d63(@JvmField val builder: RoomDatabase.Builder<*>) {
    /** addMigrations. */
    fun a(migrations: Array<androidx.room.migration.Migration?>): d63 {
        builder.addMigrations(*migrations.filterNotNull().toTypedArray())
        return this
    }

    /** build(). */
    fun b(): Any = builder.build()
}
