/*
 * Checks update lookup against the test server, the notification permission prompt, the Shizuku
 * state read from the device, and the Shizuku settings card. loadUpdates takes installed apps and
 * a pre-release flag, and returns both the offered updates and the failed lookups. The card is
 * composed alone with a recording callbacks object, and each state's button is tapped to see which
 * action it sends.
 */
package unnamed

import android.app.Application
import android.content.pm.PermissionInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class UpdatesTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * A fresh server per test; the base URL property is set inside the test that needs it and
     * cleared after each test.
     */
    private val server = StandInServer()

    @After
    fun stop() {
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    @Test
    fun loadUpdatesOffersTheNewestEligibleReleaseAndKeepsFailedLookups() = runBlocking {
        System.setProperty("yuki.baseUrl", server.baseUrl)
        val holder = MultiTypeHolder(ServiceLocator(context).httpClient.get(), 0.toByte())
        // The tiny app is stored with a leading v, and the gone app's repository is unknown to the
        // server.
        val tiny = InstalledApp(42, "com.example.tiny", "Tiny", "o/tiny", null, "v1.2.9", VersionState.DETECTED)
        val gone = InstalledApp(99, "com.example.gone", "Gone", "o/gone", null, "1.0", VersionState.DETECTED)
        // The candidate carries the installed app with the leading v dropped, so v1.2.9 becomes
        // 1.2.9.
        val detected = tiny.copy(version = "1.2.9")
        val stable = holder.loadUpdates(listOf(tiny, gone), false)
        // 1.2.10 is newer than 1.2.9 only when parts compare as numbers; as text it would sort
        // lower.
        val release = Release("1.2.10", "files/tiny-1.2.9.apk", false)
        // The entry key joins the package name and the release version with @.
        assertEquals(listOf(UpdateEntry(UpdateCandidate(detected, release), "com.example.tiny@1.2.10")), stable.updates)
        // A failed lookup for one app is reported alongside the updates and does not stop the
        // update for the other app.
        assertEquals(listOf(gone), stable.errors.map { it.app })
        assertEquals(true, stable.errors.single().message.contains("HTTP 404"))
        val withPrerelease = holder.loadUpdates(listOf(tiny), true)
        // With pre-releases allowed, the beta of 2.0.0 is offered instead, since it is newer than
        // 1.2.10.
        assertEquals(listOf(Release("v2.0.0-beta.1", "files/tiny-1.2.9.apk", true)), withPrerelease.updates.map { it.candidate.release })
        // Only tiny is looked up this time, so no error is expected.
        assertEquals(emptyList<UpdateError>(), withPrerelease.errors)
    }

    @Test
    fun notificationPromptOnlyWhenNotGrantedAndNotDismissed() {
        // Minimal MutableState, so the test can hand in the dismissed flag and read the dialog
        // flag back.
        class Box(override var value: Any?) : MutableState
        fun prompt(dismissed: Boolean): Any? {
            val dialog = Box(false)
            // Invoking the task sets the dialog state, which starts false.
            StateMachineTask(context, Box(dismissed), dialog, 11.toByte()).invoke()
            return dialog.value
        }
        assertEquals(true, prompt(false))
        assertEquals(false, prompt(true))
        // Once the permission is granted, the prompt stays off even when it was not dismissed.
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS")
        assertEquals(false, prompt(false))
    }

    @Test
    fun shizukuStateFromTheRealApiWithoutABinder() {
        val holder = MultiTypeHolder(DefaultShizukuApi(context) as ShizukuApi)
        // With no Shizuku permission declared on the device, the status is NONE.
        assertEquals(ShizukuStatus.NONE, holder.checkShizukuState())
        // Declaring the Shizuku API permission moves the state to NotRunning, as no binder is
        // available to reach a running service.
        shadowOf(context.packageManager).addPermissionInfo(PermissionInfo().apply { name = "moe.shizuku.manager.permission.API_V23" })
        assertEquals(ShizukuStatus(ShizukuState.NotRunning, ShizukuUser.Unknown, -1), holder.checkShizukuState())
    }

    @Test
    fun shizukuCardShowsEachStateAndRunsItsAction() {
        val actions = ArrayList<ShizukuCardAction>()
        val callbacks = object : ShizukuCardCallbacks {
            override fun onAction(action: ShizukuCardAction) {
                actions += action
            }

            override fun onRowClick(entry: DetailEntry) {}
        }
        fun card(status: ShizukuStatus): Composer = Composer().apply {
            // Each call composes only the card, with an empty r10 object and changed flag 1, so
            // its text and buttons can be found and clicked in isolation.
            setContent({ c: Composer, _: Int -> ComposeLambda(ShizukuCardState(status), callbacks, 16.toByte()).invoke(object : r10 {}, c, 1) })
        }
        val none = card(ShizukuStatus.NONE)
        assertEquals("Silent install unavailable", none.findByTag("shizukuCard")!!.text)
        none.click(none.findByText("Get Shizuku")!!)
        val stopped = card(ShizukuStatus(ShizukuState.NotRunning, ShizukuUser.Unknown, -1))
        stopped.click(stopped.findByText("Launch Shizuku")!!)
        val asking = card(ShizukuStatus(ShizukuState.PermissionRequired, ShizukuUser.Unknown, 13))
        assertEquals("Awaiting authorization", asking.findByTag("shizukuCard")!!.text)
        asking.click(asking.findByText("Request permission")!!)
        // Each of the three taps sends one action, in the order tapped.
        assertEquals(listOf(ShizukuCardAction.OpenWebsite, ShizukuCardAction.LaunchShizuku, ShizukuCardAction.RequestPermission), actions)
        val ready = card(ShizukuStatus(ShizukuState.Ready, ShizukuUser.AdbShell, 13))
        // The ready text names the user, ADB shell, and gives the version as an API level.
        assertEquals("Yuki installs without a prompt through ADB shell, API 13", ready.findByTag("tone:Positive")!!.text)
        // A ready card has no button to tap.
        assertEquals(null, ready.root.find { it.kind == "Button" })
        // Version -1 is shown as unknown.
        assertEquals(true, stopped.dump().contains("Version unknown"))
    }
}
