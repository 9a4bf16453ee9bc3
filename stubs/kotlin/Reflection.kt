// Stands in for kotlin.jvm.internal.Reflection under its obfuscated name r23.
package unnamed

import kotlin.reflect.KClass

object r23 {
    /** getOrCreateKotlinClass. */
    @JvmStatic
    fun a(jClass: Class<*>): KClass<*> = jClass.kotlin
}
