// Stand-ins for the Compose ui, foundation and material3 pieces InstallUtils' install controls use,
// under the names it uses: Modifier's elements (size, clip, aspect ratio, test
// tag, semantics, background, border), shapes, layout policies and alignments, the node setters a
// layout node is built with, painters, icons, images, cards and progress indicators, composable
// lambdas and MutableState. Modifiers are plain values (an element records its name and
// arguments); composables render through the composer, so their bodies run as written.
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

private fun Modifier.with(name: String, vararg values: Any?): Modifier = then(ModifierElement(name, values.toList()))

/** What a ModifierNodeElement builds its node from. */
interface ElementSource

data class SourceElement(val source: ElementSource) : Modifier

/** The factory of Modifier.composed. */
interface ModifierFactory

data class ComposedElement(val factory: ModifierFactory) : Modifier

data class BorderElement(val width: Float, val brush: Any?, val shape: ShapeSpec) : Modifier

data class SolidColorBrush(val color: Long)

/** Shape. */
interface ShapeSpec {
    /** The outline over the size: a Circle rounds its corners by half the smaller side, other shapes keep only their bounds. */
    fun createOutline(size: Long, direction: LayoutDir, density: ScreenDensity): ShapeOutline {
        val rect = android.graphics.RectF(0f, 0f, PackedFloats.first(size), PackedFloats.second(size))
        if (this != ShapeConstants.BADGE_SHAPE) return RectOutline(rect)
        val radius = minOf(rect.right, rect.bottom) / 2
        return RoundedOutline(RoundRectValue(rect, FloatArray(8) { radius }))
    }
}

data class NamedShape(val name: String) : ShapeSpec

/** RectangleShape (variant 2). */
data class BadgeShape(val variant: Byte) : ShapeSpec

object ShapeTokens {
    @JvmField
    val ROUNDED: ShapeSpec = NamedShape("RoundedCorner")

    /** Material3 Shapes.fromToken (MultiTaskFunction calls it): the stand-in's set holds one shape, its base shape. */
    @JvmStatic
    fun fromToken(shapes: Any?, token: Int): ShapeSpec = shapes as ShapeSpec
}

object ShapeConstants {
    @JvmField
    val BADGE_SHAPE: ShapeSpec = NamedShape("Circle")
}

object ColorTokens {
    /** Material3 surface, as a packed Color. */
    const val SURFACE: Long = 0xFFFEF7FFL shl 32
}

object ClipKit {
    fun clip(modifier: Modifier, shape: ShapeSpec): Modifier = modifier.with("clip", shape)
}

object SizeKit {
    fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.with("fillMaxWidth", fraction)

    fun size(modifier: Modifier, size: Float): Modifier = modifier.with("size", size)

    fun widthModifier(width: Float): Modifier = EmptyModifier.INSTANCE.with("width", width)
}

object ModifierKit {
    data class CardColors(val containerColor: Long, val contentColor: Long)

    fun aspectRatio(modifier: Modifier, ratio: Float, matchHeightConstraintsFirst: Boolean): Modifier =
        modifier.with("aspectRatio", ratio, matchHeightConstraintsFirst)

    /** testTag. */
    fun tag(modifier: Modifier, tag: String): Modifier = modifier.with("testTag", tag)

    /** CardDefaults.cardColors. */
    fun cardColors(containerColor: Long, contentColor: Long, composer: Composer, changed: Int, defaults: Int): Any? =
        CardColors(containerColor, contentColor)

    /** IconButton: a clickable node holding its content; defaults bit 2 gives enabled its library default (true). */
    fun iconButton(
        onClick: () -> Any?, modifier: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?,
        content: ComposableBlock, composer: Composer, changed: Int, defaults: Int,
    ) {
        composer.node("IconButton", null, modifier, enabled || defaults and 4 != 0, onClick::invoke) { Composer.invokeBody(content, it, 0) }
    }

    fun addSuppressed(error: Throwable, other: Throwable) = error.addSuppressed(other)
}

object SemanticsKit {
    fun semantics(modifier: Modifier, properties: (Any?) -> Any?): Modifier = modifier.with("semantics", false, properties)

    fun semanticsMerged(modifier: Modifier?, mergeDescendants: Boolean, properties: (Any?) -> Any?): Modifier =
        (modifier ?: EmptyModifier.INSTANCE).with("semantics", mergeDescendants, properties)
}

/** A layout's measure policy: its kind, arrangement and alignment. */
data class MeasurePolicySpec(val kind: String, val arrangement: Any?, val alignment: Any?) : q10

object BoxKit {
    /**
     * propagateMinConstraints is dropped, so the policy records only the alignment. In Compose it
     * decides whether the Box passes its minimum constraints on to its children.
     */
    fun boxPolicy(alignment: Any?, propagateMinConstraints: Boolean): Any? = MeasurePolicySpec("Box", null, alignment)
}

object RowKit {
    fun rowPolicy(arrangement: Any?, alignment: Any?, composer: Composer, changed: Int): Any? =
        MeasurePolicySpec("Row", arrangement, alignment)
}

