// The app's own screen pieces that ComposeLambda's content lambdas call, under their obfuscated
// names: page title (xn), error/retry state (i22/f22, yp), list sections (lp, se3, p13, r12, zz1,
// o52, j12, i12, uv1), a single-line field (f02, f12, yf1), menu entries (ml2 with the icon s00,
// name x82 and click d71 lambdas), detail rows (rr2, ue, qj3, tr2).
package unnamed

/** Page title text. */
object xn {
    @JvmStatic
    fun E(title: String?, composer: g21, changed: Int) {
        composer.node("Text", title, h63.c0(o72.b, "title"))
    }
}

/** A screen's load state. */
interface i22

/** A load state that failed (shown with a retry action). */
interface f22 : i22

/** The error state with its retry action. */
object yp {
    @JvmStatic
    fun b(state: f22, onRetry: w01, composer: g21, changed: Int) {
        composer.node("Column", modifier = h63.c0(o72.b, "error")) {
            it.node("Text", ErrorText.describe(state))
            it.node("Button", "Retry", onClick = onRetry)
        }
    }
}

/** The two callbacks of a list section. */
class lp(@JvmField val a: h11, @JvmField val b: h11)

/** A section's data: b its entries. */
class se3(@JvmField val b: List<*>)

/** The callback pair a list composable takes. */
class p13(@JvmField val a: h11, @JvmField val b: h11)

/** A section item: a.a is what zz1 shows. */
class r12(@JvmField val a: Entry) {
    class Entry(@JvmField val a: Any?)
}

object zz1 {
    @JvmStatic
    fun c(value: Any?, modifier: Any?, onClick: h11, composer: g21, changed: Int) {
        composer.node("Card", value?.toString(), modifier, onClick = { onClick.m(value) })
    }
}

/** A field's current value (a). */
class f02(@JvmField val a: Any?)

/** A field's onValueChange: m gets the typed value. */
fun interface f12 : h11

/** A text field: value, onValueChange, modifier, enabled, readOnly, singleLine, label, placeholder (defaults: bit i for parameter i). */
object yf1 {
    @JvmStatic
    fun l(
        value: Any?,
        onValueChange: f12,
        modifier: r72,
        enabled: Boolean,
        readOnly: Boolean,
        singleLine: Boolean,
        label: Any?,
        placeholder: Any?,
        composer: g21,
        changed: Int,
        defaults: Int,
    ) {
        val on = (defaults and 8 != 0 || enabled) && (defaults and 16 != 0 || !readOnly)
        composer.node("TextField", value?.toString(), modifier, on).onValueChange = onValueChange::m
    }
}

object o52 {
    @JvmStatic
    fun f(items: ArrayList<*>, modifier: Any?, onClick: h11, composer: g21, changed: Int) {
        composer.node("Column", modifier = modifier) { column -> items.forEach { zz1.c(it, null, onClick, column, 0) } }
    }
}

/** The arguments uv1 shows: a and e. */
class j12(@JvmField val a: Any?, @JvmField val e: Any?)

/** Holds uv1's callback b. */
class i12(@JvmField val b: Any?)

object uv1 {
    /** A card showing first above second; a click hands first to the callback (an h11, as the other sections' cards do). */
    @JvmStatic
    fun a(first: Any?, second: Any?, callback: Any?, composer: g21, changed: Int) {
        composer.node("Card", first?.toString(), onClick = { (callback as h11).m(first) }) { it.node("Text", second?.toString()) }
    }
}

/** A menu entry: a its name, c its optional icon. */
class ml2(@JvmField val a: String, @JvmField val c: ic1?)

/** The icon content of a menu entry. */
class s00(@JvmField val icon: ic1, @JvmField val kind: Byte) : l11 {
    override fun j(first: Any?, second: Any?): Any? = (first as g21).node("Icon", icon.toString())
}

/** The name content of a menu entry. */
class x82(@JvmField val entry: ml2, @JvmField val kind: Byte) : l11 {
    override fun j(first: Any?, second: Any?): Any? = vh4.m(entry.a, null, null, first as g21, 0)
}

/** A click callback bound to two values (kind 16: menu entry, kind 18: detail row). */
class d71(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Byte) : w01 {
    /** Kind 16 runs the menu's callback; kind 18 (the other kind) tells the rows' provider (ShizukuCardCallbacks) which row was clicked. */
    override fun b(): Any? = if (kind.toInt() == 16) (first as w01).b() else (first as ShizukuCardCallbacks).onRowClick(second as rr2)
}

/** A detail row's data (b title, d value). */
class ue(@JvmField val b: String?, @JvmField val d: String?)

/** A detail entry. */
class rr2(@JvmField val a: ue)

/** A row's position in its group: index and total. */
data class qj3(@JvmField val a: Int, @JvmField val b: Int)

/** The trailing content of a detail row: an "open" icon naming the row's entry (a click on the row opens it). */
class tr2(@JvmField val entry: rr2) : l11 {
    override fun j(first: Any?, second: Any?): Any? = (first as g21).node("Icon", "Open ${entry.a.b}")
}

/** The view model whose retry() the error state calls: retry runs its load again. */
open class lt1(private val load: () -> kotlin.Unit) : ManagedViewModel() {
    fun retry(): kotlin.Unit = load()
}
