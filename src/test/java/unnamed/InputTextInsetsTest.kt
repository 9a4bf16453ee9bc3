/*
 * Covers Compose and Android view behaviour under Robolectric: pager snapping and dragging, list
 * pixel shifts, pointer event collection, bring-into-view rectangles, accessibility actions,
 * handwriting fallbacks, font spans, CAM16 colour conversion, profile installer logging, insets
 * tracking and keyboard control. ComposeLambda, MultiTaskFunction and StateMachineTask choose
 * their behaviour from the byte passed last, and MultiTypeHolder from its byte argument, so each
 * test fixes that byte to reach one branch. The shared density object truncates in T, returns
 * values unchanged in C and reports 1 for both density and font scale, so pixel and dp values are
 * equal.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PointF
import android.graphics.Rect as AndroidRect
import android.graphics.Typeface
import android.os.Looper
import android.util.Log
import android.view.View
import android.text.SpannableString
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InsertGesture
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.profileinstaller.ProfileInstallReceiver
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InputTextInsetsTest {
    private val density = object : dh0 {
        override fun T(value: Float) = value.toInt()
        override fun C(value: Float) = value
        override fun getDensity() = 1f
        override fun getFontScale() = 1f
    }

    @Test
    fun pagerSnapPicksBoundByFlingOrPosition() { // ComposeLambda kind 12
        // Always returns one of the two bounds passed in, -30 or 70.
        fun snap(velocity: Float, drag: Float) =
            ComposeLambda(ho2(density, ho2.Info(dl2.Horizontal, 100), drag), op1.Ltr, 12.toByte()).invoke(velocity, -30f, 70f)
        // A positive fling picks the upper bound and a negative one the lower bound. At zero
        // velocity the drag decides: no drag gives -30, and a drag of -80 gives 70.
        assertEquals(70f, snap(1000f, 0f))
        assertEquals(-30f, snap(-1000f, 0f))
        assertEquals(-30f, snap(0f, 0f))
        assertEquals(70f, snap(0f, -80f))
    }

    @Test
    fun dragsBecomePagesAndPixelShifts() { // MultiTaskFunction kinds 25 and 14
        // Current page 3, a page size of 100, and pages clamped to 0..4.
        val pager = object : PageLayoutState(IntState(0)) {
            var size = 100
            override fun getPageSize() = size
            override fun getCurrentPage() = 3
            override fun coercePage(page: Int) = page.coerceIn(0, 4)
        }
        // -180 over a page size of 100 is 1.8 pages, and the target lands on page 1, two below the
        // current page 3.
        MultiTaskFunction(PagerDragHandler(pager), 25.toByte()).invoke(-180f)
        assertEquals(1, pager.targetPage.getIntValue())
        // With a page size of 0, even a drag of 500 leaves the target at the current page 3.
        pager.size = 0
        MultiTaskFunction(PagerDragHandler(pager), 25.toByte()).invoke(500f)
        assertEquals(3, pager.targetPage.getIntValue())

        class Box(override var value: Any?) : MutableState
        val shifts = ArrayList<Int>()
        // Records each whole-pixel shift the list asks this snapshot to apply.
        val snapshot = LayoutSnapshot { delta, _ -> shifts.add(delta); null }
        val list = object : ScrollDragState(Box(snapshot), Box(null), false) {
            override fun canScrollBackward() = false
            override fun canScrollForward() = true
            override fun applySnapshot(snapshot: LayoutSnapshot, reverse: Boolean, shifted: Boolean) = Unit
            // Removes the rounded whole-pixel part of pendingScroll and leaves only the fraction.
            override fun dispatchRemaining(consumed: Float, snapshot: LayoutSnapshot) {
                pendingScroll -= Math.round(pendingScroll)
            }
            override fun currentSnapshot() = snapshot
        }
        val drag = MultiTaskFunction(list, 14.toByte())
        // The -1.7 drag is reported fully consumed. The recorded shift of 2 and the leftover -0.3
        // match a pendingScroll of 1.7, the drag with its sign reversed, minus its rounded value
        // 2.
        assertEquals(-1.7f, drag.invoke(-1.7f))
        assertEquals(listOf(2), shifts)
        assertEquals(-0.3f, list.pendingScroll, 1e-6f)
        // A drag of 1 returns -0.0, so nothing is consumed in that direction with these canScroll
        // answers.
        assertEquals(-0.0f, drag.invoke(1f))
    }

    private fun event(pressed: Boolean, consumed: Boolean) = PointerEvent(
        listOf(PointerInputChange(PointerId(1), 0L, Offset.Zero, pressed, 0L, Offset.Zero, true, consumed)),
    )

    @Test
    fun scopedCollectorTracksConsumedAndWaitsForUp() {
        // A consumed press, an unconsumed press and then a release. The first collector reads all
        // three on the Final pass, stops at the release and returns Unit.
        val events = ArrayDeque(listOf(event(true, true), event(true, false), event(false, false)))
        val passes = ArrayList<EventPass>()
        val scope = object : EventScope {
            override suspend fun awaitEvent(pass: EventPass): Any {
                passes.add(pass)
                return events.removeFirstOrNull() ?: throw IllegalStateException("done")
            }
        }
        assertSame(kotlin.Unit, runBlocking { ScopedCollector(0, EventPass.Final).invoke(scope) })
        assertEquals(List(3) { EventPass.Final }, passes)

        // With only two presses queued, the flag is set to false and then true before the empty
        // queue makes the scope throw, which runCatching absorbs. This variant reads on the
        // Initial pass.
        events.addAll(listOf(event(true, true), event(true, false)))
        val seen = ArrayList<Boolean>()
        val flag = object : StateFlag {
            override fun set(value: Boolean) {
                seen.add(value)
            }
        }
        runCatching { runBlocking { ScopedCollector(1, flag).invoke(scope) } }
        assertEquals(listOf(false, true), seen)
        assertEquals(EventPass.Initial, passes.last())
    }

    @Test
    fun bringIntoViewMapsRectAndDrainsQueue() { // StateMachineTask kinds 2 and 4
        // A negative offset is returned as it is; otherwise the distance is how far the item's far
        // edge passes the container, never below 0.
        val spec = object : Constraints {
            override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float) =
                if (offset < 0f) offset else maxOf(0f, offset + size - containerSize)
        }
        val node = ScrollNode(VectorWrapper(MutableVector()), dl2.Vertical, spec)
        // Puts 100 in the high bits and 200 in the low bits; the results below match a container
        // size of 200 for this vertical node.
        node.sizeA = (100L shl 32) or 200L
        val coordinator = object : Coordinator() {
            override fun getTail() = ModifierNode()
            override fun draw(canvas: DrawCanvas, layer: LayerHandle?) = Unit
            override fun getDensity() = 1f
            override fun getFontScale() = 1f
        }
        val bounds = object : BoundsProvider {
            override fun invoke() = Rect(0f, 250f, 50f, 300f)
        }
        // The bounds 250..300 overshoot the container by 250+50-200 = 100, so the mapped rect
        // moves up by 100 to 150..200.
        assertEquals(Rect(0f, 150f, 50f, 200f), StateMachineTask(BringIntoViewNode(node), coordinator, bounds, 2.toByte()).invoke())

        val resumed = ArrayList<Any?>()
        // Each continuation records its entry's id, which the assertion shows to be the rect the
        // entry was built with.
        fun entry(rect: Rect?) = Entry(rect).apply {
            rectProvider = object : () -> Any? {
                override fun invoke() = rect
            }
            continuation = object : Resumable {
                override fun resume(value: Any?) {
                    resumed.add(id)
                }
            }
        }
        val far = Rect(0f, 300f, 10f, 310f)
        val near = Rect(0f, 0f, 10f, 10f)
        listOf(entry(far), entry(null), entry(near)).forEach(node.queue.vector::add)
        node.pendingFocus = true
        node.focusedRect = object : () -> Any? {
            override fun invoke() = near
        }
        val result = ScrollResult()
        // Kind 4 takes entries from the end of the queue. The near entry and the null entry
        // resume, and the far entry at 300..310 stays queued. The focus flag clears, and the
        // offset is 300+10-200 = 110, what the far rect still needs.
        StateMachineTask(node, result, spec, 4.toByte()).invoke()
        assertEquals(listOf(near, null), resumed)
        assertEquals(1, node.queue.vector.size)
        assertFalse(node.pendingFocus)
        assertEquals(110f, result.offset)
    }

    @Test
    fun shownCheckIsDismissedAndHidden() { // StateMachineTask kind 1
        class Box(override var value: Any?) : MutableState
        val dismissed = ArrayList<Boolean>()
        fun check(active: Boolean) = object : ActiveCheck {
            override fun isActive() = active

            override suspend fun dismiss() {
                dismissed.add(active)
            }
        }
        val scope = object : CoroutineScope {
            // Unconfined runs coroutines started in this scope at once, so their effects are
            // visible when invoke returns.
            override val coroutineContext = kotlinx.coroutines.Dispatchers.Unconfined
        }
        val visible = Box(true)
        // An inactive check leaves visible true and never calls dismiss; an active one sets
        // visible to false and calls dismiss once.
        StateMachineTask(check(false), scope, visible, 1.toByte()).invoke()
        assertEquals(true, visible.value)
        StateMachineTask(check(true), scope, visible, 1.toByte()).invoke()
        assertEquals(false, visible.value)
        assertEquals(listOf(true), dismissed)
    }

    @Test
    fun progressActionOnlyOnEnabledNodes() {
        val node = SemanticsNodeRef(SemanticsNodeRef.Config())
        // A SET_PROGRESS entry yields the platform set-progress action with its label. Adding a
        // "Disabled" entry, whose value is only Unit, suppresses the action.
        node.config.entries[ActionKeys.SET_PROGRESS] = AccessibilityActionInfo("Seek", null)
        val info = AccessibilityNodeInfo.obtain()
        InstallUtils.addProgressAccessibilityAction(AccessibilityNodeWrapper(info), node)
        assertEquals(listOf(android.R.id.accessibilityActionSetProgress to "Seek"), info.actionList.map { it.id to it.label })
        node.config.entries["Disabled"] = kotlin.Unit
        val disabled = AccessibilityNodeInfo.obtain()
        InstallUtils.addProgressAccessibilityAction(AccessibilityNodeWrapper(disabled), node)
        assertTrue(disabled.actionList.isEmpty())
    }

    @Test
    fun handwritingFallbackAndWordSelection() {
        val edits = ArrayList<EditOperation>()
        val insert = InsertGesture.Builder().setTextToInsert("x").setInsertionPoint(PointF(1f, 1f))
        // Without fallback text the gesture returns 3 and adds no edit. With fallback text it
        // returns 5 and commits "typed" as a CommitTextEdit.
        assertEquals(3, InstallUtils.handleFallbackGesture(insert.build(), edits::add))
        assertEquals(5, InstallUtils.handleFallbackGesture(insert.setFallbackText("typed").build(), edits::add))
        // The cursor at 4 sits just after the two spaces of "ab  cd". With true, the batch sets
        // the selection there and then applies DeleteTextEdit(2, 0).
        InstallUtils.selectWordRange(RangeKit.pack(4, 4), AnnotatedText("ab  cd"), true, edits::add)
        assertEquals(listOf(CommitTextEdit(1, "typed"), EditBatch(arrayOf(SetSelectionEdit(4, 4), DeleteTextEdit(2, 0)))), edits)
    }

    @Test
    fun typefaceSpanFromResolvedFont() { // ComposeLambda kind 17
        val requests = ArrayList<Any>()
        val resolver = object : bz0 {
            // Records weight, style and synthesis for every request and always resolves to the
            // monospace typeface.
            override fun b(family: az0?, weight: a01, style: Int, synthesis: Int): k74 {
                requests.add(listOf(weight.a, style, synthesis))
                return j74(Typeface.MONOSPACE)
            }
        }
        val text = SpannableString("hello")
        // Styling 1..4 asks the resolver once, with weight 400, style 1 and synthesis 65535, and
        // sets exactly one dz0 span carrying that typeface over that range.
        ComposeLambda(text, c9(d9(resolver)), 17.toByte()).invoke(or3(null, null, wz0(1), null), 1, 4)
        val span = text.getSpans(0, 5, dz0::class.java).single()
        assertSame(Typeface.MONOSPACE, span.typeface)
        assertEquals(listOf(1, 4), listOf(text.getSpanStart(span), text.getSpanEnd(span)))
        assertEquals(listOf(listOf(400, 1, 65535)), requests)
    }

    @Test
    fun cam16OfWhiteAndFromJch() {
        // -1 is opaque white in ARGB, so lightness is about 100 and chroma near zero.
        val white = InstallUtils.argbToCam16(-1)
        assertEquals(100f, white.j, 0.1f)
        assertTrue(white.chroma < 3f)
        val red = InstallUtils.argbToCam16(0xFFFF0000.toInt())
        assertEquals(27.4f, red.hue, 0.5f)
        // Rebuilding from J, chroma and hue keeps the hue exactly and a*, b* within 0.01, so the
        // two conversions agree.
        val back = InstallUtils.cam16FromJch(red.j, red.chroma, red.hue)
        assertEquals(red.hue, back.hue, 0f)
        assertEquals(red.astar, back.astar, 0.01f)
        assertEquals(red.bstar, back.bstar, 0.01f)
    }

    @Test
    fun intrinsicsCachedPerDirection() {
        val loader = AssetFontLoader(object : ae {}, density, object : zy0 {}, object : w24 {}, emptyList<Any>(), false)
        // A second refresh in the same direction keeps the same cached object; switching to Rtl
        // replaces it.
        loader.refresh(op1.Ltr)
        val first = loader.cachedResult
        loader.refresh(op1.Ltr)
        assertSame(first, loader.cachedResult)
        loader.refresh(op1.Rtl)
        assertTrue(first !== loader.cachedResult)
    }

    @Test
    fun missingCompressedAssetReportsDiagnostic() { // logProfileCompressed
        ShadowLog.clear()
        val assets = RuntimeEnvironment.getApplication().assets
        // The executor runs tasks inline, so the logging has happened before the assertions run.
        val writer = AssetFontLoader(assets, { it.run() }, MultiTypeHolder(null, 0.toByte()), "base", File("x"))
        // A missing plain asset returns null and logs nothing. A missing name ending in
        // .compressed.prof also returns null but logs the compressed-profile diagnostic once.
        assertNull(writer.openAssetStream(assets, "dexopt/missing.prof"))
        assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty())
        assertNull(writer.openAssetStream(assets, "dexopt/missing.compressed.prof"))
        assertEquals(listOf("DIAGNOSTIC_PROFILE_IS_COMPRESSED"), ShadowLog.getLogsForTag("ProfileInstaller").map { it.msg })
    }

    class ResultReceiver(private val code: Int) : ProfileInstallReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Posts the code together with an IOException through a loader that holds this
            // receiver; the test reads the code back as the ordered broadcast's result.
            AssetFontLoader(context.assets, { it.run() }, MultiTypeHolder(this, 0.toByte()), "base", File("x"))
                .postMessage(code, IOException("disk"))
        }
    }

    @Test
    fun profileResultLoggedAndSetOnReceiver() {
        // Registers a ResultReceiver for an action specific to the code and sends an ordered
        // broadcast whose final receiver reads resultCode. Idling the main looper delivers both
        // before the value is returned.
        fun send(code: Int): Int {
            val context = RuntimeEnvironment.getApplication()
            var result = -1
            context.registerReceiver(ResultReceiver(code), IntentFilter("i6.RESULT$code"), Context.RECEIVER_EXPORTED)
            val last = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    result = resultCode
                }
            }
            context.sendOrderedBroadcast(Intent("i6.RESULT$code"), null, last, null, 0, null, null)
            shadowOf(Looper.getMainLooper()).idle()
            return result
        }
        ShadowLog.clear()
        assertEquals(7, send(7))
        assertEquals(1, send(1))
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        // Code 7 logs an error with the IOException attached, and code 1 logs a debug success
        // message.
        assertEquals(listOf("RESULT_IO_EXCEPTION" to Log.ERROR, "RESULT_INSTALL_SUCCESS" to Log.DEBUG), logs.map { it.msg to it.type })
        assertEquals("disk", logs[0].throwable.message)
    }

    /**
     * Insets with only an IME bottom inset of the given height.
     */
    private fun ime(height: Int) =
        WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, height)).build()

    @Test
    fun insetsListenerRegisteredAndDetached() { // MultiTaskFunction kind 10
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(view)
        val animator = InsetsAnimator(view, CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined))
        // Kind 10 hooks the animator to the view and returns the action that unhooks it.
        val dispose = MultiTaskFunction(animator, 10.toByte()).invoke(object : DisposableScope {}) as DisposeAction
        assertEquals(0, animator.insetsState.getIntValue())
        // With animating set, an apply records the IME height in lastInset and animation progress
        // writes its height into insetsState.
        animator.animating = true
        view.dispatchApplyWindowInsets(ime(300).toWindowInsets()!!)
        assertEquals(300, animator.lastInset)
        view.dispatchWindowInsetsAnimationProgress(ime(250).toWindowInsets()!!, emptyList())
        assertEquals(250, animator.insetsState.getIntValue())

        // After dispose neither callback reaches the animator: lastInset stays null and the state
        // keeps 250.
        dispose.dispose()
        animator.lastInset = null
        view.dispatchApplyWindowInsets(ime(300).toWindowInsets()!!)
        view.dispatchWindowInsetsAnimationProgress(ime(100).toWindowInsets()!!, emptyList())
        assertNull(animator.lastInset)
        assertEquals(250, animator.insetsState.getIntValue())
    }

    @Test
    fun keyboardAndBounds() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val edit = EditText(activity)
        activity.setContentView(edit)
        // The window gets focus first; focusInput then focuses the EditText and shows the soft
        // keyboard once the main looper runs its posted work.
        controller.windowFocusChanged(true)
        val imm = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        MultiTypeHolder(edit, 16.toByte()).focusInput()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(edit.isFocused)
        assertTrue(imm.isSoftInputVisible)
        MultiTypeHolder(edit, 16.toByte()).hideKeyboard()
        assertFalse(imm.isSoftInputVisible)

        // A holder built only from byte 10 wraps a Region, and setBounds sets that region to the
        // given rectangle.
        val region = MultiTypeHolder(10.toByte())
        region.setBounds(IntBounds(1, 2, 30, 40))
        assertEquals(AndroidRect(1, 2, 30, 40), (region.value as android.graphics.Region).bounds)
    }
}