object ColumnKit {
    fun columnPolicy(arrangement: Any?, alignment: Any?, composer: Composer, changed: Int): Any? =
        MeasurePolicySpec("Column", arrangement, alignment)
}

/** Arrangement.spacedBy(space, alignment). */
data class SpacedArrangement(val space: Float, val rtlMirror: Boolean, val alignment: Any?)

object SharedConstants {
    data class Alignment(val name: String)

    /** ContinuationInterceptor.Key. */
    @JvmField
    val INTERCEPTOR_KEY: Key = KeyToken(0)

    @JvmField
    val BOX_ALIGNMENT: Any = Alignment("TopStart")

    @JvmField
    val ROW_ALIGNMENT: Any = Alignment("CenterVertically")

    @JvmField
    val COLUMN_ALIGNMENT: Any = Alignment("CenterHorizontally")
}

object ResourceKit {
    data class ResourcePainter(val id: Int)

    fun painterResource(id: Int, composer: Composer): Any? = ResourcePainter(id)
}

object IconKit {
    fun icon(painter: Any?, contentDescription: String?, modifier: Modifier, tint: Long, composer: Composer, changed: Int, defaults: Int) {
        // Only a node carrying the description, or else the drawable id, is recorded. The painter
        // and tint are never drawn, unlike Material3's Icon.
        composer.node("Icon", contentDescription ?: (painter as? ResourceKit.ResourcePainter)?.let { "drawable:${it.id}" }, modifier)
    }
}

object ScaleModes {
    data class Scale(val name: String)

    /** ContentScale.Fit. */
    @JvmField
    val DEFAULT_SCALE: Any = Scale("Fit")
}

object ImageKit {
    fun asyncImage(
        painter: Any?, modifier: Modifier, contentDescription: Any?, contentScale: Any?, alpha: Float,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        composer.startNode()
        if (composer.inserting) composer.createNode(NodeConstructors.NODE_CONSTRUCTOR) else composer.useNode()
        val image = ((painter as DataKit.ImagePainter).stateFlow.value as? ImageLoadSuccess)?.result as? SuccessState
        NodeKit.set(NodeUpdaters.SET_MODIFIER, composer, modifier.with("image", image?.painter, contentDescription, contentScale))
        // The node shows the loaded bitmap as "Image": its size and the colour of its first pixel.
        (image?.painter as? android.graphics.Bitmap)?.let { composer.currentNode.kind = "Image"; composer.currentNode.text = "${it.width}x${it.height} #%06x".format(it.getPixel(0, 0) and 0xffffff) }
        composer.endGroup(true)
    }
}

/** Progress indicators: each records its kind and, when determinate, its progress. */
object IndicatorKit {
    fun indeterminateLinear(
        modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Any?, gapSize: Any?,
        a: Float, b: Float, c: Float, d: Float, composer: Composer, changed: Int,
    ) {
        composer.node("LinearProgress", null, modifier)
    }

    fun linear(
        progress: () -> Any?, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Any?, gapSize: Any?,
        a: Float, drawStopIndicator: Any?, b: Float, c: Float, composer: Composer, changed: Int,
    ) {
        // The progress lambda is called once, during composition, and its value is kept as the
        // node's text. Material3's lambda-based indicators read it while drawing, so later changes
        // show there without recomposition but not here.
        composer.node("LinearProgress", progress.invoke().toString(), modifier)
    }

    fun indeterminateCircular(
        modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Any?, gapSize: Any?,
        a: Float, b: Float, size: Float, c: Float, composer: Composer, changed: Int,
    ) {
        composer.node("CircularProgress", null, modifier)
    }

    fun circular(
        progress: () -> Any?, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Any?, gapSize: Any?,
        a: Float, b: Float, c: Any?, size: Float, d: Float, composer: Composer, changed: Int,
    ) {
        // As with the linear indicator, progress is read once at composition rather than at draw
        // time.
        composer.node("CircularProgress", progress.invoke().toString(), modifier)
    }
}

/** Coroutine, image and layout helpers used together by InstallUtils. */
object CoreKit {
    /** The scope's real context plus the given one, carried in the stand-in context. */
    fun newContext(scope: CoroutineScope, context: CoroutineContext?): CoroutineContext =
        (context ?: EmptyContext).plus(RealContext(scope.coroutineContext + realContextOf(context)))

