// The app's Shizuku status card, under its obfuscated names: the status (ShizukuStatus), the screen
// state holding it (ej3), the card model (ul3) with its tone (ft3) and action (tl3), the card's
// callbacks (dj3) and the card composable (tv1).
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import rikka.shizuku.Shizuku

/** Shizuku's state (a), the user its server runs as (b) and its version (c, -1 when unknown). */
data class ShizukuStatus(@JvmField val a: ShizukuState, @JvmField val b: ShizukuUser, @JvmField val c: Int) {
    companion object {
        /** Shizuku is not installed. */
        @JvmField
        val NONE = ShizukuStatus(ShizukuState.NotInstalled, ShizukuUser.Unknown, -1)
    }
}

/** The settings state that carries the Shizuku status. */
class ej3(@JvmField val a: ShizukuStatus)

/** The card's tone. */
enum class ft3 {
    Informative,
    Neutral,
    Positive,
}

/** The card's action. */
enum class tl3 {
    OpenWebsite,
    LaunchShizuku,
    RequestPermission,
}

/** The card: title, body, tone, action label and action (both null when nothing is to do). */
data class ul3(
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val tone: ft3,
    @JvmField val actionLabel: String?,
    @JvmField val action: tl3?,
)

/** The card's callbacks: run an action; a detail row (ComposeLambda kind 13) was clicked. */
interface dj3 {
    fun onAction(action: tl3)

    fun onRowClick(entry: rr2)
}

object tv1 {
    /** The status card: its title, body (tagged by tone) and, when there is one, the action button. */
    @JvmStatic
    fun d(card: ul3, callbacks: dj3, composer: g21, changed: Int) {
        composer.node("Card", card.title, h63.c0(o72.b, "shizukuCard")) {
            it.node("Text", card.body, h63.c0(o72.b, "tone:${card.tone}"))
            val action = card.action
            if (action != null) {
                it.node("Button", card.actionLabel, onClick = { callbacks.onAction(action) })
            }
        }
    }
}

/** The card's callbacks on the settings page: the website, Shizuku's own app, its permission request; a row opens its link. */
class ShizukuActions(@JvmField val context: Context) : dj3 {
    override fun onAction(action: tl3) {
        when (action) {
            tl3.OpenWebsite -> open(WEBSITE)
            tl3.LaunchShizuku -> context.packageManager.getLaunchIntentForPackage(PACKAGE)?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
            tl3.RequestPermission -> Shizuku.requestPermission(0)
        }
    }

    override fun onRowClick(entry: rr2) = open(entry.a.d!!)

    private fun open(url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    companion object {
        const val WEBSITE = "https://shizuku.rikka.app/"

        /** The Shizuku app's package. */
        const val PACKAGE = "moe.shizuku.privileged.api"
    }
}
