// The app's install-control types that InstallUtils' install button, progress and badge use: the
// action a button runs, its handler, the progress style and placement, the button style, the
// progress a download reports, the app theme (accent colours) and its labelled buttons.
package unnamed

/**
 * The action a button reports to InstallActionHandler.onAction; uninstalling goes through
 * onUninstall instead.
 */
enum class InstallAction { Install, Cancel, Open, Update, Retry }

/** What the install controls call when clicked. */
interface InstallActionHandler {
    fun onAction(action: InstallAction)

    /**
     * Called by the uninstall controls, separately from onAction.
     */
    fun onUninstall()
}

/** Linear: the 96dp bar above the status text; Compact: a 20dp progress. */
enum class ProgressStyle { Linear, Compact }

enum class AccessoryPosition { Leading, Trailing }

/**
 * The pair of flags that renderStateContent takes together.
 */
data class ActionStyle(val emphasized: Boolean, val showUninstall: Boolean)

/** A running install's progress: a fraction (null when unknown) and a status line. */
interface ProgressInfo {
    fun progress(): Float?

    fun statusText(): String?
}

/** The app theme as a composition local, and the app's own theme that MainActivity provides under it. */
object ThemeLocals {
    @JvmField
    val LOCAL_THEME: Any = Any()

    /** Indigo accent, a darker indigo outline, white on the accent. */
    @JvmField
    val APP_THEME = ThemeValues(ThemeValues.Palette(0xFF3F51B5, 0xFF1A237E, 0xFFFFFFFF))
}

/**
 * Holds its palette as a Java-visible field; APP_THEME is the one instance built here.
 */
class ThemeValues(@JvmField val colors: Palette) {
    class Palette(
        @JvmField val accentColor: Long,
        @JvmField val outlineColor: Long,
        @JvmField val onAccentColor: Long,
    )
}

/** The app's labelled buttons and loading placeholder. */
object ButtonKit {
    fun placeholderBox(modifier: Modifier, shape: ShapeSpec, animate: Boolean, composer: Composer, changed: Int, defaults: Int) {
        // Emits one Placeholder node whose modifier is clipped to the given shape.
        composer.node("Placeholder", null, ClipKit.clip(modifier, shape))
    }

    fun filledButton(
        label: String?, onClick: () -> Any?, modifier: Modifier?, enabled: Boolean,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        // The three buttons differ only in the node name; onClick is handed on as a bound
        // reference to its invoke.
        composer.node("FilledButton", label, modifier, enabled, onClick::invoke)
    }

    fun tonalButton(
        label: String?, onClick: () -> Any?, modifier: Modifier?, enabled: Boolean,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        composer.node("TonalButton", label, modifier, enabled, onClick::invoke)
    }

    fun outlinedButton(
        label: String?, onClick: () -> Any?, modifier: Modifier?, enabled: Boolean,
        composer: Composer, changed: Int,
    ) {
        // Unlike the other two buttons, this one takes no defaults mask.
        composer.node("OutlinedButton", label, modifier, enabled, onClick::invoke)
    }
}
