// Stands in for androidx.activity's ComponentActivity (v20) and OnBackPressedDispatcher (wi2) under their obfuscated names.
package unnamed

import android.window.OnBackInvokedDispatcher

/** ComponentActivity. */
open class v20 : androidx.activity.ComponentActivity()

/** OnBackPressedDispatcher: hands on to androidx.activity's. */
class wi2(@JvmField val dispatcher: androidx.activity.OnBackPressedDispatcher) {
    fun b(invoker: OnBackInvokedDispatcher) = dispatcher.setOnBackInvokedDispatcher(invoker)
}
