// The compiler-generated lambdas of InstallUtils' install controls: restart blocks (a recompose
// scope re-runs its composable with (composer, changed), marking the call as forced with bit 0),
// click callbacks, semantics blocks and composable contents, each class covering the lambdas of
// one shape, told apart by a kind byte.
package unnamed

/**
 * Throws ClassCastException when the value passed in as the composer is not a Composer.
 */
private fun asComposer(composer: Any?): Composer = composer as Composer

/**
 * Sets bit 0 and keeps the other bits: changed 6 becomes 7, and 7 stays 7.
 */
private fun forced(changed: Int): Int = changed or 1

/** Calls a three-argument body that is also a restart block (a Kotlin function-type cast would see only its first arity). */
@Suppress("UNCHECKED_CAST")
private fun invokeContent(block: Any?, scope: Any?, composer: Any?, flags: Any?): Any? =
    (Function3::class.java as Class<Function3<Any?, Any?, Any?, Any?>>).cast(block).invoke(scope, composer, flags)

/** Semantics blocks: 24 (the only kind) the app image, described as such. */
class SemanticsLambdas(val kind: Byte) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        // The receiver must be a SemanticsScope, or the cast throws.
        SemanticsProps.setContentDescription(receiver as SemanticsScope, "App image")
        return Unit
    }
}

/** 14 the accessory transition spec (the new state fades in as the old fades out), 18 the installed badge's semantics. */
class UiLambdas(val kind: Byte) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        // Kind 14 ignores the receiver; every other kind, not only 18, sets the "Installed"
        // description.
        if (kind.toInt() == 14) {
            val spec = SpecKit.defaultSpec()
            // Both fades share one spec, so the incoming and outgoing content run on the same
            // timing.
            return ContentTransform(TransitionKit.enterFade(spec, null, 14), TransitionKit.exitFade(spec, null, 14))
        }
        SemanticsProps.setContentDescription(receiver as SemanticsScope, "Installed")
        return Unit
    }
}

/** The merged description of an install state. */
class StateSemanticsLambdas(val state: InstallState, val kind: Byte) : (Any?) -> Any? {
    /**
     * Builds a new MultiTaskFunction with the same state and kind on every call and returns its
     * result.
     */
    override fun invoke(receiver: Any?): Any? = MultiTaskFunction(state, kind).invoke(receiver)
}

/** A card's merged contentDescription. */
class DescriptionLambdas(val label: String, val kind: Byte) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        SemanticsProps.setContentDescription(receiver as SemanticsScope, label)
        return Unit
    }
}

/** 0 the uninstall button, 1 the action row's icon button (its icon is the uninstall one): both uninstall. */
class ActionClickLambdas(val handler: InstallActionHandler, val kind: Byte) : () -> Any? {
    override fun invoke(): Any? {
        // Both kinds make the same handler call; the kind is not consulted.
        handler.onUninstall()
        return Unit
    }
}

/** Runs the button's install action. */
class ActionInvokeLambdas(val handler: InstallActionHandler, val action: InstallAction, val kind: Byte) : () -> Any? {
    override fun invoke(): Any? {
        // The action is captured when the lambda is built and is passed on as is at each click.
        handler.onAction(action)
        return Unit
    }
}

class IconRestartBlock(val url: String?, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * Restart blocks ignore the flags argument and re-run their composable with the changed bits
     * captured at construction, with bit 0 forced.
     */
    override fun invoke(composer: Any?, flags: Any?): Any? {
        InstallUtils.renderAppIcon(url, asComposer(composer), forced(changed))
        return Unit
    }
}

class PlaceholderRestartBlock(val changed: Int) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        // renderPlaceholder takes changed before the composer, the reverse of the other render
        // calls here.
        InstallUtils.renderPlaceholder(forced(changed), asComposer(composer))
        return Unit
    }
}

/** 0 the install card, 1 the compact progress, 2 the status text. */
class ProgressRestartBlock(val progress: ProgressInfo, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        // Kinds 0 and 1 pick their own renderers; any other kind, not only 2, falls to
        // renderInstalledState.
        when (kind.toInt()) {
            0 -> InstallUtils.renderInstallCard(progress, asComposer(composer), forced(changed))
            1 -> InstallUtils.renderInstallProgress(progress, asComposer(composer), forced(changed))
            else -> InstallUtils.renderInstalledState(progress, asComposer(composer), forced(changed))
        }
        return Unit
    }
}

