// Stand-ins for Compose material3 composables under obfuscated names: vh4 (DropdownMenuItem k,
// Text m), the ImageVector (ic1) a menu entry may carry, and a builder scope (n80) that collects
// the entries an element (m80) shows before rendering them.
package unnamed

/** ImageVector. */
interface ic1

object vh4 {
    /** DropdownMenuItem(text, onClick, modifier, leadingIcon, enabled, ...). */
    @JvmStatic
    fun k(
        text: d30,
        onClick: () -> Any?,
        modifier: Any?,
        leadingIcon: d30?,
        enabled: Boolean,
        trailingIcon: Any?,
        colors: Any?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        // trailingIcon and colors are dropped, while DropdownMenuItem shows a trailing icon after
        // the text and applies the colours.
        composer.node("MenuItem", modifier = modifier, enabled = enabled, onClick = onClick) {
            leadingIcon?.j(it, 0)
            text.j(it, 0)
        }
    }

    /** Text(text, style, modifier). */
    @JvmStatic
    fun m(text: String?, style: Any?, modifier: Any?, composer: Composer, changed: Int) {
        // style is ignored, unlike Text.
        composer.node("Text", text, modifier)
    }
}

/** An element that a builder scope (n80) shows with the entries its builder collected: title its heading. */
interface m80 {
    val title: String?
}

/** A builder scope: a is the list its builder lambda fills; a(element, composer, changed) renders it. */
class n80 {
    @JvmField
    val a: MutableList<Any?> = ArrayList()

    /** A column headed by the element's title, one text per collected entry. */
    fun a(element: m80, composer: Composer, changed: Int) {
        composer.node("Column", element.title) { column -> a.forEach { column.node("Text", it?.toString()) } }
    }
}
