/*
 * Manual entry point rather than a check. It asserts nothing and prints the settled screen as
 * text, so the app can be explored from the command line. Before every tap, still runs first so
 * the tap hits a settled screen, and path then finds the node showing the text. The printed dump
 * comes from a last call to still.
 */
package unnamed

import android.os.Looper
import app.yuki.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer

/**
 * The start (README): runs the stand-in server, points the app at it, launches MainActivity and
 * prints the screen it shows once it has stayed the same for a second; -Dslug=<slug> opens that
 * listing's link ("listing/<slug>") instead of the feed; -Dclick=<text>,<text>… taps each text in turn
 * (the node showing it, or else the nearest one around it that takes clicks, as a card), printing the
 * screen after the last. Left out of `mvn test`; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() = StandInServer().use { server ->
        System.setProperty("yuki.baseUrl", server.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With no slug property, the feed stays as MainActivity opened it.
        System.getProperty("slug")?.let { activity.navigate(MainActivity.LISTING + it) }
        val composer = activity.composer
        // An unset click property splits into one empty string, which the filter drops, so no taps
        // happen.
        for (text in System.getProperty("click").orEmpty().split(',').filter { it.isNotEmpty() }) {
            still(composer)
            // path searches depth-first in child order, so when several nodes show the text the
            // first one found wins. The list runs from the root down to that node.
            val path = path(composer.root, text) ?: error("Nothing shows \"$text\"")
            // lastOrNull takes the deepest clickable node on the path, the one nearest the text.
            composer.click(path.lastOrNull { it.onClick != null } ?: error("Nothing that takes clicks shows \"$text\""))
        }
        // use closes the server after this print, and also when a lookup above fails.
        println(still(composer))
    }

    /** The nodes from [node] down to the first one showing [text]. */
    private fun path(node: UiNode, text: String): List<UiNode>? =
        if (node.text == text) listOf(node) else node.children.firstNotNullOfOrNull { path(it, text) }?.let { listOf(node) + it }

    /** The screen once it has stayed the same for a second. */
    private fun still(composer: Composer): String {
        // Starts empty, so the first dump counts as unchanged only on an empty screen.
        var shown = ""
        var still = 0
        // Ten unchanged dumps in a row, 100 ms apart, make the one second; any change resets the
        // count.
        while (still < 10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            val now = composer.dump()
            still = if (now == shown) still + 1 else 0
            shown = now
        }
        return shown
    }
}