/** 2 and 3 the linear indicator, 4 and 5 the circular one. */
class IndicatorRestartBlock(val progress: Float?, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        // Compares the byte numerically: kinds 2 and 3, and anything below 4, draw the linear
        // indicator, while 4, 5 and above draw the circular one.
        if (kind < 4) {
            InstallUtils.renderLinearProgress(progress, asComposer(composer), forced(changed))
        } else {
            InstallUtils.renderCircularProgress(progress, asComposer(composer), forced(changed))
        }
        return Unit
    }
}

class ActionRestartBlock(val handler: InstallActionHandler, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        InstallUtils.renderActionRow(handler, asComposer(composer), forced(changed))
        return Unit
    }
}

/** Kind 18: the restart of renderByStyle. Kind 17: the failure reveal's content. */
class GroupLambdas private constructor(
    val kind: Byte,
    val changed: Int,
    val progress: ProgressInfo?,
    val style: ProgressStyle?,
    val error: MutableState?,
    val handler: InstallActionHandler?,
) : (Any?, Any?) -> Any?, (Any?, Any?, Any?) -> Any? {
    constructor(kind: Byte, changed: Int, progress: ProgressInfo, style: ProgressStyle) :
        this(kind, changed, progress, style, null, null)

    constructor(error: MutableState, handler: InstallActionHandler, kind: Byte) :
        this(kind, 0, null, null, error, handler)

    /**
     * Valid only on an instance made by the progress-and-style constructor; the other constructor
     * leaves progress and style null, and the !! throws.
     */
    override fun invoke(composer: Any?, flags: Any?): Any? {
        InstallUtils.renderByStyle(progress!!, style!!, asComposer(composer), forced(changed))
        return Unit
    }

    /**
     * Valid only on an instance made by the error constructor; error.value is read at each call
     * and must be a String or null, and the text carries the tag "installError".
     */
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        asComposer(composer).node("Text", error!!.value as String?, ModifierKit.tag(EmptyModifier.INSTANCE, "installError"))
        return Unit
    }
}

/** The status text's content. */
class LabelLambdas(val label: MutableState, val kind: Byte) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        // The value is read at each invocation and must be a String or null, or the cast throws.
        asComposer(composer).node("Text", label.value as String?)
        return Unit
    }
}

/**
 * Kind 5: the restart of renderInstallAccessory; kind 6: of renderAction. The other shape
 * (index, provider, key) is a lazy layout item's content.
 */
class ItemLambdas private constructor(
    val kind: Byte,
    val changed: Int,
    val state: InstallState?,
    val extra: Any?,
    val index: Int,
    val provider: ItemProvider?,
) : (Any?, Any?) -> Any? {
    constructor(kind: Byte, changed: Int, state: InstallState, extra: Any?) : this(kind, changed, state, extra, 0, null)

    /**
     * Kind -1 marks the item shape, so it falls to the else branch below; the key is kept in
     * extra.
     */
    constructor(index: Int, provider: ItemProvider, key: Any?) : this(-1, 0, null, key, index, provider)

    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (kind.toInt()) {
            // Kind 5 accepts a null extra as no style, but kind 6 needs extra to be the handler,
            // or the cast throws.
            5 -> InstallUtils.renderInstallAccessory(state!!, extra as ProgressStyle?, asComposer(composer), forced(changed))
            6 -> InstallUtils.renderAction(state!!, extra as InstallActionHandler, asComposer(composer), forced(changed))
            else -> asComposer(composer).let {
                // The low two flag bits decide the call: flags 3 gives shouldExecute(1, true),
                // flags 2 gives (0, false), and when it answers false the group is skipped to its
                // end.
                val bits = flags as Int
                if (it.shouldExecute(bits and 1, bits and 3 != 2)) provider!!.item(index, extra, it, 0) else it.skipToGroupEnd()
            }
        }
        return Unit
    }
}

/** A listing card's content: the listing's image and name above its install controls, whose actions go to onAction. */
class DialogContentLambdas(val kind: Byte, val item: ListingItem, val onAction: (Any?) -> Any?, val enabled: Boolean) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        val c = asComposer(composer)
        // The icon, the name text and the install layout are emitted in that order, the icon and
        // the layout with changed 0.
        InstallUtils.renderAppIcon(item.imageUrl, c, 0)
        c.node("Text", item.name)
        // Defaults (0xf4): no modifier, plain button, no uninstall button, linear progress, trailing accessory.
        InstallUtils.renderInstallLayout(item.state, CardActions(onAction), null, enabled, false, false, null, null, c, 0, 0xf4)
        return Unit
    }
}

