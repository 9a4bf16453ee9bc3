package unnamed

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer

/** A ServiceLocator of the test application whose base URL setting points at the server. */
fun locatorOn(server: StandInServer): ServiceLocator {
    System.setProperty("yuki.baseUrl", server.baseUrl)
    return ServiceLocator(RuntimeEnvironment.getApplication())
}

/** Runs the main looper until done() holds (at most about ten seconds). */
fun settle(done: () -> Boolean) {
    repeat(1000) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
