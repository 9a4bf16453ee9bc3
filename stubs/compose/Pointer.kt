// Stand-ins for the Compose foundation tap/press text-field modifier: the onTap holder (s62),
// MutableInteractionSource (r92), the DisposableEffect body that clears a press (qc2), the
// pointer-input handler (y04, a real androidx PointerInputEventHandler) and Modifier.pointerInput
// (pw3.a).
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** The onTap callback holder. */
interface s62

/** MutableInteractionSource. */
interface r92

/** DisposableEffect(interactionSource) body: on dispose, ends a press still held in the state. */
class qc2(@JvmField val pressed: ra2, @JvmField val source: r92, @JvmField val kind: Byte) : h11 {
    override fun m(arg: Any?): Any? = TODO("C4")
}

/** detectTapAndPress handler: presses go to the interaction source, taps to onTap. */
class y04(
    @JvmField val scope: ma0,
    @JvmField val pressed: ra2,
    @JvmField val source: r92,
    @JvmField val onTap: ra2,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke(): Unit = TODO("C4")
}

object pw3 {
    /** Modifier.pointerInput(key, handler). */
    @JvmStatic
    fun a(modifier: r72, key: Any?, handler: PointerInputEventHandler): r72 =
        modifier.then(ModifierElement("pointerInput", listOf(key, handler)))
}