    /**
     * The added context is joined as is. isNewCoroutine is unused, and no
     * CopyableThreadContextElement is copied or merged the way kotlinx.coroutines' foldCopies
     * does.
     */
    fun foldCopies(current: CoroutineContext, added: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext = current.plus(added)

    fun ensureActive(context: CoroutineContext): Unit = realContextOf(context).ensureActive()

    /** Coil's Drawable.toBitmap, at the drawable's own size. */
    fun toBitmap(drawable: Drawable, config: Bitmap.Config, size: Any?, scale: Any?, allowInexactSize: Boolean): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap.config == config) return drawable.bitmap
        // size, scale and allowInexactSize are ignored, unlike Coil, which sizes the bitmap from
        // them. A drawable with no intrinsic size reports -1, and Bitmap.createBitmap rejects
        // sides below 1, so each side is at least 1 px.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), config)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(android.graphics.Canvas(bitmap))
        return bitmap
    }

    /** Modifiers here are plain values: nothing to materialize. */
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = modifier

    /** Card. */
    fun card(
        onClick: () -> Any?, modifier: Modifier, enabled: Boolean, shape: ShapeSpec, colors: Any?, border: Any?,
        content: ComposableBlock, composer: Composer, changed: Int,
    ) {
        // shape, colors and border never reach the node. Material3's Card draws its container with
        // them.
        composer.node("Card", null, modifier, enabled, onClick::invoke) {
            (content.block as (Any?, Any?, Any?) -> Any?)(null, it, 0)
        }
    }

    fun background(modifier: Modifier, color: Long, shape: ShapeSpec): Modifier = modifier.with("background", color, shape)
}

/** ComposableLambdaImpl: a composable body under a key. */
class ComposableBlock(val key: Int, val tracked: Boolean, val block: Any?)

object MutableStateKit {
    fun mutableStateOf(value: Any?): MutableState = dw1.A(value)
}

object StateKit {
    interface State {
        fun getValue(): Any?
    }

    fun collectAsState(flow: Any?, initial: Any?, composer: Composer, changed: Int, defaults: Int): State {
        val state = composer.collectAsState(flow as kotlinx.coroutines.flow.Flow<*>, initial)
        return object : State {
            override fun getValue(): Any? = state.value
        }
    }
}

/** Updater.set and the compound key hash setter. */
object NodeKit {
    /** Sets the node's kind from a measure policy and its test tag from a modifier. */
    fun set(setter: Any?, composer: Composer, value: Any?) {
        val node = composer.currentNode
        // Only the measure-policy and modifier setters act. The resolved-locals and
        // compound-key-hash setters, like applyKeyHash below, do nothing, where Compose's
        // Updater.set hands every value to the node.
        when (setter.toString()) {
            "SetMeasurePolicy" -> if (value is MeasurePolicySpec) node.kind = value.kind
            "SetModifier" -> node.tag = Composer.tagOf(value)
        }
    }

    fun applyKeyHash(composer: Composer) {}
}

/** ComposeUiNode's setters. */
object NodeUpdaters {
    @JvmField
    val SET_MEASURE_POLICY: Any = "SetMeasurePolicy"

    @JvmField
    val SET_LOCALS: Any = "SetResolvedCompositionLocals"

    @JvmField
    val SET_KEY_HASH: Any = "SetCompositeKeyHash"

    @JvmField
    val SET_MODIFIER: Any = "SetModifier"
}

/** ComposeUiNode.Constructor. */
object NodeConstructors {
    @JvmField
    val NODE_CONSTRUCTOR: Any = "LayoutNode"
}

object LangKit {
    /** Coil's Image.asDrawable. */
    fun asDrawable(image: Any?, resources: Resources): Drawable =
        if (image is BitmapContent) BitmapDrawable(resources, image.bitmap) else image as Drawable

    /** AnimatedVisibility(MutableTransitionState, ...). */
    fun animatedVisibility(
        state: VisibilityState, modifier: Modifier?, enter: Any?, exit: Any?, label: String?,
        content: ComposableBlock, composer: Composer, changed: Int,
    ) {
        // Shown at once: the transition ends where it is going.
        state.currentState = state.targetState
        // Hidden content leaves composition at once, with no exit animation. AnimatedVisibility
        // keeps it composed until its exit transition ends, and the enter and exit arguments are
        // never used.
        if (state.targetState) {
            composer.node("AnimatedVisibility", label, modifier) { (content.block as (Any?, Any?, Any?) -> Any?)(null, it, 0) }
        }
    }

    fun rememberComposableBlock(key: Int, block: Any?, composer: Composer): ComposableBlock = ComposableBlock(key, true, block)

    /** Whether a semantics node is enabled: its configuration has no Disabled property. */
    fun isActionable(node: SemanticsNodeRef): Boolean = !node.config.entries.containsKey("Disabled")
}

/** The app's progress and icon contents (ComposableSingletons); 12 is an unused seed. */
class ContentLambdas(val kind: Byte) : (Any?, Any?) -> Any?, (Any?, Any?, Any?, Any?) -> Any? {
    /** IconButton content (kind 2, the action row's): the uninstall icon its button runs. */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        IconKit.icon(null, "Uninstall", EmptyModifier.INSTANCE, 0L, composer as Composer, 0, 0)
        return Unit
    }

    /** AnimatedContent content: 0 the compact (circular) progress, 1 the full (linear) one. */
    override fun invoke(scope: Any?, target: Any?, composer: Any?, changed: Any?): Any? {
        when (kind.toInt()) {
            0 -> InstallUtils.renderCircularProgress(target as Float?, composer as Composer, 0)
            else -> InstallUtils.renderLinearProgress(target as Float?, composer as Composer, 0)
        }
        return Unit
    }
}
