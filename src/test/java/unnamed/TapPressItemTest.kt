/*
 * Exercises compose-level pieces without a real UI: a tap-and-press pointer handler built by
 * ComposeLambda, dispose actions from MultiTaskFunction, and a lazy list item rendered through
 * InstallUtils. Pointer events go through a channel into a fake PointerInputScope. The handler
 * runs on Dispatchers.Unconfined, so each trySend resumes it in place and its effects can be
 * asserted on the next line. Source records every interaction the handler emits.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TapPressItemTest {
    private class Source : r92 {
        val emitted = ArrayList<Any?>()

        override suspend fun emit(interaction: Any?) {
            emitted.add(interaction)
        }

        /**
         * ArrayList.add returns true, so tryEmit always reports success.
         */
        override fun tryEmit(interaction: Any?) = emitted.add(interaction)
    }

    private class Pointer(private val events: Channel<PointerEvent>) : PointerInputScope {
        /**
         * A 100 by 100 area; in the test below, a position at x = 500 lies outside it.
         */
        override val size = IntSize(100, 100)
        /**
         * Any read fails the test, so a passing run shows the handler does not read the view
         * configuration.
         */
        override val viewConfiguration: ViewConfiguration get() = error("unused")
        override val density = 1f
        override val fontScale = 1f

        // as Compose runs it: a restricted coroutine of its own, resumed by each event
        override suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R = suspendCoroutine { outer ->
            block.startCoroutine(scope, Continuation(EmptyCoroutineContext) { outer.resumeWith(it) })
        }

        /**
         * The scope the block runs in: each awaitPointerEvent waits for the next event on the
         * channel and ignores the pass.
         */
        private val scope = object : AwaitPointerEventScope {
            override val size = IntSize(100, 100)
            override val viewConfiguration: ViewConfiguration get() = error("unused")
            override val currentEvent: PointerEvent get() = error("unused")
            override val density = 1f
            override val fontScale = 1f

            override suspend fun awaitPointerEvent(pass: PointerEventPass) = events.receive()
        }
    }

    /**
     * One pointer, id 0, at (x, 10) now and before. pressed true with wasPressed false is a down,
     * false with true an up, and true with true a move.
     */
    private fun event(pressed: Boolean, wasPressed: Boolean, x: Float) = PointerEvent(
        listOf(PointerInputChange(PointerId(0), 0L, Offset(x, 10f), pressed, 0L, Offset(x, 10f), wasPressed, false)),
    )

    @Test
    fun tapPressOnTheComposer() { // ComposeLambda default kind: y04, qc2
        val source = Source()
        val taps = ArrayList<Any?>()
        val onTap = object : s62 {
            override fun invoke(p1: Any?): Any? = taps.add(p1)
        }
        var current: r92 = source
        var modifier: Any? = null
        val composer = Composer()
        // The composer stores the modifier that ComposeLambda builds. current is read on each
        // composition, so changing it and recomposing hands in a new source.
        composer.setContent { c: Any?, _: Any? -> modifier = ComposeLambda(onTap, current, 18.toByte()).invoke(null, c, 0) }
        // The second argument of the modifier element is the pointer handler, run below as an
        // extension on the fake scope.
        val handler = (modifier as ModifierElement).args[1] as y04
        val events = Channel<PointerEvent>(Channel.UNLIMITED)
        // Unconfined starts the handler at once, and it suspends waiting on the empty channel.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { with(handler) { Pointer(events).invoke() } }

        events.trySend(event(true, false, 5f))
        val press = PressInteraction.Press(Offset(5f, 10f))
        // While down, pressed holds the press at the down position.
        assertEquals(press, handler.pressed.value)
        events.trySend(event(false, true, 7f))
        assertEquals(listOf(press, PressInteraction.Release(press)), source.emitted)
        // The tap reports the release position, 7, not the press position, 5, and the release is
        // paired with its press.
        assertEquals(listOf(Offset(7f, 10f)), taps)
        assertNull(handler.pressed.value)

        // leaving the bounds cancels the press without a tap
        events.trySend(event(true, false, 1f))
        events.trySend(event(true, true, 500f))
        val second = PressInteraction.Press(Offset(1f, 10f))
        // Moving to x = 500, outside the 100 by 100 area, cancels the press begun at 1.
        assertEquals(PressInteraction.Cancel(second), source.emitted.last())
        assertEquals(1, taps.size)

        // a new interaction source disposes the effect, which cancels a press still held
        events.trySend(event(true, false, 2f))
        current = Source()
        composer.recompose()
        // The cancel goes to the old source, which still held the press.
        assertEquals(PressInteraction.Cancel(PressInteraction.Press(Offset(2f, 10f))), source.emitted.last())
        assertNull(handler.pressed.value)
        // Cancelling the job ends the handler still waiting on the channel.
        job.cancel()
    }

    @Test
    fun popupAndDialogDismissOnDispose() { // MultiTaskFunction kinds 11, 12
        val dismissed = ArrayList<String>()
        val popup = object : PopupOwner {
            override fun dismiss() {
                dismissed.add("popup")
            }
        }
        val dialog = object : DialogOwner {
            override fun dismiss() {
                dismissed.add("dialog")
            }
        }
        (MultiTaskFunction(popup, 11.toByte()).invoke(null) as DisposeAction).dispose()
        (MultiTaskFunction(dialog, 12.toByte()).invoke(null) as DisposeAction).dispose()
        // Each dispose action dismisses its owner; the list shows both ran, popup first.
        assertEquals(listOf("popup", "dialog"), dismissed)
    }

    @Test
    fun lazyItemComposesItsContent() { // ItemLambdas, a lazy list item
        val provider = object : ItemProvider {
            override fun item(index: Int, key: Any?, composer: Composer, changed: Int) {
                composer.node("Text", "item $index $key")
            }
        }
        // provide composes the content directly, with no key handling, so the output is just the
        // item's own node.
        val holder = object : KeyedHolder {
            override fun provide(key: Any?, content: ComposableBlock, composer: Composer, changed: Int) =
                Composer.invokeBody(content, composer, 0)
        }
        val composer = Composer()
        composer.setContent { c: Any?, _: Any? -> InstallUtils.renderKeyedContent(provider, holder, 3, "k", c as Composer, 0) }
        // The dump puts each node's kind and quoted text on its own line; 3 and k come from the
        // index and key handed to renderKeyedContent.
        assertEquals("Text \"item 3 k\"\n", composer.dump())
    }
}
