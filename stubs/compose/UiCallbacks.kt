// Stand-ins for the small Compose UI and foundation types behind MultiTaskFunction's callback
// kinds: the layer's draw block holder (1), pointer input forwarding (2), text-input connection
// tracking (8, androidx.collection MutableObjectList), DisposableEffect results (10-12), the
// ViewCompat insets setters (10) and the one-method adapters of kinds 15-22.
package unnamed

import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import java.util.function.Consumer

/** Canvas and layer drawing block of GraphicsLayerOwnerLayer. */
fun interface DrawCallback {
    fun draw(canvas: CanvasRef, layer: LayerRef?)
}

open class DrawCallbackHolder(@JvmField var onDraw: DrawCallback?)

/** Handles an input event, then passes it to the optional listener. */
abstract class InputHandler {
    @JvmField
    var listener: ((Any?) -> Any?)? = null

    abstract fun handle(event: InputEvent)
}

/** MutableObjectList: a backing array and the count in use. */
open class MutableItemList(initialCapacity: Int = 16) {
    @JvmField
    var content: Array<Any?> = arrayOfNulls(maxOf(initialCapacity, 1))

    @JvmField
    var size: Int = 0

    fun add(element: Any?) {
        if (size == content.size) content = content.copyOf(size * 2)
        content[size++] = element
    }

    fun removeAt(index: Int): Any? {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("Index $index must be in 0..${size - 1}")
        val removed = content[index]
        System.arraycopy(content, index + 1, content, index, size - index - 1)
        content[--size] = null
        return removed
    }
}

/** MutableVector: the same array list under its runtime name. */
class MutableVector(initialCapacity: Int = 16) : MutableItemList(initialCapacity)

fun interface ConnectionHandle {
    fun closeConnection()
}

interface ConnectionEntry

/** A session's input connection, closed at most once. */
open class TrackedConnection(@JvmField var connection: ConnectionHandle?) : ConnectionEntry

fun interface IdleCallback {
    fun onIdle()
}

/** The open connections of a text-input session and what runs when none is left. */
class ConnectionTracker(@JvmField val idleCallback: IdleCallback) {
    @JvmField
    val active = MutableItemList()
}

/** PopupLayout: dismiss removes its window. */
interface PopupOwner {
    fun dismiss()
}

/** DialogWrapper: dismiss closes the dialog. */
interface DialogOwner {
    fun dismiss()
}

/** A merged DisposableEffectResult: kind 7 detaches an insets listener, 8 a popup, 10 a dialog. */
class DisposeAction(@JvmField val target: Any?, @JvmField val kind: Byte) {
    fun dispose() {
        when (kind.toInt()) {
            7 -> (target as InsetsAnimator?)?.view?.let {
                ViewListeners.setApplyInsetsListener(it, null)
                ViewCallbacks.setAnimationCallback(it, null)
            }
            8 -> (target as PopupOwner).dismiss()
            else -> (target as DialogOwner).dismiss()
        }
    }
}

/** ViewCompat.setOnApplyWindowInsetsListener, on the platform View. */
object ViewListeners {
    @JvmStatic
    fun setApplyInsetsListener(view: View, listener: InsetsListener?) {
        view.setOnApplyWindowInsetsListener(
            listener?.let {
                View.OnApplyWindowInsetsListener { v, insets ->
                    it.onApplyInsets(v, WindowInsetsData(WindowInsetsCompat.toWindowInsetsCompat(insets))).compat.toWindowInsets()!!
                }
            },
        )
    }
}

/** ViewCompat.setWindowInsetsAnimationCallback, on the platform View (API 30 and up). */
object ViewCallbacks {
    /**
     * Every callback gets a fresh compat copy of the mask, interpolator, duration and fraction,
     * with alpha not copied. ViewCompat instead wraps the platform animation and reuses one
     * wrapper per animation, so later fraction changes are seen there.
     */
    private fun wrap(animation: WindowInsetsAnimation) = InsetsAnimation(
        WindowInsetsAnimationCompat(animation.typeMask, animation.interpolator, animation.durationMillis)
            .apply { fraction = animation.fraction },
    )

    @JvmStatic
    fun setAnimationCallback(view: View, listener: InsetsListener?) {
        // This calls the platform method, which exists only from API 30. ViewCompat also emulates
        // insets animation callbacks on older APIs through an insets listener.
        val callback = listener as InsetsAnimationCallback?
        view.setWindowInsetsAnimationCallback(
            callback?.let {
                object : WindowInsetsAnimation.Callback(it.dispatchMode) {
                    override fun onPrepare(animation: WindowInsetsAnimation) = it.onPrepare(wrap(animation))

                    override fun onStart(animation: WindowInsetsAnimation, bounds: WindowInsetsAnimation.Bounds) =
                        it.onStart(wrap(animation), AnimationBounds(WindowInsetsAnimationCompat.BoundsCompat.toBoundsCompat(bounds)))
                            .compat.toBounds()

                    override fun onProgress(insets: WindowInsets, running: List<WindowInsetsAnimation>) =
                        it.onProgress(WindowInsetsData(WindowInsetsCompat.toWindowInsetsCompat(insets)), running.map(::wrap))
                            .compat.toWindowInsets()!!

                    override fun onEnd(animation: WindowInsetsAnimation) = it.onEnd(wrap(animation))
                }
            },
        )
    }
}

fun interface Filter {
    fun accepts(value: Any?): Boolean
}

class ListenerHost(@JvmField val sink: Consumer<Any?>)

class ValueEvent(@JvmField val value: Any?)

fun interface IndexedProvider {
    fun get(index: Int?): Any?
}

fun interface OffsetReceiver {
    fun setOffset(x: Int)
}

/** IntOffset: x in the high 32 bits, y in the low 32. */
class IntOffsetValue(@JvmField val packed: Long)

interface EventInput

fun interface EventConsumer {
    fun consume(event: EventInput)
}
