// The app's Shizuku status card: the status (ShizukuStatus), the screen state holding it, the card
// model with its tone and action, the card's callbacks and the card composable.
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import rikka.shizuku.Shizuku

/** Shizuku's state (a), the user its server runs as (b) and its version (c, -1 when unknown). */
data class ShizukuStatus(@JvmField val a: ShizukuState, @JvmField val b: ShizukuUser, @JvmField val c: Int) {
    /**
     * The default status: not installed, unknown user, version -1.
     */
    companion object {
        /** Shizuku is not installed. */
        @JvmField
        val NONE = ShizukuStatus(ShizukuState.NotInstalled, ShizukuUser.Unknown, -1)
    }
}

/** The settings state that carries the Shizuku status. */
class ShizukuCardState(@JvmField val a: ShizukuStatus)

/** The card's tone. */
enum class ShizukuCardTone {
    Informative,
    Neutral,
    Positive,
}

/** The card's action. */
enum class ShizukuCardAction {
    OpenWebsite,
    LaunchShizuku,
    RequestPermission,
}

/** The card: title, body, tone, action label and action (both null when nothing is to do). */
data class ShizukuCardModel(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val tone: ShizukuCardTone,
    @JvmField val actionLabel: String?,
    @JvmField val action: ShizukuCardAction?,
)

/** The card's callbacks: run an action; a detail row (ComposeLambda kind 13) was clicked. */
interface ShizukuCardCallbacks {
    fun onAction(action: ShizukuCardAction)

    fun onRowClick(entry: DetailEntry)
}

object ShizukuCard {
    /** The status card: its title, body (tagged by tone) and, when there is one, the action button. */
    @JvmStatic
    fun d(card: ShizukuCardModel, callbacks: ShizukuCardCallbacks, composer: Composer, changed: Int) {
        // The "shizukuCard" tag lets tests and callers find the card node.
        composer.node("Card", card.title, h63.c0(EmptyModifier.b, "shizukuCard")) {
            // The tone reaches the body only as a tag, for example "tone:Positive".
            it.node("Text", card.body, h63.c0(EmptyModifier.b, "tone:${card.tone}"))
            // A local copy lets the click lambda capture a non-null action.
            val action = card.action
            if (action != null) {
                // No button is drawn when action is null, whatever actionLabel holds.
                it.node("Button", card.actionLabel, onClick = { callbacks.onAction(action) })
            }
        }
    }
}

/** The card's callbacks on the settings page: the website, Shizuku's own app, its permission request; a row opens its link. */
class ShizukuActions(@JvmField val context: Context) : ShizukuCardCallbacks {
    override fun onAction(action: ShizukuCardAction) {
        when (action) {
            ShizukuCardAction.OpenWebsite -> open(WEBSITE)
            // getLaunchIntentForPackage returns null when the Shizuku app is missing or has no
            // launcher entry, and then nothing starts; NEW_TASK is required because the context
            // need not be an Activity.
            ShizukuCardAction.LaunchShizuku -> context.packageManager.getLaunchIntentForPackage(PACKAGE)?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            // Request code 0; the user's answer comes through Shizuku's permission result listener
            // and is not returned here.
            ShizukuCardAction.RequestPermission -> Shizuku.requestPermission(0)
        }
    }

    /**
     * The row's link must be non-null here, because !! throws when it is missing.
     */
    override fun onRowClick(entry: DetailEntry) = open(entry.a.d!!)

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
     */
    private fun open(url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    companion object {
        const val WEBSITE = "https://shizuku.rikka.app/"

        /** The Shizuku app's package. */
        const val PACKAGE = "moe.shizuku.privileged.api"
    }
}