/** The card's install handler: each action goes to the card's onAction (the card shows no uninstall button). */
class CardActions(val callback: (Any?) -> Any?) : InstallActionHandler {
    override fun onAction(action: InstallAction) {
        // The action goes to the callback unchanged, and the callback's return value is dropped.
        callback.invoke(action)
    }

    /**
     * Does nothing; the card's layout is built with showUninstall false.
     */
    override fun onUninstall() {}
}

class DialogRestartBlock(
    val item: ListingItem,
    val onClick: () -> Any?,
    val modifier: Modifier,
    val enabled: Boolean,
    val onAction: (Any?) -> Any?,
    val label: String?,
    val changed: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        // Passes every captured argument back in the same order, with only changed forced.
        InstallUtils.renderDialogContent(item, onClick, modifier, enabled, onAction, label, asComposer(composer), forced(changed))
        return Unit
    }
}

/** As content (handler, enabled): the uninstall button; as restart (…, changed): its restart. */
class UninstallLambdas private constructor(
    val handler: InstallActionHandler,
    val enabled: Boolean,
    val changed: Int,
    val restart: Boolean,
) : (Any?, Any?) -> Any?, (Any?, Any?, Any?) -> Any? {
    constructor(handler: InstallActionHandler, enabled: Boolean) : this(handler, enabled, 0, false)

    constructor(handler: InstallActionHandler, enabled: Boolean, changed: Int) : this(handler, enabled, changed, true)

    override fun invoke(composer: Any?, flags: Any?): Any? {
        // The restart shape forces the captured changed, while the content shape below passes 0.
        InstallUtils.renderUninstallButton(handler, enabled, asComposer(composer), forced(changed))
        return Unit
    }

    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? {
        InstallUtils.renderUninstallButton(handler, enabled, asComposer(composer), 0)
        return Unit
    }
}

class LayoutRestartBlock(
    val state: InstallState,
    val handler: InstallActionHandler,
    val modifier: Modifier?,
    val enabled: Boolean,
    val emphasized: Boolean,
    val showUninstall: Boolean,
    val style: ProgressStyle?,
    val position: AccessoryPosition?,
    val changed: Int,
    val defaults: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        // defaults goes back unchanged; only changed gets bit 0.
        InstallUtils.renderInstallLayout(
            state, handler, modifier, enabled, emphasized, showUninstall, style, position,
            asComposer(composer), forced(changed), defaults,
        )
        return Unit
    }
}

class StateContentRestartBlock(
    val state: InstallState,
    val handler: InstallActionHandler,
    val enabled: Boolean,
    val style: ActionStyle,
    val changed: Int,
    val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        InstallUtils.renderStateContent(state, handler, enabled, style, asComposer(composer), forced(changed))
        return Unit
    }
}

class BadgeRestartBlock(val visible: Boolean, val modifier: Modifier, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        InstallUtils.renderInstalledBadge(visible, modifier, asComposer(composer), forced(changed))
        return Unit
    }
}

/** The install accessory's content for one state. */
class AccessoryLambdas(val style: ProgressStyle?, val kind: Byte) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, state: Any?, composer: Any?, flags: Any?): Any? {
        // A Downloading state draws its progress in the given style, which must then be non-null;
        // Installed draws the visible badge; any other state draws nothing.
        when (state) {
            is Downloading -> InstallUtils.renderByStyle(state.progress, style!!, asComposer(composer), 0)
            is Installed -> InstallUtils.renderInstalledBadge(true, EmptyModifier.INSTANCE, asComposer(composer), 0)
        }
        return Unit
    }
}

/** Wraps a content block as AnimatedVisibility content. */
class ContentWrapLambdas(val content: ComposableBlock, val kind: Byte) : (Any?, Any?, Any?) -> Any? {
    /**
     * Passes scope, composer and flags straight through to content.block.
     */
    override fun invoke(scope: Any?, composer: Any?, flags: Any?): Any? = invokeContent(content.block, scope, composer, flags)
}

class ToggleRestartBlock(val visible: Boolean, val content: ComposableBlock, val changed: Int, val kind: Byte) :
    (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, flags: Any?): Any? {
        InstallUtils.renderToggleRow(visible, content, asComposer(composer), forced(changed))
        return Unit
    }
}

/** The install accessory's content key. */
object ContentKeys {
    @JvmField
    val STATE_KEY: (Any?) -> Any? = object : (Any?) -> Any? {
        // Keys by the state's class, so Downloading at 10% and Downloading at 90% share one key,
        // and only a different state type gives a new one; a null state throws.
        override fun invoke(state: Any?): Any? = state!!.javaClass
    }
}
