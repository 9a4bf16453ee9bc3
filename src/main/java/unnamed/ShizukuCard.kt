// The app's Shizuku status card, under its obfuscated names: the status (vl3, also MultiTypeHolder's
// ShizukuStatus), the screen state holding it (ej3), the card model (ul3) with its tone (ft3) and
// action (tl3), the card's callbacks (dj3) and the card composable (tv1).
package unnamed

/** Shizuku status: a the state (ordinal 0..3), b the user, c the API version (-1 unknown). */
/** Shizuku's state (a), the user its server runs as (b) and its version (c, -1 when unknown). */
data class vl3(@JvmField val a: ShizukuState, @JvmField val b: ShizukuUser, @JvmField val c: Int) {
    companion object {
        /** Shizuku is not installed. */
        @JvmField
        val NONE = vl3(ShizukuState.NotInstalled, ShizukuUser.Unknown, -1)
    }
}

/** The settings state that carries the Shizuku status. */
class ej3(@JvmField val a: vl3)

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
