// The app's own screen pieces that ComposeLambda's content lambdas call: page title, error state
// with retry, list sections, a single-line field, menu entries and detail rows.
package unnamed

/** Page title text. */
object PageTitle {
    /**
     * Emits one Text node for the title. A null title is passed through unchanged.
     */
    @JvmStatic
    fun E(title: String?, composer: Composer, changed: Int) {
        composer.node("Text", title, h63.c0(EmptyModifier.b, "title"))
    }
}

/** A screen's load state. */
interface LoadState

/** A load state that failed (shown with a retry action). */
interface FailedLoadState : LoadState

/** The error state with its retry action. */
object ErrorWithRetry {
    /**
     * The Column holds the text from ErrorText.describe and a Retry button wired directly to
     * onRetry. For a state that is not a Throwable, the text is its toString.
     */
    @JvmStatic
    fun b(state: FailedLoadState, onRetry: () -> Any?, composer: Composer, changed: Int) {
        composer.node("Column", modifier = h63.c0(EmptyModifier.b, "error")) {
            it.node("Text", ErrorText.describe(state))
            it.node("Button", "Retry", onClick = onRetry)
        }
    }
}

/** The two callbacks of a list section. */
class SectionCallbacks(@JvmField val a: (Any?) -> Any?, @JvmField val b: (Any?) -> Any?)

/** A section's data: b its entries. */
class SectionData(@JvmField val b: List<*>)

/** The callback pair a list composable takes. */
class ListCallbacks(@JvmField val a: (Any?) -> Any?, @JvmField val b: (Any?) -> Any?)

/** A section item: a.a is what SectionCard shows. */
class SectionItem(@JvmField val a: Entry) {
    class Entry(@JvmField val a: Any?)
}

/**
 * The card's text is the value's toString, or null for a null value. A click passes the value
 * itself, not its text, to onClick.
 */
object SectionCard {
    @JvmStatic
    fun c(value: Any?, modifier: Any?, onClick: (Any?) -> Any?, composer: Composer, changed: Int) {
        composer.node("Card", value?.toString(), modifier, onClick = { onClick.invoke(value) })
    }
}

/** A field's current value (a). */
class FieldValue(@JvmField val a: Any?)

/** A field's onValueChange: m gets the typed value. */
fun interface ValueChangeHandler : (Any?) -> Any?

/** A text field: value, onValueChange, modifier, enabled, readOnly, singleLine, label, placeholder (defaults: bit i for parameter i). */
object TextInput {
    @JvmStatic
    fun l(
        value: Any?,
        onValueChange: ValueChangeHandler,
        modifier: Modifier,
        enabled: Boolean,
        readOnly: Boolean,
        singleLine: Boolean,
        label: Any?,
        placeholder: Any?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        // Bits 8 and 16 mark enabled and readOnly as not passed, so their defaults (enabled, not
        // read-only) apply. For example, defaults 24 makes the field on whatever those arguments
        // say, and defaults 0 with readOnly true makes it off.
        val on = (defaults and 8 != 0 || enabled) && (defaults and 16 != 0 || !readOnly)
        composer.node("TextField", value?.toString(), modifier, on).onValueChange = onValueChange::invoke
    }
}

object CardColumn {
    @JvmStatic
    fun f(items: ArrayList<*>, modifier: Any?, onClick: (Any?) -> Any?, composer: Composer, changed: Int) {
        // Each item becomes a SectionCard in the column, with no modifier and the shared onClick,
        // so a click reports that item.
        composer.node("Column", modifier = modifier) { column -> items.forEach { SectionCard.c(it, null, onClick, column, 0) } }
    }
}

/** The arguments TwoLineCard shows: a and e. */
class CardArguments(@JvmField val a: Any?, @JvmField val e: Any?)

/** Holds TwoLineCard's callback b. */
class CardCallback(@JvmField val b: Any?)

object TwoLineCard {
    /** A card showing first above second; a click hands first to the callback (an (Any?) -> Any?, as the other sections' cards do). */
    @JvmStatic
    fun a(first: Any?, second: Any?, callback: Any?, composer: Composer, changed: Int) {
        // callback must be an (Any?) -> Any?. The cast runs only when the card is clicked, so a
        // wrong type fails then, not when the card is built.
        composer.node("Card", first?.toString(), onClick = { (callback as (Any?) -> Any?).invoke(first) }) { it.node("Text", second?.toString()) }
    }
}

/** A menu entry: a its name, c its optional icon. */
class MenuEntry(@JvmField val a: String, @JvmField val c: ic1?)

/** The icon content of a menu entry. */
class MenuEntryIcon(@JvmField val icon: ic1, @JvmField val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * first must be the Composer. The icon is named by the icon's toString.
     */
    override fun invoke(first: Any?, second: Any?): Any? = (first as Composer).node("Icon", icon.toString())
}

/** The name content of a menu entry. */
class MenuEntryName(@JvmField val entry: MenuEntry, @JvmField val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? = vh4.m(entry.a, null, null, first as Composer, 0)
}

/** A click callback bound to two values (kind 16: menu entry, kind 18: detail row). */
class BoundClick(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Byte) : () -> Any? {
    /** Kind 16 runs the menu's callback; kind 18 (the other kind) tells the rows' provider (ShizukuCardCallbacks) which row was clicked. */
    override fun invoke(): Any? = if (kind.toInt() == 16) (first as () -> Any?).invoke() else (first as ShizukuCardCallbacks).onRowClick(second as DetailEntry)
}

/** A detail row's data (b title, d value). */
class DetailRowData(@JvmField val b: String?, @JvmField val d: String?)

/** A detail entry. */
class DetailEntry(@JvmField val a: DetailRowData)

/** A row's position in its group: index and total. */
data class RowPosition(@JvmField val a: Int, @JvmField val b: Int)

/** The trailing content of a detail row: an "open" icon naming the row's entry (a click on the row opens it). */
class OpenRowIcon(@JvmField val entry: DetailEntry) : (Any?, Any?) -> Any? {
    /**
     * The icon text is "Open " plus the row's title; for example, title "Version" gives "Open
     * Version", and a null title gives "Open null".
     */
    override fun invoke(first: Any?, second: Any?): Any? = (first as Composer).node("Icon", "Open ${entry.a.b}")
}

/** The view model whose retry() the error state calls: retry runs its load again. */
open class RetryViewModel(private val load: () -> kotlin.Unit) : ManagedViewModel() {
    /**
     * Calls the load passed to the constructor on the calling thread. Each call runs it again.
     */
    fun retry(): kotlin.Unit = load()
}
