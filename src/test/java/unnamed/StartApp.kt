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
 * listing's link ("listing/<slug>") instead of the feed; -Dclick=<text>,<text>… clicks the node showing
 * each text in turn, printing the screen after the last. Left out of `mvn test`; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() = StandInServer().use { server ->
        System.setProperty("yuki.baseUrl", server.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        System.getProperty("slug")?.let { activity.navigate(MainActivity.LISTING + it) }
        val composer = activity.composer
        for (text in System.getProperty("click").orEmpty().split(',').filter { it.isNotEmpty() }) {
            still(composer)
            composer.click(composer.findByText(text) ?: error("Nothing shows \"$text\""))
        }
        println(still(composer))
    }

    /** The screen once it has stayed the same for a second. */
    private fun still(composer: g21): String {
        var shown = ""
        var still = 0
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
