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
 * listing instead of the feed. Left out of `mvn test`; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() = StandInServer().use { server ->
        System.setProperty("yuki.baseUrl", server.baseUrl)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        System.getProperty("slug")?.let { activity.navigate(ListingRoute(it)) }
        var shown = ""
        var still = 0
        while (still < 10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
            val now = activity.composer.dump()
            still = if (now == shown) still + 1 else 0
            shown = now
        }
        println(shown)
    }
}
