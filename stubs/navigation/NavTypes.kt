// Stand-ins for androidx.navigation's NavType and its enum type (NavType.EnumType).
package unnamed

import android.os.Bundle

/** NavType: how a route argument is named, parsed, stored in a Bundle and compared. */
abstract class NavType(val isNullableAllowed: Boolean) {
    abstract fun typeName(): String

    /** Parses text, given the value parsed so far (null at first). */
    abstract fun parseValue(value: Any?, text: String): Any?

    abstract fun parseDefaultValue(text: String): Any?

    abstract fun putValue(bundle: Bundle, key: String?, value: Any?)

    abstract fun valueEquals(value: Any?, other: Any?): Boolean
}

/** NavType.EnumType: parses an enum constant by name, ignoring case. */
class ElementNavType(@JvmField val elementClass: Class<*>) {
    @JvmField
    val delegate: Class<*> = elementClass

    /**
     * Unlike NavType.EnumType, this class extends no NavType, so only this by-name lookup exists.
     */
    fun parse(value: String): Any =
        elementClass.enumConstants?.firstOrNull { (it as Enum<*>).name.equals(value, ignoreCase = true) }
            ?: throw IllegalArgumentException("Enum value $value not found for type ${elementClass.name}.")

    override fun equals(other: Any?): Boolean = other is ElementNavType && other.elementClass == elementClass

    override fun hashCode(): Int = elementClass.hashCode()
}
