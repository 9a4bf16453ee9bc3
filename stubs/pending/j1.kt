// Names j1's files (composer restart lambdas, DisposableCallback, BackHandlerObserver, StateUpdater,
// StoreAccessor, MagnifierLambda) use but j1 does not own: minimal stand-ins for the integrator to
// reconcile with their owners' declarations.
package unnamed

import android.window.OnBackInvokedDispatcher

// Layout node fields StateMachineTask kind 5 reads on NodeHost.
class Snapshot {
    @JvmField
    var owner: LayoutOwner? = null

    @JvmField
    var applying: Boolean = false
}

interface LayoutOwner

interface NodeMeasure

interface SavedState

// Restarted composables (ComposeInvoker, DispatchFunction2).
class ComposeTarget

class TypeToken

class SerializerRef

class Target

object ComposeHelper {
    @JvmStatic
    fun runTargetWithSerializer(target: ComposeTarget?, token: TypeToken?, ref: SerializerRef?, composer: Scope?, changed: Int): Unit =
        TODO("C1")

    @JvmStatic
    fun runTarget(name: String?, target: Target?, composer: Scope?, changed: Int): Unit = TODO("C1")
}


object Launcher {
    @JvmStatic
    fun launch(name: String?, target: Target?, composer: Scope?, changed: Int): Unit = TODO("C1")
}

// ComposeLambda2's composables.

object rk4 {
    /** createClientPlugin(name, body). */
    @JvmStatic
    fun p(name: String, body: u13): Any = TODO("D1")

    @JvmStatic
    fun g(modifier: r72?, value: Long, items: List<*>?, composer: g21?, changed: Int): Unit = TODO("C1")

    /** rememberLauncherForActivityResult. */
    @JvmStatic
    fun z(contract: q3, onResult: h11, composer: g21): v42 = TODO("H2")
}

object ex1 {
    @JvmStatic
    fun a(value: Long, target: ck3?, callback: w01?, composer: g21?, changed: Int): Unit = TODO("C1")
}

// DisposableCallback.

abstract class d1(@JvmField val parent: dw1?) {
    abstract fun f()
}

// BackHandlerObserver (androidx.activity / lifecycle).
interface pw1

enum class gw1 { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

/** LifecycleEventObserver. */
interface nw1 {
    fun m(source: pw1, event: gw1)
}

/** ComponentActivity. */
open class v20 : androidx.activity.ComponentActivity()

/** OnBackPressedDispatcher: hands on to androidx.activity's. */
class wi2(@JvmField val dispatcher: androidx.activity.OnBackPressedDispatcher) {
    fun b(invoker: OnBackInvokedDispatcher) = dispatcher.setOnBackInvokedDispatcher(invoker)
}

// StateUpdater (text node semantics).
/** A function the text node keeps (onChange) or computes with. */
interface Transform : Invokable

class SpanStyleData(
    @JvmField val text: Any?,
    @JvmField val style: Any?,
    @JvmField val color: Any?,
    @JvmField val fontSize: Any?,
    @JvmField val fontWeight: Any?,
    @JvmField val fontStyle: Any?,
    @JvmField val letterSpacing: Any?,
    @JvmField val baselineShift: Any?,
    @JvmField val textDecoration: Any?,
    @JvmField val fontFeature: Any?,
)

class AnnotatedSpan(@JvmField val style: SpanStyleData, @JvmField val text: Any?, @JvmField val offset: Any?)

object ColorValue {
    /** Color.Unspecified. */
    const val DEFAULT_COLOR: Long = 16L
}

object SpanStyles {
    @JvmStatic
    fun create(style: Any?, color: Long, fontSize: Long, letterSpacing: Long, flags: Int, lineHeight: Long, mask: Int): Any? =
        TODO("C1")
}

class TextDefaults {
    companion object {
        @JvmField
        val DEFAULT = TextDefaults()
    }
}

class TextLayout(
    text: AnnotatedText?,
    style: Any?,
    density: Any?,
    fontResolver: Any?,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    defaults: TextDefaults?,
) {
    @JvmField
    var annotated: AnnotatedSpan? = null

    @JvmField
    var layoutDirection: Any? = null

    fun attach(value: Any?): Unit = TODO("C1")

    fun update(
        text: AnnotatedText?,
        style: Any?,
        density: Any?,
        fontResolver: Any?,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        defaults: TextDefaults?,
    ): Unit = TODO("C1")
}

class TextLayoutHolder(@JvmField val context: Any?, @JvmField var text: AnnotatedText?) {
    @JvmField
    var layout: TextLayout? = null

    @JvmField
    var visible: Boolean = false
}

class TextFieldState {
    @JvmField
    var textStyle: Any? = null

    @JvmField
    var layoutHolder: TextLayoutHolder? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var density: Any? = null

    @JvmField
    var fontResolver: Any? = null

    @JvmField
    var softWrap: Boolean = true

    @JvmField
    var maxLines: Int = Int.MAX_VALUE

    @JvmField
    var minLines: Int = 1

    @JvmField
    var onChange: Transform? = null

    fun getSnapshot(): TextLayout = TODO("C1")
}

object Layouts {
    @JvmStatic
    fun invalidate(owner: TextFieldState): Unit = TODO("C1")
}

object Render {
    @JvmStatic
    fun schedule(owner: TextFieldState): Unit = TODO("C1")
}

// StoreAccessor.
class Store

/** The default-value lambda of StoreAccessor's composition local. */
class StoreInitializer(@JvmField val kind: Byte) : ValueSupplier {
    override fun evaluate(): Any? = TODO("A7")
}

// MagnifierLambda.

/** DpSize, packed in a; b(packed) is the width and a(packed) the height. */
class bl0(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun b(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

        @JvmStatic
        fun a(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
    }
}

/** IntSize. */
class ej1(@JvmField val a: Long)

class rd2(@JvmField val center: w01, @JvmField val kind: Byte)

object q42 {
    /** isPlatformMagnifierSupported: API 28 and higher. */
    @JvmStatic
    fun a(): Boolean = android.os.Build.VERSION.SDK_INT >= 28
}

/** PlatformMagnifierFactory. */
interface et2

class gt2 private constructor() : et2 {
    companion object {
        @JvmField
        val a: et2 = gt2()
    }
}

class it2 private constructor() : et2 {
    companion object {
        @JvmField
        val a: et2 = it2()
    }
}

/** MagnifierElement. */
class n42(@JvmField val center: rd2, @JvmField val onSizeChanged: h11, @JvmField val factory: et2)
