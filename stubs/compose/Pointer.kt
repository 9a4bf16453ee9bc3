// Stand-ins for the Compose foundation tap/press text-field modifier: the onTap holder (s62),
// MutableInteractionSource (r92) and its PressInteraction values, the DisposableEffect body that
// clears a press (qc2), the pointer-input handler (y04, a real androidx PointerInputEventHandler,
// detectTapAndPress on the ui pointer API) and Modifier.pointerInput (pw3.a).
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The onTap callback (Offset) -> Unit. */
interface s62 : (Any?) -> Any?

/** MutableInteractionSource. */
interface r92 {
    suspend fun emit(interaction: Any?)

    fun tryEmit(interaction: Any?): Boolean
}

/** PressInteraction.Press, Release and Cancel. */
sealed class PressInteraction {
    data class Press(val position: Offset) : PressInteraction()

    data class Release(val press: Press) : PressInteraction()

    data class Cancel(val press: Press) : PressInteraction()
}

/** DisposableEffect(interactionSource) body: on dispose, ends a press still held in the state. */
class qc2(@JvmField val pressed: MutableState, @JvmField val source: r92, @JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = object : d1(null) {
        override fun f() {
            (pressed.value as PressInteraction.Press?)?.let {
                source.tryEmit(PressInteraction.Cancel(it))
                pressed.value = null
            }
        }
    }
}

/** detectTapAndPress handler: presses go to the interaction source, taps to onTap. */
class y04(
    @JvmField val scope: CoroutineScope,
    @JvmField val pressed: MutableState,
    @JvmField val source: r92,
    @JvmField val onTap: MutableState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        while (true) {
            val up = awaitPointerEventScope {
                press(awaitDown().position)
                awaitUp()
            }
            end(up != null)
            if (up != null) (onTap.value as s62).invoke(up.position)
        }
    }

    /** Ends a press left over, then records and emits the new one. */
    private fun press(position: Offset) = scope.launch {
        (pressed.value as PressInteraction.Press?)?.let {
            source.emit(PressInteraction.Cancel(it))
            pressed.value = null
        }
        val press = PressInteraction.Press(position)
        source.emit(press)
        pressed.value = press
    }

    /** A release after an up, a cancel otherwise. */
    private fun end(released: Boolean) = scope.launch {
        (pressed.value as PressInteraction.Press?)?.let {
            source.emit(if (released) PressInteraction.Release(it) else PressInteraction.Cancel(it))
            pressed.value = null
        }
    }

    private suspend fun AwaitPointerEventScope.awaitDown(): PointerInputChange {
        while (true) {
            // Only the first change is checked, while awaitFirstDown waits for an event in which
            // every change is an unconsumed down.
            val change = awaitPointerEvent().changes[0]
            if (change.changedToDown()) return change.also { it.consume() }
        }
    }

    /** The up of the first pointer, or null when the gesture is consumed or leaves the bounds. */
    private suspend fun AwaitPointerEventScope.awaitUp(): PointerInputChange? {
        while (true) {
            val change = awaitPointerEvent().changes[0]
            // Watches only the first change of each event: waitForUpOrCancellation, which
            // detectTapAndPress uses, waits until every pointer is up and cancels when any is
            // consumed or out of bounds, including consumption seen on the final pass.
            if (change.changedToUp()) return change.also { it.consume() }
            if (change.isConsumed || change.isOutOfBounds(size, extendedTouchPadding)) return null
        }
    }
}

object pw3 {
    /** Modifier.pointerInput(key, handler). */
    @JvmStatic
    fun a(modifier: Modifier, key: Any?, handler: PointerInputEventHandler): Modifier =
        modifier.then(ModifierElement("pointerInput", listOf(key, handler)))
}
