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

/** Composer (j1: g21 = UiComposer = NodeHost = Scope). */
open class g21 {
    @JvmField
    var S: Boolean = false

    @JvmField
    var T: Long = 0L

    fun f(value: Any?): Boolean = TODO("C1")

    fun g(value: Boolean): Boolean = TODO("C1")

    fun h(value: Any?): Boolean = TODO("C1")

    fun N(parametersChanged: Int, flags: Boolean): Boolean = TODO("C1")

    fun Q(): Unit = TODO("C1")

    fun K(): Any? = TODO("C1")

    fun f0(value: Any?): Unit = TODO("C1")

    fun W(key: Int): Unit = TODO("C1")

    fun p(node: Boolean): Unit = TODO("C1")

    fun Z(): Unit = TODO("C1")

    fun k(factory: Any?): Unit = TODO("C1")

    fun i0(): Unit = TODO("C1")

    fun l(): vr2 = TODO("C1")
}

/** Composer.Empty holder. */
object k40 {
    @JvmField
    val a: Any = Any()
}

/** kotlin.Unit holder. */
object l94 {
    @JvmField
    val a = kotlin.Unit
}

/** Function0 (as j1's stubs/kotlin/Functions.kt). */
fun interface w01 : () -> Any? {
    fun b(): Any?

    override fun invoke(): Any? = b()
}

/** Function1. */
fun interface h11 : (Any?) -> Any? {
    fun m(arg: Any?): Any?

    override fun invoke(p1: Any?): Any? = m(p1)
}

/** Function2. */
fun interface l11 : (Any?, Any?) -> Any? {
    fun j(first: Any?, second: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?): Any? = j(p1, p2)
}

/** Function3. */
fun interface m11 : (Any?, Any?, Any?) -> Any? {
    fun h(first: Any?, second: Any?, third: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = h(p1, p2, p3)
}

/** ComposableLambda: j(composer, changed) with no argument, h(arg, composer, changed) with one. */
interface d30 {
    fun j(composer: g21, changed: Int): Any?

    fun h(arg: Any?, composer: g21, changed: Int): Any?
}

/** rememberComposableLambda(key, block, composer). */
object kk1 {
    @JvmStatic
    fun d0(key: Int, block: Any?, composer: g21): d30 = TODO("C1")
}

/** CompositionLocalMap. */
interface vr2

/** State. */
interface ns3 {
    fun getValue(): Any?
}

/** MutableState. */
interface ra2 : ns3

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

/** LayoutDirection (j2 declares it in stubs/compose/Drawing.kt). */
enum class op1 {
    Ltr,
    Rtl,
}

/** Density (j2: stubs/compose/Drawing.kt); C is Dp.toPx. */
interface dh0 {
    fun C(value: Float): Float
}

/** Merged statics (j2: stubs/compose/Text.kt holds its y). */
object c02 {
    /** Calls a suspending one-argument function with the payload (startCoroutine-like adapter). */
    @JvmStatic
    fun l(handler: h11, payload: Any?, continuation: da0): Any? = TODO("C1")

    /** Pager: whether a fling with this velocity goes toward the earlier page (isScrollingForward). */
    @JvmStatic
    fun u(state: ho2, velocity: Float): Boolean = TODO("C4")

    /** Pager: the current page offset in pixels. */
    @JvmStatic
    fun o(state: ho2): Float = TODO("C4")
}

/** The view model whose retry() the error state calls. */
open class lt1 {
    fun retry(): Unit = TODO("G4")
}

/** RoomDatabase.Builder as ComponentFactory names it. */
class d63(@JvmField val builder: RoomDatabase.Builder<*>)

/** MultiTypeHolder's ShizukuStatus is vl3 (declared with ComposeLambda's Shizuku card). */
typealias ShizukuStatus = vl3

enum class ShizukuState {
    NotInstalled,
    NotRunning,
    PermissionRequired,
    Ready,
}

enum class ShizukuUser {
    Unknown,
    AdbShell,
    Root,
}
