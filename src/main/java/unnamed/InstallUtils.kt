/*
 * Builds the pieces of an app-install screen (the install button row, progress indicators, app
 * icons and badges) and also holds unrelated helpers: database trigger and table-change flows, URL
 * and charset encoding, a lock-free segment list, CAM16 colour conversion, sparse-array compaction
 * and coroutine starting. Every render function follows one protocol: open a restart group, fold a
 * change check for each argument into a flags word, then either run the body or call
 * skipToGroupEnd. It then closes the group and stores a restart block holding the same arguments,
 * so the composer can rerun that function alone. renderInstallLayout drives the row through
 * renderInstallAccessory, renderToggleRow, renderStateContent and renderAction in that order, and
 * renderByStyle picks the card or the compact progress view. REMOVED_SENTINEL is state shared by
 * compactEntries and getEntry, and CLOSED_TOKEN ends the segment list that findOrCreateSegment
 * walks.
 */
package unnamed

import android.content.res.TypedArray
import android.graphics.Bitmap
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.view.inputmethod.HandwritingGesture

import androidx.sqlite.SQLiteConnection
import app.yuki.R

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import sun.misc.Unsafe

object InstallUtils {
    const val FIRST_CODE: Int = 9

    const val SECOND_CODE: Int = 10

    const val THIRD_CODE: Int = 12
    /**
     * Every component is positive infinity, so any finite component compares below it; the MIN
     * variants below mirror this with negative infinity.
     */
    val INFINITE_MAX_ONE: AnimVector1 = AnimVector1(Float.POSITIVE_INFINITY)
    val INFINITE_MAX_TWO: AnimVector2 = AnimVector2(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    val INFINITE_MAX_THREE: AnimVector3 = AnimVector3(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    val INFINITE_MAX_FOUR: AnimVector4 = AnimVector4(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    val INFINITE_MIN_ONE: AnimVector1 = AnimVector1(Float.NEGATIVE_INFINITY)
    val INFINITE_MIN_TWO: AnimVector2 = AnimVector2(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    val INFINITE_MIN_THREE: AnimVector3 = AnimVector3(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    val INFINITE_MIN_FOUR: AnimVector4 = AnimVector4(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    val RESUME_TOKEN: SymbolToken = SymbolToken("RESUME_TOKEN", 2.toByte())

    val SEED_CONFIG: ComposableBlock = ComposableBlock(799603274, false, ContentLambdas(12.toByte()))
    /**
     * findOrCreateSegment compares a segment's next slot to this object by identity; finding it
     * there ends the walk, and this token is returned in place of a segment.
     */
    val CLOSED_TOKEN: SymbolToken = SymbolToken("CLOSED", 2.toByte())
    val CODE_ARRAY: IntArray = intArrayOf(13, 15, 14)
    val EMPTY_STATE: BadgeShape = BadgeShape(2.toByte())
    /**
     * Marks a deleted slot in a SparseObjectArray's values. It is compared by identity only, so no
     * stored value can match it except this very object. compactEntries squeezes these slots out,
     * and getEntry reports them as null.
     */
    val REMOVED_SENTINEL: Any = Any()
    /**
     * This converter pair is the one createFloatState gives to every AnimatableValue it builds.
     */
    val PAIR_ONE: VectorConverter = VectorConverter(MappingLambdas(26.toByte()), ConversionLambdas(13.toByte()))
    val PAIR_TWO: VectorConverter = VectorConverter(MappingLambdas(27.toByte()), MappingLambdas(28.toByte()))
    val PAIR_THREE: VectorConverter = VectorConverter(MappingLambdas(29.toByte()), ConversionLambdas(0.toByte()))
    val PAIR_FOUR: VectorConverter = VectorConverter(ConversionLambdas(1.toByte()), ConversionLambdas(2.toByte()))
    val PAIR_FIVE: VectorConverter = VectorConverter(ConversionLambdas(3.toByte()), ConversionLambdas(4.toByte()))
    val PAIR_SIX: VectorConverter = VectorConverter(ConversionLambdas(5.toByte()), ConversionLambdas(6.toByte()))
    val PAIR_SEVEN: VectorConverter = VectorConverter(ConversionLambdas(7.toByte()), ConversionLambdas(8.toByte()))
    val PAIR_EIGHT: VectorConverter = VectorConverter(ConversionLambdas(9.toByte()), ConversionLambdas(10.toByte()))
    val PAIR_NINE: VectorConverter = VectorConverter(ConversionLambdas(11.toByte()), ConversionLambdas(12.toByte()))

    /**
     * Works in two phases: first it reads every trigger name into a list and closes the statement,
     * and only then does it drop the matching ones. This way no DROP runs while the SELECT is
     * still stepping over sqlite_master. Triggers whose names lack the prefix are left untouched.
     */
    fun dropFtsSyncTriggers(db: SQLiteConnection) {
        val names = CollectionKit.createListBuilder()
        val statement = db.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'")
        try {
            while (statement.step()) {
                names.add(statement.getText(0))
            }
        } catch (e: Throwable) {
            // Rethrowing inside try/finally closes the statement with the original error attached,
            // so a failure while closing is added to e instead of replacing it.
            try {
                throw e
            } finally {
                closeResource(statement, e)
            }
        }
        // Normal path: the statement is closed with no pending error, so a failure while closing
        // propagates to the caller.
        closeResource(statement, null)
        val iterator = CollectionKit.buildList(names).listIterator(0)
        while (iterator.hasNext()) {
            val name = iterator.next() as String
            if (TextKit.startsWith(name, "room_fts_content_sync_", false)) {
                // IF EXISTS keeps the statement harmless if the trigger is already gone by the
                // time its DROP runs.
                DataKit.execute(db, "DROP TRIGGER IF EXISTS " + name)
            }
        }
    }

    /**
     * URLEncoder uses form encoding, where a space becomes '+', while a literal '+' is already
     * escaped as %2B. Swapping '+' for %20 therefore only touches spaces. Example: "a b+c" encodes
     * to "a+b%2Bc", which becomes "a%20b%2Bc".
     */
    fun encodeUrlComponent(s: String): String {
        val encoded: String = java.net.URLEncoder.encode(s, "UTF-8")
        return TextKit.replace(encoded, "+", "%20")
    }

    /**
     * Takes one of three paths. A whole String is encoded directly with the encoder's charset, a
     * String slice is cut out with substring first, and any other CharSequence goes through
     * encoder.encode over a wrapped range. The encoder's own error and replacement settings
     * therefore only come into play for input that is not a String.
     */
    fun encodeToBytes(
        encoder: java.nio.charset.CharsetEncoder,
        input: CharSequence,
        start: Int,
        end: Int,
    ): ByteArray {
        val byteBuffer: ByteBuffer =
            if (input is String && start == 0 && end == input.length) {
                return input.toByteArray(encoder.charset())
            } else {
                if (input is String) {
                    return input.substring(start, end).toByteArray(encoder.charset())
                }
                encoder.encode(CharBuffer.wrap(input, start, end))
            }

        // The buffer's backing array is returned as is only when it starts at offset 0 and holds
        // exactly the encoded bytes. encode can allocate more room than it fills, for example 12
        // bytes of capacity for 10 bytes of output, and that case falls through to a copy.
        val result: ByteArray? = when {
            byteBuffer.hasArray() && (byteBuffer.arrayOffset() == 0) -> {
                val array: ByteArray = byteBuffer.array()
                if (array.size != byteBuffer.remaining()) null else array
            }

            else -> null
        }

        // Copies exactly remaining() bytes from the buffer's current position into a fresh array
        // of that size.
        return result ?: ByteArray(byteBuffer.remaining()).apply { byteBuffer.get(this) }
    }

    /**
     * Returns 3 without touching the sink when the gesture has no fallback text. Otherwise it
     * commits that text through the sink as a single edit and returns 5.
     */
    fun handleFallbackGesture(gesture: HandwritingGesture, sink: EditCommandSink): Int {
        val text: String = gesture.getFallbackText() ?: return 3
        sink.accept(CommitTextEdit(1, text))
        return 5
    }

    /**
     * Walks segments forward from the given one, reading each next pointer with a volatile read,
     * and returns the first segment whose id is at least segmentId and that is not removed. When a
     * segment has no successor, it builds one with id current.id + 1 and tries to link it by
     * compare-and-swap. Example: starting at id 3 and seeking 5 on a list that ends at 3, it
     * appends 4, moves onto it, appends 5 and returns 5.
     */
    fun findOrCreateSegment(
        segment: Segment,
        segmentId: Long,
        newSegmentFun: (Any?, Any?) -> Any?,
    ): Any {
        var start: Segment = segment
        while (true) {
            var current: Segment = start
            while (true) {
                // The test is >= rather than ==, so an id gap is accepted: seeking 5 can return
                // segment 7. A removed segment is passed over even when its id matches.
                if (current.id >= segmentId && !current.isRemoved()) {
                    return current
                }
                val next: Any? = UnsafeHolder.unsafe.getObjectVolatile(current, LinkedNode.NEXT_OFFSET)
                // The token is checked before the cast below because it is not a Segment.
                if (next === CLOSED_TOKEN) {
                    return CLOSED_TOKEN
                }
                val nextSegment = next as Segment?
                if (nextSegment != null) {
                    // Another segment already follows this one, so the outer loop restarts from
                    // it.
                    start = nextSegment
                    break
                }
                // The factory receives the boxed next id and the predecessor, and its result must
                // be a Segment.
                val created = newSegmentFun.invoke(current.id + 1L, current) as Segment
                var unsafe: Unsafe
                var offset: Long
                do {
                    unsafe = UnsafeHolder.unsafe
                    offset = LinkedNode.NEXT_OFFSET
                    // Only one thread can move the slot from null to a segment. A thread that
                    // loses sees a non-null next in the while condition, leaves this loop, and on
                    // the next pass follows the segment the winner linked.
                    if (unsafe.compareAndSwapObject(current, offset, null, created)) {
                        // If current was already marked removed, remove() is called on it again
                        // now that it has a successor.
                        if (current.isRemoved()) {
                            current.remove()
                        }
                        // On success the walk continues from the new segment, which is then
                        // checked against segmentId like any other.
                        current = created
                        break
                    }
                } while (unsafe.getObjectVolatile(current, offset) == null)
            }
        }
    }

    fun toFlowAdapter(source: ElementSource): Modifier {
        return SourceElement(source)
    }

    /**
     * Converts a packed ARGB int to CAM16 under ViewingSetup.DEFAULT. The channels are linearised
     * and mapped to XYZ, then to cone responses, which are adapted and compressed. Opponent
     * coordinates a and b follow, and from them come hue, lightness J, chroma, colourfulness and
     * the UCS values. The alpha byte is ignored.
     */
    fun argbToCam16(argb: Int): ColorAppearance {
        val k: ViewingSetup = ViewingSetup.DEFAULT
        // Each 8-bit channel is taken with shifts and a 255 mask. For 0xFF336699 that gives red
        // 0x33, green 0x66 and blue 0x99.
        val red: Float = ColorKit.linearized(argb shr 16 and 255)
        val green: Float = ColorKit.linearized(argb shr 8 and 255)
        val blue: Float = ColorKit.linearized(argb and 255)
        val toXyz = ColorKit.SRGB_TO_XYZ
        val r: Double = red.toDouble()
        val g: Double = green.toDouble()
        val b: Double = blue.toDouble()
        val xyzRow0 = toXyz[0]
        // Each XYZ component is one row of the 3x3 sRGB-to-XYZ matrix dotted with the linear (r,
        // g, b).
        val x: Double = xyzRow0[2] * b + (xyzRow0[1] * g + xyzRow0[0] * r)
        val xyzRow1 = toXyz[1]
        val y: Double = xyzRow1[2] * b + (xyzRow1[1] * g + xyzRow1[0] * r)
        val xyzRow2 = toXyz[2]
        val z: Double = b * xyzRow2[2] + (g * xyzRow2[1] + r * xyzRow2[0])
        val xyz: FloatArray = floatArrayOf(x.toFloat(), y.toFloat(), z.toFloat())
        val toCam = ColorKit.XYZ_TO_CAM16RGB
        val fx: Float = xyz[0]
        val fy: Float = xyz[1]
        val fz: Float = xyz[2]
        val camRow0 = toCam[0]
        // The XYZ vector is multiplied by a second 3x3 matrix, giving the cone-space responses
        // that the adaptation factors below scale.
        val rC: Float = camRow0[2] * fz + (camRow0[1] * fy + camRow0[0] * fx)
        val camRow1 = toCam[1]
        val gC: Float = camRow1[2] * fz + (camRow1[1] * fy + camRow1[0] * fx)
        val camRow2 = toCam[2]
        val bC: Float = fz * camRow2[2] + (fy * camRow2[1] + fx * camRow2[0])
        val rgbD: FloatArray = k.rgbD
        val z0: Float = k.z
        val aw: Float = k.aw
        // rgbD applies the viewing setup's per-channel adaptation factors.
        val rD: Float = rgbD[0] * rC
        val gD: Float = rgbD[1] * gC
        val bD: Float = rgbD[2] * bC
        val fl: Float = k.fl
        // Compression uses the absolute value, so a negative response is compressed by magnitude.
        // The next lines restore its sign with signum.
        val rAF: Float = Math.pow((Math.abs(rD) * fl / 100.0f).toDouble(), 0.41999998688697815).toFloat()
        val gAF: Float = Math.pow((Math.abs(gD) * fl / 100.0f).toDouble(), 0.41999998688697815).toFloat()
        val bAF: Float = Math.pow((Math.abs(bD) * fl / 100.0f).toDouble(), 0.41999998688697815).toFloat()
        // The map 400x/(x + 27.13) is bounded below 400 in magnitude: x = 27.13 gives exactly 200.
        val rA: Float = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f)
        val gA: Float = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f)
        val bA: Float = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f)
        // a is the red-green opponent axis and bb the yellow-blue one. u and p2 are weighted sums
        // of the same three responses, used for eccentricity and for the achromatic response.
        val a: Float = (-12.0f * gA + rA * 11.0f + bA) / 11.0f
        val bb: Float = (rA + gA - bA * 2.0f) / 9.0f
        val gA20: Float = gA * 20.0f
        val u: Float = (21.0f * bA + (rA * 20.0f + gA20)) / 20.0f
        val p2: Float = (rA * 40.0f + gA20 + bA) / 20.0f
        // atan2 returns degrees in (-180, 180], so the fix-up below brings the hue into [0, 360).
        // For example, -30 becomes 330.
        var hue: Float = Math.atan2(bb.toDouble(), a.toDouble()).toFloat() * 180.0f / 3.1415927f
        if (hue < 0.0f) {
            hue += 360.0f
        } else if (hue >= 360.0f) {
            hue -= 360.0f
        }
        val hueRadians: Float = hue * 3.1415927f / 180.0f
        // J is the achromatic response relative to the white point aw, raised to c·z and scaled by
        // 100. A colour matching the white point therefore gets J = 100.
        val j: Float = Math.pow((p2 * k.nbb / aw).toDouble(), (k.surroundFactor * z0).toDouble()).toFloat() * 100.0f
        // The hue used for eccentricity is raised by 360 below 20.14 degrees, so the cosine term
        // is evaluated on a hue range that starts at 20.14 instead of 0. The result combines that
        // term, the chroma induction factors and the radial size sqrt(a² + b²), and is scaled by a
        // factor that depends on n.
        val alpha: Float = Math.pow(
            ((Math.cos(((if (hue < 20.14) 360.0f + hue else hue) * 3.1415927f / 180.0f + 2.0f).toDouble()).toFloat()
                    + 3.8f) * 0.25f * 3846.1538f * k.nc * k.ncb * Math.sqrt((bb * bb + a * a).toDouble()).toFloat() / (u + 0.305f)).toDouble(),
            0.8999999761581421
        ).toFloat() * Math.pow((1.64f - Math.pow(0.28999999165534973, k.n.toDouble()).toFloat()).toDouble(), 0.7300000190734863).toFloat()
        // Chroma grows with the square root of lightness. At J = 25 it is half of alpha, because
        // sqrt(25 / 100) = 0.5.
        val chroma: Float = alpha * Math.sqrt((j / 100.0f).toDouble()).toFloat()
        val colorfulness: Float = k.flRoot * chroma
        Math.sqrt((alpha * z0 / (aw + 4.0f)).toDouble())
        // 43.85965 is 1 / 0.0228, so mstar = ln(1 + 0.0228·M) / 0.0228. It stays close to M when M
        // is small and grows logarithmically when M is large; M = 0 gives 0.
        val mstar: Float = Math.log((colorfulness * 0.0228f + 1.0f).toDouble()).toFloat() * 43.85965f
        val radians: Double = hueRadians.toDouble()
        val astar: Float = mstar * Math.cos(radians).toFloat()
        val bstar: Float = mstar * Math.sin(radians).toFloat()
        // The fourth value is 1.7·J / (1 + 0.007·J). J = 100 maps to 170 / 1.7 = 100, and J = 50
        // maps to 85 / 1.35 ≈ 62.96.
        return ColorAppearance(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar)
    }

    /**
     * Builds the same kind of result straight from lightness, chroma and hue, without any RGB
     * step. The three inputs are stored unchanged, so an out-of-range hue such as 370 is kept as
     * 370, although its a* and b* equal those of 10. Colourfulness, mstar and the UCS coordinates
     * use the same formulas as argbToCam16.
     */
    fun cam16FromJch(j: Float, c: Float, h: Float): ColorAppearance {
        val k: ViewingSetup = ViewingSetup.DEFAULT
        val m: Float = k.flRoot * c
        Math.sqrt((c / Math.sqrt(j / 100.0).toFloat() * k.z / (k.aw + 4.0f)).toDouble())
        val mstar: Float = Math.log(m * 0.0228 + 1.0).toFloat() * 43.85965f
        val hueRadians: Double = (3.1415927f * h / 180.0f).toDouble()
        val astar: Float = mstar * Math.cos(hueRadians).toFloat()
        val bstar: Float = mstar * Math.sin(hueRadians).toFloat()
        return ColorAppearance(h, c, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar)
    }

    /**
     * Stable in-place compaction: live entries slide down in order and keep their keys. Example:
     * keys [1, 2, 3] and values [A, REMOVED, B] become keys [1, 3, 3], values [A, B, null] and
     * size 2. Slots at or above the new size are meaningless, and vacated values are nulled so
     * they no longer hold references.
     */
    fun compactEntries(array: SparseObjectArray) {
        val size: Int = array.size
        val keys: IntArray = array.keys
        val values: Array<Any?> = array.values
        var newSize = 0
        for (index in 0..<size) {
            val value = values[index]
            if (value !== REMOVED_SENTINEL) {
                // Until the first removed slot, index equals newSize and nothing has to move.
                if (index != newSize) {
                    keys[newSize] = keys[index]
                    values[newSize] = value
                    values[index] = null
                }
                newSize++
            }
        }
        array.garbage = false
        array.size = newSize
    }

    /**
     * Follows WrappedDescriptor.original links until it reaches a ContextualDescriptor and returns
     * that descriptor's baseClass. Any other kind of descriptor, at any depth, yields null.
     */
    fun unwrapDescriptor(descriptor: Descriptor): ClassRef? = when (descriptor) {
        is ContextualDescriptor -> descriptor.baseClass
        is WrappedDescriptor -> unwrapDescriptor(descriptor.original)
        else -> null
    }

    /**
     * Maps each install state to its button text; Downloading shows "Cancel" because cancelling is
     * what the button does in that state. The singleton states are compared by equality, while
     * Downloading, Installed, UpdateAvailable and InstallFailed are matched by type. Anything else
     * goes to noWhenBranchMatched, with null as the result if that call returns.
     */
    fun getInstallButtonLabel(state: InstallState): String? {
        if (state == NotInstalled.INSTANCE) {
            return "Install"
        }
        if (state is Downloading) {
            return "Cancel"
        }
        if (state == Installing.INSTANCE) {
            return "Installing"
        }
        if (state == AwaitingConfirmation.INSTANCE) {
            return "Waiting for confirmation"
        }
        if (state is Installed) {
            return "Open"
        }
        if (state is UpdateAvailable) {
            return "Update"
        }
        if (state !is InstallFailed) {
            ErrorKit.noWhenBranchMatched()
            return null
        }
        return "Retry"
    }

    /**
     * The scope and the extra context are merged into newContext first. LAZY start gets a LazyTask
     * that keeps the block until it is started, and every other mode gets a StandaloneTask. start
     * is then called with the requested mode, and the task is returned to the caller.
     */
    fun startCoroutine(
        scope: CoroutineScope,
        context: CoroutineContext?,
        mode: CoroutineStart?,
        block: (Any?, Any?) -> Any?,
    ): StandaloneTask {
        val newContext: CoroutineContext = CoreKit.newContext(scope, context)
        val task: StandaloneTask = if (mode == CoroutineStart.LAZY) LazyTask(newContext, block) else StandaloneTask(newContext, true)
        task.start(mode, task, block)
        return task
    }

    /**
     * In defaults, bit 1 replaces context with EmptyContext and bit 2 replaces mode with
     * CoroutineStart.DEFAULT. For example, defaults = 3 ignores both arguments passed in.
     */
    @JvmStatic
    fun startCoroutineDefault(
        scope: CoroutineScope,
        context: CoroutineContext?,
        mode: CoroutineStart?,
        block: (Any?, Any?) -> Any?,
        defaults: Int,
    ): StandaloneTask {
        return startCoroutine(
            scope, if ((defaults and 1) != 0) EmptyContext else context,
            if ((defaults and 2) != 0) CoroutineStart.DEFAULT else mode,
            block
        )
    }

    fun applyPointerModifier(modifier: Modifier, factory: ModifierFactory): Modifier {
        return modifier.then(ComposedElement(factory))
    }

    /**
     * The offset packs the start in its high 32 bits and the end in its low 32 bits. In word mode
     * the range grows over whitespace on one side: backwards when the code point before the start
     * is a space and the one after the end is a letter or punctuation, or forwards in the mirror
     * case. Example: with spaces at 3 and 4, start 5 moves back to 3.
     */
    fun selectWordRange(offset: Long, content: AnnotatedText, wordMode: Boolean, sink: EditCommandSink) {
        var range: Long = offset
        if (wordMode) {
            var start: Int = (range shr 32).toInt()
            var end: Int = (range and 4294967295L).toInt()
            // When the range touches either end of the text, 10 stands in for the missing
            // neighbouring code point.
            var after = 10
            var before: Int =
                if (start > 0) Character.codePointBefore(content, start) else 10
            if (end < content.text.length) {
                after = Character.codePointAt(content, end)
            }
            if (CharKit.isSpaceCodePoint(before)
                && (CharKit.isLetterCodePoint(after) || CharKit.isPunctuationCodePoint(after))
            ) {
                do {
                    start -= Character.charCount(before)
                    // Stopping at 0 prevents codePointBefore from being asked for the code point
                    // before the first character.
                    if (start == 0) {
                        break
                    }
                    before = Character.codePointBefore(content, start)
                } while (CharKit.isSpaceCodePoint(before))
                range = RangeKit.pack(start, end)
            } else if (CharKit.isSpaceCodePoint(after)
                && (CharKit.isLetterCodePoint(before) || CharKit.isPunctuationCodePoint(before))
            ) {
                while (true) {
                    end += Character.charCount(after)
                    // Reaching the end of the text stops the loop before codePointAt could read
                    // past it.
                    if (end != content.text.length) {
                        after = Character.codePointAt(content, end)
                        if (CharKit.isSpaceCodePoint(after)) {
                            continue
                        }
                    }
                    range = RangeKit.pack(start, end)
                    break
                }
            }
        }
        // The cursor collapses to the end of the range, widened or not. The delete edit is sized
        // by the full range length, and both edits go to the sink as one EditBatch.
        val cursor = (4294967295L and range).toInt()
        val selection = SetSelectionEdit(cursor, cursor)
        val length = TextRangeKit.length(range)
        val edits = arrayOf<EditOperation>(selection, DeleteTextEdit(length, 0))
        sink.accept(EditBatch(edits))
    }

    /**
     * Uses three remembered slots in a fixed order: the CachedValueHolder, the update block and
     * the view. The composer hands out remembered values by position, so these calls must happen
     * in the same order on every pass. The holder is rebuilt when source changes, the block when
     * the holder or key changes, and the view when the holder changes.
     */
    fun rememberCachedValue(
        key: ShapeSpec,
        source: ValueSource,
        composer: Composer,
        changed: Int,
    ): CachedValueView {
        val sourceChanged: Boolean = composer.changed(source)
        var rememberedKey: Any? = composer.rememberedValue()
        val cachedKey: Any = Composer.Empty
        if (sourceChanged || rememberedKey === cachedKey) {
            rememberedKey = CachedValueHolder(key, source)
            composer.updateRememberedValue(rememberedKey)
        }
        val cachedValue: CachedValueHolder = rememberedKey as CachedValueHolder

        // The non-short-circuit `or` makes changed(cachedValue) run on every pass, keeping the
        // slot sequence fixed. The key bits work as follows: with (changed & 0xE) = 0, 0 xor 6 = 6
        // > 4, so the composer is asked. With 4, the caller already reports a change. With 2, 2
        // xor 6 = 4 and 2 & 6 ≠ 4, so the key counts as unchanged.
        val invalidateCurrentCache: Boolean =
            composer.changed(cachedValue) or
                    ((((changed and 0xe) xor 6) > 4 && composer.changed(key)) || (changed and 6) == 4)
        var rememberedCacheBlock: Any? = composer.rememberedValue()
        if (invalidateCurrentCache || rememberedCacheBlock === cachedKey) {
            rememberedCacheBlock = CacheUpdateBlock(cachedValue, key, null, 4.toByte())
            composer.updateRememberedValue(rememberedCacheBlock)
        }

        // The effect is keyed on key and cachedValue, so the update block is relaunched whenever
        // either one changes.
        CollectionKit.launchedEffect(key, cachedValue, rememberedCacheBlock as (Any?, Any?) -> Any?, composer)

        val cacheNeedsInit: Boolean = composer.changed(cachedValue)
        var rememberedView: Any? = composer.rememberedValue()
        if (cacheNeedsInit || rememberedView === cachedKey) {
            rememberedView = CachedValueView(cachedValue)
            composer.updateRememberedValue(rememberedView)
        }

        return rememberedView as CachedValueView
    }

    /**
     * Always throws. A null serialName means no class discriminator was found. Otherwise the
     * message names the missing subclass and states what the subclass and the base class need in
     * order to be registered.
     */
    fun throwSerializerNotFound(baseClass: ClassRef, serialName: String?): Nothing {
        val scope = "in the polymorphic scope of '" + baseClass.simpleName() + "'"
        val message: String
        if (serialName == null) {
            message = StringKit.concatWithSuffix('.', "Class discriminator was missing and no default serializers were registered ", scope)
        } else {
            val builder = BuilderKit.builderOf(
                "Serializer for subclass '", serialName, "' is not found ", scope,
                ".\nCheck if class with serial name '"
            )
            BuilderKit.appendAll(
                builder, serialName,
                "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '",
                serialName, "' has to be '@Serializable', and the base class '"
            )
            message = builder.append(baseClass.simpleName()).append("' has to be sealed and '@Serializable'.").toString()
        }
        throw SerializationFailure(message)
    }

    suspend fun applyTransformations(
        result: ImageResult,
        request: RequestInfo,
        options: ImageOptions,
        updaters: NodeUpdaters,
    ): ImageResult? {
        val transformations = ExtrasKit.fromRequest(request, RequestKeys.TRANSFORMATIONS) as List<*>
        // With no transformations configured, the original result is returned unchanged.
        if (transformations.isEmpty()) {
            return result
        }
        val image = result.image
        val isBitmap = image is BitmapContent
        // A result that is not a bitmap is only converted when the request sets
        // TRANSFORM_NON_BITMAPS. Otherwise the result passes through untouched.
        if (!isBitmap && !(ExtrasKit.fromRequest(request, RequestKeys.TRANSFORM_NON_BITMAPS) as Boolean)) {
            return result
        }
        var bitmap: Bitmap
        if (isBitmap) {
            bitmap = (image as BitmapContent).bitmap
            val config: Bitmap.Config? = bitmap.config
            // A bitmap whose config is null is checked as ARGB_8888, and any config outside
            // SUPPORTED is redrawn into a new bitmap using the BITMAP_CONFIG option.
            val safeConfig: Bitmap.Config = config ?: Bitmap.Config.ARGB_8888
            if (!ArrayKit.contains(BitmapConfigs.SUPPORTED, safeConfig)) {
                bitmap = CoreKit.toBitmap(
                    LangKit.asDrawable(image, options.context.resources),
                    ExtrasKit.fromOptions(options, OptionKeys.BITMAP_CONFIG) as Bitmap.Config, options.size, options.scale,
                    options.precision == SizePrecision.INEXACT
                )
            }
        } else {
            // A non-bitmap image is drawn into a bitmap at the option's size and scale. Inexact
            // precision is passed on as a flag.
            bitmap = CoreKit.toBitmap(
                LangKit.asDrawable(image, options.context.resources),
                ExtrasKit.fromOptions(options, OptionKeys.BITMAP_CONFIG) as Bitmap.Config, options.size, options.scale,
                options.precision == SizePrecision.INEXACT
            )
        }
        val count = transformations.size
        for (index in 0 until count) {
            if (transformations[index] != null) {
                CastKit.fail()
                return null
            }
            // a missing transformation cannot be applied
            throw NullPointerException()
        }
        return ImageResult(BitmapContent(bitmap), result.sampled, result.source, result.key)
    }

    /**
     * Runs the block in current plus context along one of three paths. If the merged context is
     * identical to the current one, the block starts undispatched in a ScopeTask. If the
     * interceptor differs, the block is dispatched and the caller may suspend. If only other
     * elements differ, the block runs undispatched with the thread context swapped in.
     */
    fun withContextSuspend(
        context: CoroutineContext,
        block: (Any?, Any?) -> Any?,
        continuation: TaskContinuation,
    ): Any? {
        val current: CoroutineContext = continuation.context()
        // When the fold over the new context returns true, the contexts are combined through
        // foldCopies; otherwise a plain plus is used.
        val merged: CoroutineContext =
            if (!(context.fold(FoldLambdas(8.toByte()), false) as Boolean)) {
                current.plus(context)
            } else {
                CoreKit.foldCopies(current, context, false)
            }

        // Called on the merged context before any of the three paths starts work.
        CoreKit.ensureActive(merged)

        if (merged === current) {
            val scopeTask = ScopeTask(continuation, merged)
            return StartKit.startUndispatched(scopeTask, true, scopeTask, block)
        }

        val interceptorKey = SharedConstants.INTERCEPTOR_KEY
        if (merged.get(interceptorKey) != current.get(interceptorKey)) {
            val task = DispatchedTask(continuation, merged)
            try {
                ContinuationKit.resumeCancellable(
                    ContinuationKit.intercepted(ContinuationKit.createUnintercepted(task, task, block)),
                    Unit
                )
            } catch (e: Throwable) {
                FailureKit.handle(task, e)
                throw NullPointerException()
            }

            var unsafe: Unsafe
            var offset: Long
            // The decision word starts at 0. If the dispatched block already completed, its
            // unboxed state is returned, and a CompletedFailure is thrown as its cause. Otherwise
            // a compare-and-swap from 0 to 1 records the suspension and COROUTINE_SUSPENDED is
            // returned. A lost compare-and-swap repeats the read, so a completion that lands at
            // the same moment is still seen.
            do {
                unsafe = UnsafeHolder.unsafe
                offset = DispatchedTask.DECISION_OFFSET
                val decision: Int = unsafe.getIntVolatile(task, offset)
                if (decision != 0) {
                    if (decision == 2) {
                        val completionState: Any? = ExtrasKit.unboxState(task.state())
                        if (completionState is CompletedFailure) {
                            throw completionState.cause
                        }
                        return completionState
                    }
                    ErrorKit.illegalState("Already suspended")
                    return null
                }
            } while (!unsafe.compareAndSwapInt(task, offset, 0, 1))
            return SuspendMarker.COROUTINE_SUSPENDED
        }

        val undispatched = UndispatchedTask(continuation, merged)
        val taskContext = undispatched.context
        // The new context's thread state is installed only while the block runs synchronously. The
        // finally block restores the previous state even when the block throws.
        val oldState: Any? = ThreadContextKit.update(taskContext, null)
        try {
            return StartKit.startUndispatched(undispatched, true, undispatched, block)
        } finally {
            ThreadContextKit.restore(taskContext, oldState)
        }
    }

    @JvmStatic
    fun createFloatState(f: Float): AnimatableValue {
        // Each call makes a new AnimatableValue with PAIR_ONE as its converter and 0.01 as its
        // third argument.
        return AnimatableValue(f, PAIR_ONE, 0.01f, 8)
    }

    /**
     * Shows a placeholder when str is null or the image has not loaded successfully; otherwise it
     * draws the image full width at 16:9, clipped to rounded corners. Each early return must end
     * the restart group itself and set its own restart block, because the shared ending below is
     * skipped.
     */
    fun renderAppIcon(str: String?, composer: Composer, changed: Int) {
        composer.startRestartGroup(-2057171839)
        // The argument's bits are 4 when str changed and 2 when it did not. (flags & 0x13) != 18
        // then asks for execution unless only those 'unchanged' bits are set.
        val flags: Int = (if (composer.changed(str)) 4 else 2) or changed
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            if (str == null) {
                composer.startReplaceGroup(-317825695)
                renderPlaceholder(6, composer)
                composer.endGroup(false)
                val scope: RecomposeScope? = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = IconRestartBlock(str, changed, 3.toByte())
                }
                return
            }
            // Every branch opens a replace group with its own key, empty or not, so switching
            // branches shows the composer a different group instead of reusing the previous
            // content.
            composer.startReplaceGroup(-317764191)
            composer.endGroup(false)
            val image = DataKit.rememberImage(str, composer)
            val flow = image.stateFlow
            // The collected state starts from the flow's current value, so the first frame already
            // reflects whatever has loaded.
            val loadState = StateKit.collectAsState(flow, flow.valueHolder.getValue(), composer, 0, 0).getValue() as ImageLoadState
            if (loadState !is ImageLoadSuccess) {
                composer.startReplaceGroup(-317560831)
                renderPlaceholder(6, composer)
                composer.endGroup(false)
                val scope: RecomposeScope? = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = IconRestartBlock(str, changed, 4.toByte())
                }
                return
            }
            composer.startReplaceGroup(-317499327)
            composer.endGroup(false)
            val modifier: Modifier = ClipKit.clip(
                ModifierKit.aspectRatio(SizeKit.fillMaxWidth(EmptyModifier.INSTANCE, 1.0f), 1.7777778f, false),
                ShapeTokens.ROUNDED
            )
            var rememberedSemantics: Any? = composer.rememberedValue()
            // This semantics lambda has no inputs, so it is created once and reused on every later
            // pass.
            if (rememberedSemantics === Composer.Empty) {
                rememberedSemantics = SemanticsLambdas(24.toByte())
                composer.updateRememberedValue(rememberedSemantics)
            }
            ImageKit.asyncImage(
                image,
                SemanticsKit.semantics(modifier, rememberedSemantics as (Any?) -> Any?),
                null,
                ScaleModes.DEFAULT_SCALE,
                0.0f,
                composer,
                24624,
                104
            )
        } else {
            composer.skipToGroupEnd()
        }

        val endRestartGroup: RecomposeScope? = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = IconRestartBlock(str, changed, 5.toByte())
        }
    }

    /**
     * Emits a box layout node that wraps a 16:9 rounded placeholder. The node steps run in a fixed
     * order: start the node, create or reuse it, set the measure policy, locals, key hash and
     * modifier, compose the children, then end the node group. renderInstalledBadge,
     * renderInstallCard and renderInstallLayout emit their nodes in the same sequence.
     */
    fun renderPlaceholder(changed: Int, composer: Composer) {
        composer.startRestartGroup(1098458563)

        val flags: Int =
            if ((changed and 6) == 0) (if (composer.changedInt(1)) 4 else 2) or changed else changed
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            val empty = EmptyModifier.INSTANCE
            val aspect: Modifier = ModifierKit.aspectRatio(SizeKit.fillMaxWidth(empty, 1.0f), 1.7777778f, false)
            val shape: ShapeSpec = ShapeTokens.ROUNDED
            val modifier: Modifier = ClipKit.clip(aspect, shape)
            val policy = BoxKit.boxPolicy(SharedConstants.BOX_ALIGNMENT, false)
            val compositeKeyHashCode: Int = java.lang.Long.hashCode(composer.compoundKeyHash)
            val locals = composer.currentLocals()
            val materialized: Modifier = CoreKit.materializeModifier(composer, modifier)
            composer.startNode()
            // A new node is created only while inserting, that is on this node's first
            // composition; later passes reuse the existing node.
            if (composer.inserting) {
                composer.createNode(NodeConstructors.NODE_CONSTRUCTOR)
            } else {
                composer.useNode()
            }
            NodeKit.set(NodeUpdaters.SET_MEASURE_POLICY, composer, policy)
            NodeKit.set(NodeUpdaters.SET_LOCALS, composer, locals)
            NodeKit.set(NodeUpdaters.SET_KEY_HASH, composer, compositeKeyHashCode)
            NodeKit.applyKeyHash(composer)
            NodeKit.set(NodeUpdaters.SET_MODIFIER, composer, materialized)
            composer.startReplaceGroup(1231760203)
            ButtonKit.placeholderBox(
                ModifierKit.aspectRatio(SizeKit.fillMaxWidth(empty, 1.0f), 1.7777778f, false),
                shape, false, composer, 432, 0
            )
            composer.endGroup(false)
            composer.endGroup(true)
        } else {
            composer.skipToGroupEnd()
        }

        val endRestartGroup: RecomposeScope? = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = PlaceholderRestartBlock(changed)
        }
    }

    fun renderInstallProgress(progress: ProgressInfo, composer: Composer, changed: Int) {
        composer.startRestartGroup(523635074)
        val flags: Int = (if (composer.changedInstance(progress)) 4 else 2) or changed
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            // A 20-unit box tagged "installProgress" animates between contents as the value of
            // progress() changes.
            val modifier: Modifier = ModifierKit.tag(SizeKit.size(EmptyModifier.INSTANCE, 20.0f), "installProgress")
            AnimationKit.animatedContent(progress.progress(), modifier, ColorKit.COMPACT_PROGRESS_CONTENT, composer, 432)
        } else {
            composer.skipToGroupEnd()
        }

        val endRestartGroup: RecomposeScope? = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = ProgressRestartBlock(progress, changed, 1.toByte())
        }
    }

    /**
     * A null value shows an indeterminate bar. A number is animated first, and the bar reads the
     * animated value through a remembered lambda.
     */
    fun renderLinearProgress(f: Float?, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1119099220)
        val flags: Int =
            if ((changed and 6) == 0) (if (composer.changed(f)) 4 else 2) or changed else changed
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            if (f == null) {
                composer.startReplaceGroup(-1548639112)
                IndicatorKit.indeterminateLinear(null, 0L, 0L, null, null, 0.0f, 0.0f, 0.0f, 0.0f, composer, 0)
                composer.endGroup(false)
                val scope: RecomposeScope? = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = IndicatorRestartBlock(f, changed, 2.toByte())
                }
                return
            }
            composer.startReplaceGroup(-1548579530)
            composer.endGroup(false)
            val progress: Float = AnimationKit.animateProgress(f, composer)
            val progressChanged: Boolean = composer.changedFloat(progress)
            var progressLambda: Any? = composer.rememberedValue()
            if (progressChanged || progressLambda === Composer.Empty) {
                // The lambda captures the animated float and is rebuilt whenever changedFloat
                // reports a new value, so the indicator always reads the latest one.
                progressLambda = { progress }
                composer.updateRememberedValue(progressLambda)
            }
            IndicatorKit.linear(
                progressLambda as () -> Any?, null, 0L, 0L, null, null, 0.0f, null, 0.0f, 0.0f, composer, 0
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = IndicatorRestartBlock(f, changed, 3.toByte())
        }
    }

    fun createDefaultController(): CompletableTask {
        // The task is created with initParent(null), so it starts with no parent.
        val task = CompletableTask(true)
        task.initParent(null)
        return task
    }

    fun renderActionRow(handler: InstallActionHandler, composer: Composer, changed: Int) {
        composer.startRestartGroup(106905779)
        val flags: Int = (if (composer.changed(handler)) 4 else 2) or changed
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            // Bits 0xE equal 4 only when the composer reported the handler as changed. Only then
            // is the click lambda rebuilt.
            val handlerChanged: Boolean = (flags and 0xe) == 4
            var onClick: Any? = composer.rememberedValue()
            if (handlerChanged || onClick === Composer.Empty) {
                onClick = ActionClickLambdas(handler, 1.toByte())
                composer.updateRememberedValue(onClick)
            }
            ModifierKit.iconButton(
                onClick as () -> Any?, null, false, null, null, ColorKit.ACTION_ICON_CONTENT, composer, 1572864, 62
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ActionRestartBlock(handler, changed, 18.toByte())
        }
    }

    /**
     * A style with ordinal 0 renders the full card and ordinal 1 the compact progress; any other
     * ordinal throws. The style contributes bits 32 or 16, but only the progress bits (flags &
     * 0xE) are passed on to the child.
     */
    fun renderByStyle(progress: ProgressInfo, style: ProgressStyle, composer: Composer, changed: Int) {
        composer.startRestartGroup(1964580842)
        val flags: Int =
            (if (composer.changedInstance(progress)) 4 else 2) or changed or (if (composer.changedInt(style.ordinal)) 32 else 16)
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            val ordinal = style.ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw StringKit.invalidGroup(-1823418472, composer, false)
                }
                composer.startReplaceGroup(-1823414417)
                renderInstallProgress(progress, composer, flags and 0xe)
                composer.endGroup(false)
            } else {
                composer.startReplaceGroup(-1823416883)
                renderInstallCard(progress, composer, flags and 0xe)
                composer.endGroup(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = GroupLambdas(18.toByte(), changed, progress, style)
        }
    }

    /**
     * The label state is created once from the first statusText and updated only while progress()
     * is non-null. When progress becomes null, the visibility target turns false while the label
     * still holds its last text, which the exit animation can show.
     */
    fun renderInstalledState(progress: ProgressInfo, composer: Composer, changed: Int) {
        composer.startRestartGroup(1603131463)
        val flags: Int = (if (composer.changedInstance(progress)) 4 else 2) or changed
        var hasProgress = false
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            if (progress.progress() != null) {
                hasProgress = true
            }
            val cachedValue: Any = Composer.Empty
            var rememberedLabel: Any? = composer.rememberedValue()
            if (rememberedLabel === cachedValue) {
                rememberedLabel = MutableStateKit.mutableStateOf(progress.statusText())
                composer.updateRememberedValue(rememberedLabel)
            }
            val mutableState: MutableState = rememberedLabel as MutableState
            var rememberedVisibility: Any? = composer.rememberedValue()
            if (rememberedVisibility === cachedValue) {
                rememberedVisibility = VisibilityState(hasProgress)
                composer.updateRememberedValue(rememberedVisibility)
            }
            val mutableTransitionState: VisibilityState = rememberedVisibility as VisibilityState
            if (hasProgress) {
                mutableState.setValue(progress.statusText())
            }
            mutableTransitionState.setTarget(hasProgress)
            LangKit.animatedVisibility(
                mutableTransitionState,
                null,
                TransitionKit.enterExpand(SpecKit.sizeSpec(), 2).plus(TransitionKit.enterSlide(SpecKit.defaultSpec(), 14)),
                TransitionKit.exitShrink(SpecKit.sizeSpec(), 2).plus(TransitionKit.exitSlide(SpecKit.defaultSpec(), 14)),
                null,
                LangKit.rememberComposableBlock(437295727, LabelLambdas(mutableState, 7.toByte()), composer),
                composer,
                196608
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ProgressRestartBlock(progress, changed, 2.toByte())
        }
    }

    /**
     * Remembers the last failure's error and refreshes it only while state is InstallFailed. The
     * toggle row is visible exactly when state is a failure, and it keeps the old error while
     * hiding. The 0x40 bit decides whether the handler is compared by changed or by
     * changedInstance.
     */
    fun renderAction(state: InstallState, handler: InstallActionHandler, composer: Composer, changed: Int) {
        composer.startRestartGroup(1616968656)
        var flags: Int =
            if ((changed and 6) == 0) (if (composer.changedInstance(state)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            flags = flags or (if (if ((changed and 0x40) == 0) composer.changed(handler) else composer.changedInstance(handler)) 32 else 16)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            val failed: InstallFailed? = if (state is InstallFailed) state else null
            var rememberedError: Any? = composer.rememberedValue()
            if (rememberedError === Composer.Empty) {
                rememberedError = MutableStateKit.mutableStateOf(failed?.error)
                composer.updateRememberedValue(rememberedError)
            }
            val mutableState: MutableState = rememberedError as MutableState
            if (failed != null) {
                mutableState.setValue(failed.error)
            }
            renderToggleRow(
                failed != null,
                LangKit.rememberComposableBlock(-1129251135, GroupLambdas(mutableState, handler, 17.toByte()), composer),
                composer,
                48
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ItemLambdas(6.toByte(), changed, state, handler)
        }
    }

    fun renderDialogContent(
        item: ListingItem,
        onClick: () -> Any?,
        modifier: Modifier,
        enabled: Boolean,
        onAction: (Any?) -> Any?,
        label: String?,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(-1953872427)
        // Each of the six arguments adds its 'changed' bit or its 'unchanged' bit. The unchanged
        // bits sum to 2 + 16 + 128 + 1024 + 8192 + 65536 = 74898, and the mask 0x12493 is that sum
        // plus bit 1. The body may be skipped only when every argument reports unchanged.
        val flags: Int = changed or
                (if (composer.changedInstance(item)) 4 else 2) or
                (if (composer.changedInstance(onClick)) 32 else 16) or
                (if (composer.changed(modifier)) 256 else 128) or
                (if (composer.changedBoolean(enabled)) 2048 else 1024) or
                (if (composer.changedInstance(onAction)) 16384 else 8192) or
                (if (composer.changed(label)) 131072 else 65536)
        if (composer.shouldExecute(flags and 1, (0x12493 and flags) != 74898)) {
            val shape: ShapeSpec = ShapeTokens.ROUNDED
            val colors = ModifierKit.cardColors(ColorTokens.SURFACE, 0L, composer, 6, 14)
            val filled: Modifier = SizeKit.fillMaxWidth(modifier, 1.0f)
            CoreKit.card(
                onClick,
                if (label != null) SemanticsKit.semanticsMerged(filled, true, DescriptionLambdas(label, 6.toByte())) else filled,
                false,
                shape,
                colors,
                null,
                LangKit.rememberComposableBlock(-1564778752, DialogContentLambdas(0.toByte(), item, onAction, enabled), composer),
                composer,
                ((flags shr 3) and 0xe) or 0x6000c00
            )
        } else {
            composer.skipToGroupEnd()
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = DialogRestartBlock(item, onClick, modifier, enabled, onAction, label, changed)
        }
    }

    /**
     * Lays out one row: an optional leading accessory, the uninstall toggle, the main action
     * button, an optional trailing accessory and the error action, spaced 12 apart. Each bit in
     * defaults marks an omitted argument: 4 modifier, 8 enabled, 0x10 emphasized, 0x20
     * showUninstall, 0x40 style, 0x80 position. The resolved values go into the restart block, so
     * a rerun sees them as passed.
     */
    fun renderInstallLayout(
        state: InstallState,
        handler: InstallActionHandler,
        modifier: Modifier?,
        enabled: Boolean,
        emphasized: Boolean,
        showUninstall: Boolean,
        style: ProgressStyle?,
        position: AccessoryPosition?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        var isEnabled: Boolean = enabled
        var isEmphasized: Boolean = emphasized
        var uninstallVisible: Boolean = showUninstall
        composer.startRestartGroup(-886540820)
        var flags: Int =
            if ((changed and 6) == 0) (if (composer.changedInstance(state)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            flags = flags or (if (if ((changed and 0x40) == 0) composer.changed(handler) else composer.changedInstance(handler)) 32 else 16)
        }
        val modifierDefault = defaults and 4
        // An omitted argument gets both of its bits (here 0x180). That includes the 128 bit the
        // skip test expects, so an omitted argument never forces the body to run.
        if (modifierDefault != 0) {
            flags = flags or 0x180
        } else if ((changed and 0x180) == 0) {
            flags = flags or (if (composer.changed(modifier)) 256 else 128)
        }
        val enabledDefault = defaults and 8
        if (enabledDefault != 0) {
            flags = flags or 0xc00
        } else if ((changed and 0xc00) == 0) {
            flags = flags or (if (composer.changedBoolean(isEnabled)) 2048 else 1024)
        }
        val emphasizedDefault = defaults and 0x10
        if (emphasizedDefault != 0) {
            flags = flags or 0x6000
        } else if ((changed and 0x6000) == 0) {
            flags = flags or (if (composer.changedBoolean(isEmphasized)) 16384 else 8192)
        }
        val uninstallDefault = defaults and 0x20
        if (uninstallDefault != 0) {
            flags = flags or 0x30000
        } else if ((0x30000 and changed) == 0) {
            flags = flags or (if (composer.changedBoolean(uninstallVisible)) 131072 else 65536)
        }
        val styleDefault = defaults and 0x40
        if (styleDefault != 0) {
            flags = flags or 0x180000
        } else if ((changed and 0x180000) == 0) {
            flags = flags or (if (composer.changedInt(style?.ordinal ?: -1)) 1048576 else 524288)
        }
        val positionDefault = defaults and 0x80
        if (positionDefault != 0) {
            flags = flags or 0xc00000
        } else if ((changed and 0xc00000) == 0) {
            flags = flags or (if (composer.changedInt(position?.ordinal ?: -1)) 8388608 else 4194304)
        }
        val finalPosition: AccessoryPosition?
        val finalStyle: ProgressStyle?
        val finalModifier: Modifier?
        if (composer.shouldExecute(flags and 1, (flags and 0x492493) != 4793490)) {
            // Defaults when omitted: the empty modifier, enabled true, emphasized false, uninstall
            // hidden, Linear style and Trailing position.
            finalModifier = if (modifierDefault != 0) EmptyModifier.INSTANCE else modifier
            if (enabledDefault != 0) {
                isEnabled = true
            }
            if (emphasizedDefault != 0) {
                isEmphasized = false
            }
            if (uninstallDefault != 0) {
                uninstallVisible = false
            }
            finalStyle = if (styleDefault != 0) ProgressStyle.Linear else style
            val trailing: AccessoryPosition = AccessoryPosition.Trailing
            finalPosition = if (positionDefault != 0) trailing else position
            val stateChanged: Boolean = composer.changedInstance(state)
            var rememberedSemantics: Any? = composer.rememberedValue()
            // The semantics lambda captures state and is rebuilt whenever the state instance
            // changes.
            if (stateChanged || rememberedSemantics === Composer.Empty) {
                rememberedSemantics = StateSemanticsLambdas(state, 9.toByte())
                composer.updateRememberedValue(rememberedSemantics)
            }
            val rowModifier: Modifier = SemanticsKit.semanticsMerged(finalModifier, false, rememberedSemantics as (Any?) -> Any?)
            val rowPolicy = RowKit.rowPolicy(
                SpacedArrangement(12.0f, true, ErrorKit(1.toByte())), SharedConstants.ROW_ALIGNMENT, composer, 54
            )
            val compositeKeyHashCode: Int = java.lang.Long.hashCode(composer.compoundKeyHash)
            val locals = composer.currentLocals()
            val materialized: Modifier = CoreKit.materializeModifier(composer, rowModifier)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(NodeConstructors.NODE_CONSTRUCTOR)
            } else {
                composer.useNode()
            }
            NodeKit.set(NodeUpdaters.SET_MEASURE_POLICY, composer, rowPolicy)
            NodeKit.set(NodeUpdaters.SET_LOCALS, composer, locals)
            NodeKit.set(NodeUpdaters.SET_KEY_HASH, composer, compositeKeyHashCode)
            NodeKit.applyKeyHash(composer)
            NodeKit.set(NodeUpdaters.SET_MODIFIER, composer, materialized)
            if (finalPosition == AccessoryPosition.Leading) {
                composer.startReplaceGroup(-253160733)
                // (flags >> 15) & 0x70 moves style's bits from 524288 or 1048576 down to 16 or 32,
                // the slot renderInstallAccessory reads for style. For example, 1048576 >> 15 =
                // 32.
                renderInstallAccessory(state, finalStyle, composer, (flags and 0xe) or ((flags shr 15) and 0x70))
                composer.endGroup(false)
            } else {
                composer.startReplaceGroup(-253084814)
                composer.endGroup(false)
            }
            // The uninstall button only appears for an Installed state, and only when uninstall is
            // enabled for this row.
            renderToggleRow(
                uninstallVisible && state is Installed,
                LangKit.rememberComposableBlock(1178952319, UninstallLambdas(handler, isEnabled), composer),
                composer,
                48
            )
            val actionStyle = ActionStyle(isEmphasized, uninstallVisible)
            val stateFlags: Int = flags and 0xe
            val pairFlags: Int = flags and 0x7e
            // (flags >> 3) & 0x380 moves enabled's bits from 1024 or 2048 down to 128 or 256,
            // where renderStateContent reads them. pairFlags carries state's and handler's bits
            // unchanged.
            renderStateContent(state, handler, isEnabled, actionStyle, composer, ((flags shr 3) and 0x380) or pairFlags)
            if (finalPosition == trailing) {
                composer.startReplaceGroup(-252640925)
                renderInstallAccessory(state, finalStyle, composer, ((flags shr 15) and 0x70) or stateFlags)
                composer.endGroup(false)
            } else {
                composer.startReplaceGroup(-252565006)
                composer.endGroup(false)
            }
            renderAction(state, handler, composer, pairFlags)
            composer.endGroup(true)
        } else {
            composer.skipToGroupEnd()
            finalModifier = modifier
            finalPosition = position
            finalStyle = style
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = LayoutRestartBlock(
                state,
                handler,
                finalModifier,
                isEnabled,
                isEmphasized,
                uninstallVisible,
                finalStyle,
                finalPosition,
                changed,
                defaults
            )
        }
    }

    /**
     * Chooses the action and label for the state, then one of three buttons: filled when the style
     * is emphasized, tonal for NotInstalled, UpdateAvailable or Installed with uninstall shown,
     * and outlined otherwise. The button is disabled while installing. In each branch the click
     * lambda is rebuilt only when the action or the handler changes.
     */
    fun renderStateContent(
        state: InstallState,
        handler: InstallActionHandler,
        enabled: Boolean,
        style: ActionStyle,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(1912578888)
        var flags: Int =
            if ((changed and 6) == 0) (if (composer.changedInstance(state)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            flags = flags or (if (if ((changed and 0x40) == 0) composer.changed(handler) else composer.changedInstance(handler)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            flags = flags or (if (composer.changedBoolean(enabled)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            flags = flags or (if (composer.changed(style)) 2048 else 1024)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x493) != 1170)) {
            // Mapping: NotInstalled gives Install, Downloading and AwaitingConfirmation give
            // Cancel, Installed gives Open, UpdateAvailable gives Update and InstallFailed gives
            // Retry. Installing matches none of these branches and keeps Install, but its button
            // is disabled below.
            var action: InstallAction = InstallAction.Install
            if (state != NotInstalled.INSTANCE) {
                val cancel: InstallAction = InstallAction.Cancel
                if (state !is Downloading) {
                    if (state != Installing.INSTANCE) {
                        if (state != AwaitingConfirmation.INSTANCE) {
                            if (state is Installed) {
                                action = InstallAction.Open
                            } else if (state is UpdateAvailable) {
                                action = InstallAction.Update
                            } else {
                                if (state !is InstallFailed) {
                                    ErrorKit.noWhenBranchMatched()
                                    return
                                }
                                action = InstallAction.Retry
                            }
                        } else {
                            action = cancel
                        }
                    }
                } else {
                    action = cancel
                }
            }
            // Installing is tested by type here, while the mapping above tests it by equality with
            // the singleton.
            val buttonEnabled: Boolean = enabled && state !is Installing
            val cachedValue: Any = Composer.Empty
            if (style.emphasized) {
                composer.startReplaceGroup(601781155)
                val installButtonLabel: String? = getInstallButtonLabel(state)
                // The handler counts as changed when its bits equal 32, or when bit 0x40 is set
                // and changedInstance reports a change.
                val handlerChanged: Boolean =
                    (flags and 0x70) == 32 || ((flags and 0x40) != 0 && composer.changedInstance(handler))
                // The non-short-circuit `or` runs changedInt on the action ordinal every time,
                // keeping the composer's slot sequence fixed.
                val invalid: Boolean = composer.changedInt(action.ordinal) or handlerChanged
                var onClick: Any? = composer.rememberedValue()
                if (invalid || onClick === cachedValue) {
                    onClick = ActionInvokeLambdas(handler, action, 0.toByte())
                    composer.updateRememberedValue(onClick)
                }
                ButtonKit.filledButton(installButtonLabel, onClick as () -> Any?, null, buttonEnabled, composer, 0, 4)
                composer.endGroup(false)
                val scope: RecomposeScope? = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = StateContentRestartBlock(state, handler, enabled, style, changed, 0.toByte())
                }
                return
            }
            composer.startReplaceGroup(601957018)
            composer.endGroup(false)
            val showUninstall: Boolean = style.showUninstall
            val tonalInstalled: Boolean = state is Installed && showUninstall
            if (state is NotInstalled || state is UpdateAvailable || tonalInstalled) {
                composer.startReplaceGroup(602016135)
                val installButtonLabel: String? = getInstallButtonLabel(state)
                val invalid: Boolean =
                    ((flags and 0x70) == 32 || ((flags and 0x40) != 0 && composer.changedInstance(handler))) or
                            composer.changedInt(action.ordinal)
                var onClick: Any? = composer.rememberedValue()
                if (invalid || onClick === cachedValue) {
                    onClick = ActionInvokeLambdas(handler, action, 1.toByte())
                    composer.updateRememberedValue(onClick)
                }
                ButtonKit.tonalButton(installButtonLabel, onClick as () -> Any?, null, buttonEnabled, composer, 0, 4)
                composer.endGroup(false)
                val scope: RecomposeScope? = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = StateContentRestartBlock(state, handler, enabled, style, changed, 1.toByte())
                }
                return
            }
            composer.startReplaceGroup(602188154)
            composer.endGroup(false)
            val installButtonLabel: String? = getInstallButtonLabel(state)
            val handlerChanged: Boolean =
                (flags and 0x70) == 32 || ((flags and 0x40) != 0 && composer.changedInstance(handler))
            val invalid: Boolean = composer.changedInt(action.ordinal) or handlerChanged
            var onClick: Any? = composer.rememberedValue()
            if (invalid || onClick === cachedValue) {
                onClick = ActionInvokeLambdas(handler, action, 2.toByte())
                composer.updateRememberedValue(onClick)
            }
            ButtonKit.outlinedButton(installButtonLabel, onClick as () -> Any?, null, buttonEnabled, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = StateContentRestartBlock(state, handler, enabled, style, changed, 2.toByte())
        }
    }

    /**
     * Draws nothing when visible is false. Otherwise it draws an 18-unit badge tagged
     * "installedBadge", filled with the theme's accent colour, outlined with a 1.5-wide
     * outline-colour border, with a check icon tinted with the on-accent colour in the centre.
     */
    fun renderInstalledBadge(visible: Boolean, modifier: Modifier, composer: Composer, changed: Int) {
        composer.startRestartGroup(808128601)
        val flags: Int =
            if ((changed and 6) == 0) (if (composer.changedBoolean(visible)) 4 else 2) or changed else changed
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            // This early return closes the restart group itself, because the shared ending below
            // is never reached.
            if (!visible) {
                val scope: RecomposeScope? = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = BadgeRestartBlock(visible, modifier, changed, 0.toByte())
                }
                return
            }
            val sized: Modifier = SizeKit.size(ModifierKit.tag(modifier, "installedBadge"), 18.0f)
            val shape: ShapeSpec = ShapeConstants.BADGE_SHAPE
            val clipped: Modifier = ClipKit.clip(sized, shape)
            val themeKey = ThemeLocals.LOCAL_THEME
            // Background and border use the same badge shape, so the fill and the outline follow
            // the same edge.
            val withBackground: Modifier =
                CoreKit.background(clipped, (composer.consume(themeKey) as ThemeValues).colors.accentColor, EMPTY_STATE)
            val borderColor: Long = (composer.consume(themeKey) as ThemeValues).colors.outlineColor
            val brush = SolidColorBrush(borderColor)
            val bordered: Modifier = withBackground.then(BorderElement(1.5f, brush, shape))
            var rememberedSemantics: Any? = composer.rememberedValue()
            if (rememberedSemantics === Composer.Empty) {
                rememberedSemantics = UiLambdas(18.toByte())
                composer.updateRememberedValue(rememberedSemantics)
            }
            val badgeModifier: Modifier = SemanticsKit.semanticsMerged(bordered, true, rememberedSemantics as (Any?) -> Any?)
            val policy = BoxKit.boxPolicy(SharedConstants.BOX_ALIGNMENT, false)
            val compositeKeyHashCode: Int = java.lang.Long.hashCode(composer.compoundKeyHash)
            val locals = composer.currentLocals()
            val materialized: Modifier = CoreKit.materializeModifier(composer, badgeModifier)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(NodeConstructors.NODE_CONSTRUCTOR)
            } else {
                composer.useNode()
            }
            NodeKit.set(NodeUpdaters.SET_MEASURE_POLICY, composer, policy)
            NodeKit.set(NodeUpdaters.SET_LOCALS, composer, locals)
            NodeKit.set(NodeUpdaters.SET_KEY_HASH, composer, compositeKeyHashCode)
            NodeKit.applyKeyHash(composer)
            NodeKit.set(NodeUpdaters.SET_MODIFIER, composer, materialized)
            val painter = ResourceKit.painterResource(R.drawable.ic_check, composer)
            val tint: Long = (composer.consume(themeKey) as ThemeValues).colors.onAccentColor
            IconKit.icon(painter, null, SizeKit.size(EmptyModifier.INSTANCE, 12.599999f), tint, composer, 432, 0)
            composer.endGroup(true)
        } else {
            composer.skipToGroupEnd()
        }
        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = BadgeRestartBlock(visible, modifier, changed, 1.toByte())
        }
    }

    /**
     * Works like renderLinearProgress, with a circular indicator of size 20: a null value is
     * indeterminate, and a number is animated and read through a remembered lambda.
     */
    fun renderCircularProgress(f: Float?, composer: Composer, changed: Int) {
        composer.startRestartGroup(2128523583)
        val flags: Int =
            if ((changed and 6) == 0) (if (composer.changed(f)) 4 else 2) or changed else changed
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            if (f == null) {
                composer.startReplaceGroup(-51026495)
                IndicatorKit.indeterminateCircular(null, 0L, 0L, null, null, 0.0f, 0.0f, 20.0f, 0.0f, composer, 12582912)
                composer.endGroup(false)
                val scope: RecomposeScope? = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateBlock = IndicatorRestartBlock(f, changed, 4.toByte())
                }
                return
            }
            composer.startReplaceGroup(-50932317)
            composer.endGroup(false)
            val progress: Float = AnimationKit.animateProgress(f, composer)
            val progressChanged: Boolean = composer.changedFloat(progress)
            var progressLambda: Any? = composer.rememberedValue()
            if (progressChanged || progressLambda === Composer.Empty) {
                progressLambda = { progress }
                composer.updateRememberedValue(progressLambda)
            }
            IndicatorKit.circular(
                progressLambda as () -> Any?, null, 0L, 0L, null, null, 0.0f, 0.0f, null, 20.0f, 0.0f, composer, 805306368
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = IndicatorRestartBlock(f, changed, 5.toByte())
        }
    }

    /**
     * Emits a column, spaced 4 apart, holding a 96-wide animated progress view tagged
     * "installProgress" and the status label from renderInstalledState. Only the progress bits are
     * passed down to renderInstalledState.
     */
    fun renderInstallCard(progress: ProgressInfo, composer: Composer, changed: Int) {
        composer.startRestartGroup(857830972)

        val flags: Int = (if (composer.changedInstance(progress)) 4 else 2) or changed
        if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
            val progressModifier: Modifier = ModifierKit.tag(SizeKit.widthModifier(96.0f), "installProgress")
            val columnPolicy = ColumnKit.columnPolicy(
                SpacedArrangement(4.0f, true, ErrorKit(1.toByte())), SharedConstants.COLUMN_ALIGNMENT, composer, 54
            )
            val compositeKeyHashCode: Int = java.lang.Long.hashCode(composer.compoundKeyHash)
            val locals = composer.currentLocals()
            val materialized: Modifier = CoreKit.materializeModifier(composer, EmptyModifier.INSTANCE)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(NodeConstructors.NODE_CONSTRUCTOR)
            } else {
                composer.useNode()
            }
            NodeKit.set(NodeUpdaters.SET_MEASURE_POLICY, composer, columnPolicy)
            NodeKit.set(NodeUpdaters.SET_LOCALS, composer, locals)
            NodeKit.set(NodeUpdaters.SET_KEY_HASH, composer, compositeKeyHashCode)
            NodeKit.applyKeyHash(composer)
            NodeKit.set(NodeUpdaters.SET_MODIFIER, composer, materialized)
            AnimationKit.animatedContent(progress.progress(), progressModifier, ColorKit.FULL_PROGRESS_CONTENT, composer, 432)
            renderInstalledState(progress, composer, flags and 0xe)
            composer.endGroup(true)
        } else {
            composer.skipToGroupEnd()
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ProgressRestartBlock(progress, changed, 0.toByte())
        }
    }

    /**
     * Crossfades between contents keyed on the install state, rendering each one with a block that
     * captures style. The transition spec and the content key are remembered once, since nothing
     * they depend on is read. When the caller leaves style's bits unset, style is dereferenced
     * with !!, so it must be non-null in that case.
     */
    fun renderInstallAccessory(state: InstallState, style: ProgressStyle?, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1649609871)

        var flags: Int =
            if ((changed and 6) == 0) (if (composer.changedInstance(state)) 4 else 2) or changed else changed
        if ((changed and 0x30) == 0) {
            flags = flags or (if (composer.changedInt(style!!.ordinal)) 32 else 16)
        }
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            val cachedValue: Any = Composer.Empty
            var rememberedSpec: Any? = composer.rememberedValue()
            if (rememberedSpec === cachedValue) {
                rememberedSpec = UiLambdas(14.toByte())
                composer.updateRememberedValue(rememberedSpec)
            }
            val transitionSpec: (Any?) -> Any? = rememberedSpec as (Any?) -> Any?
            var rememberedKey: Any? = composer.rememberedValue()
            if (rememberedKey === cachedValue) {
                rememberedKey = ContentKeys.STATE_KEY
                composer.updateRememberedValue(rememberedKey)
            }

            CharKit.crossfade(
                state,
                null,
                transitionSpec,
                null,
                "installAccessory",
                rememberedKey as (Any?) -> Any?,
                LangKit.rememberComposableBlock(-1208783616, AccessoryLambdas(style, 3.toByte()), composer),
                composer,
                (flags and 0xe) or 0x1b6180,
                10
            )
        } else {
            composer.skipToGroupEnd()
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ItemLambdas(5.toByte(), changed, state, style)
        }
    }

    /**
     * The VisibilityState is created once with the first value of visible, and later values only
     * change its target. A change after that animates: the row expands and fades in on entry, and
     * shrinks and fades out on exit.
     */
    fun renderToggleRow(visible: Boolean, content: ComposableBlock, composer: Composer, changed: Int) {
        composer.startRestartGroup(-796646145)

        val flags: Int = (if (composer.changedBoolean(visible)) 4 else 2) or changed
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            var mutableTransitionState: Any? = composer.rememberedValue()
            if (mutableTransitionState === Composer.Empty) {
                mutableTransitionState = VisibilityState(visible)
                composer.updateRememberedValue(mutableTransitionState)
            }

            val visibility: VisibilityState = mutableTransitionState as VisibilityState
            visibility.setTarget(visible)

            LangKit.animatedVisibility(
                visibility,
                null,
                TransitionKit.enterExpand(SpecKit.sizeSpec(), 2).plus(TransitionKit.enterFade(SpecKit.defaultSpec(), null, 14)),
                TransitionKit.exitShrink(SpecKit.sizeSpec(), 2).plus(TransitionKit.exitFade(SpecKit.defaultSpec(), null, 14)),
                null,
                LangKit.rememberComposableBlock(-1546257961, ContentWrapLambdas(content, 0.toByte()), composer),
                composer,
                196608
            )
        } else {
            composer.skipToGroupEnd()
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = ToggleRestartBlock(visible, content, changed, 3.toByte())
        }
    }

    /**
     * Hands the key and a remembered block built from index, provider and key to the holder, which
     * must be a KeyedHolder or the cast fails.
     */
    fun renderKeyedContent(
        provider: ItemProvider,
        holder: Any,
        index: Int,
        key: Any?,
        composer: Composer,
        changed: Int,
    ) {
        composer.startRestartGroup(1439843069)

        val flags: Int =
            (if (composer.changed(provider)) 4 else 2) or changed or (if (composer.changed(holder)) 32 else 16) or
                    (if (composer.changedInt(index)) 256 else 128) or (if (composer.changed(key)) 2048 else 1024)
        if (composer.shouldExecute(flags and 1, (flags and 0x493) != 1170)) {
            (holder as KeyedHolder).provide(
                key,
                LangKit.rememberComposableBlock(980966366, ItemLambdas(index, provider, key), composer), composer, 48
            )
        } else {
            composer.skipToGroupEnd()
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = KeyedRestartBlock(provider, holder, index, key, changed)
        }
    }

    /**
     * Draws an outlined "Uninstall" button whose click lambda is rebuilt only when the composer
     * reports a new handler.
     */
    fun renderUninstallButton(handler: InstallActionHandler, enabled: Boolean, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1265447193)

        val flags: Int =
            (if (composer.changed(handler)) 4 else 2) or changed or (if (composer.changedBoolean(enabled)) 32 else 16)
        if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
            val handlerChanged: Boolean = (flags and 0xe) == 4
            var onClick: Any? = composer.rememberedValue()
            if (handlerChanged || onClick === Composer.Empty) {
                onClick = ActionClickLambdas(handler, 0.toByte())
                composer.updateRememberedValue(onClick)
            }
            ButtonKit.outlinedButton(
                "Uninstall",
                onClick as () -> Any?,
                null,
                enabled,
                composer,
                ((flags shl 6) and 0x1c00) or 6
            )
        } else {
            composer.skipToGroupEnd()
        }

        val scope: RecomposeScope? = composer.endRestartGroup()
        if (scope != null) {
            scope.updateBlock = UninstallLambdas(handler, enabled, changed)
        }
    }

    /**
     * Adds the platform's set-progress accessibility action, with the label of the node's
     * SET_PROGRESS entry. Nothing is added when the node is not actionable or has no such entry.
     */
    fun addProgressAccessibilityAction(info: AccessibilityNodeWrapper, node: SemanticsNodeRef) {
        if (LangKit.isActionable(node)) {
            val config = node.config
            val propertyKey = ActionKeys.SET_PROGRESS
            val propertyValue: Any? = config.entries.get(propertyKey)
            val action: AccessibilityActionInfo? = propertyValue as AccessibilityActionInfo?
            if (action != null) {
                info.addAction(
                    NodeAction(
                        null,
                        android.R.id.accessibilityActionSetProgress,
                        action.label, null,
                    )
                )
            }
        }
    }

    fun startCoroutineWithScope(
        scope: CoroutineScope,
        context: CoroutineContext,
        block: (Any?, Any?) -> Any?,
        defaults: Int,
    ): DeferredTask {
        // Bit 1 of defaults replaces context with EmptyContext. The task always starts with
        // CoroutineStart.DEFAULT.
        val newContext: CoroutineContext = CoreKit.newContext(scope, if ((defaults and 1) != 0) EmptyContext else context)
        val task = DeferredTask(newContext, true)
        task.start(CoroutineStart.DEFAULT, task, block)

        return task
    }

    /**
     * When e is non-null, the resource is closed and any failure while closing is added to e as
     * suppressed, so this path never throws. With no pending error, close runs directly and its
     * exception propagates.
     */
    fun closeResource(closeable: AutoCloseable?, e: Throwable?) {
        if (closeable != null) {
            if (e != null) {
                try {
                    StringKit.closeAutoCloseable(closeable)
                    return
                } catch (e1: Throwable) {
                    ModifierKit.addSuppressed(e, e1)
                    return
                }
            }
            if (closeable is AutoCloseable) {
                closeable.close()
            } else if (closeable is ExecutorService) {
                val service: ExecutorService = closeable
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated: Boolean = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e1: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            } else if (closeable is TypedArray) {
                closeable.recycle()
            } else if (closeable is MediaMetadataRetriever) {
                closeable.release()
            } else {
                if (closeable !is MediaDrm) {
                    throw IllegalArgumentException()
                }
                closeable.release()
            }
        }
    }

    /**
     * The key is binary searched among the first size keys, and a negative index means the key is
     * absent. A removed slot also yields null, so null means absent, removed, or a stored null.
     */
    fun getEntry(array: SparseObjectArray, key: Int): Any? {
        val index: Int = CharKit.binarySearch(array.keys, array.size, key)
        if (index >= 0) {
            val value: Any? = array.values[index]
            if (value !== REMOVED_SENTINEL) {
                return value
            }
        }
        return null
    }

    /**
     * Expands each requested name through the observer's viewTables, so a view stands for its
     * underlying tables, and removes duplicates with a set. It then resolves each table id and
     * builds a buffered flow of change events for those ids, which MappedFlow maps through
     * transform. An unknown name fails during id lookup.
     */
    fun createFlowFromTables(db: DatabaseHandle, tables: Array<String>, transform: (Any?) -> Any?): MappedFlow {
        val tracker = db.tracker()
        // Arrays.copyOf copies the array, so the caller's array is not held after this call.
        val requested: Array<String> = Arrays.copyOf(tables, tables.size)
        val observer = tracker.observer
        val expanded = SetBuilder()
        for (name in requested) {
            val viewTables = observer.viewTables
            // Lookups use Locale.ROOT lowercase, so "Users" finds the entry for "users". A name
            // with no entry is kept in its original spelling.
            val lowered: String = name.lowercase(Locale.ROOT)
            val set = viewTables.get(lowered) as Set<String>?
            if (set != null) {
                expanded.addAll(set)
            } else {
                expanded.add(name)
            }
        }
        val resolved: Array<String> = (SetKit.buildSet(expanded) as Collection<String>).toTypedArray()
        val length: Int = resolved.size
        val ids = IntArray(length)
        var pair: ValuePair?
        var i = 0
        while (true) {
            if (i >= length) {
                pair = ValuePair(resolved, ids)
                break
            }
            val name: String = resolved[i]
            val tableIds = observer.tableIds
            // Table ids are also found by lowercase name, so resolved names in any case map to the
            // same id.
            val id = tableIds.get(name.lowercase(Locale.ROOT)) as Int?
            if (id == null) {
                ErrorKit.illegalArgument("There is no table with name " + name)
                pair = null
                break
            }
            ids[i] = id
            i++
        }
        val names = pair!!.first as Array<String>
        val tableIdArray = pair.second as IntArray
        // The change block keeps the resolved names and their ids in the same order, one id per
        // name.
        val changeBlock = TableChangeBlock(observer, tableIdArray, names, null, 14.toByte())
        val flow = FlowKit.buffer(FlowFromBlock(changeBlock, 8.toByte()), -1)
        return MappedFlow(flow, db, transform, 1.toByte())
    }

    /**
     * Trailing '/' characters are trimmed from baseUrl before "/listings/", so the joined URL has
     * a single slash there. Example: baseUrl "api/", listing "a b", release "7" and arch "arm64"
     * give "api/listings/a%20b/download/7?arch=arm64". A null arch leaves out the query.
     */
    fun buildListingUrl(baseUrl: String, listingId: String, releaseId: String, arch: String?): String {
        val result: String = TrimKit.trimEnd(baseUrl, '/') + "/listings/" + encodeUrlComponent(listingId) +
                "/download/" + encodeUrlComponent(releaseId)
        if (arch == null) {
            return result
        }
        return BuilderKit.concat(result, "?arch=", encodeUrlComponent(arch))
    }
}
