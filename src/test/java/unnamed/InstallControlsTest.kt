package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstallControlsTest {
    private val actions = ArrayList<InstallAction>()
    private val handler = object : InstallActionHandler {
        override fun onAction(action: InstallAction) {
            actions += action
        }

        override fun onUninstall() {
            uninstalls++
        }
    }
    private var uninstalls = 0

    private fun render(state: InstallState): g21 = g21().apply {
        hostLocals[ThemeLocals.LOCAL_THEME] = ThemeValues(ThemeValues.Palette(1L, 2L, 3L))
        setContent({ c: g21, _: Int ->
            InstallUtils.renderInstallLayout(state, handler, EmptyUiModifier.INSTANCE, true, true, true, ProgressStyle.Linear, AccessoryPosition.Trailing, c, 0, 0)
        })
    }

    @Test
    fun controlsShowEachStateAndClicksReachTheHandler() {
        val idle = render(NotInstalled.INSTANCE)
        idle.click(idle.findByText("Install")!!)
        assertEquals(listOf(InstallAction.Install), actions)
        val failed = render(InstallFailed("Disk full"))
        assertEquals("Disk full", failed.findByTag("installError")!!.text)
        failed.click(failed.findByText("Retry")!!)
        assertEquals(listOf(InstallAction.Install, InstallAction.Retry), actions)
        val installed = render(Installed("1.2.9"))
        assertEquals("drawable:${app.yuki.R.drawable.ic_check}", installed.findByTag("installedBadge")!!.children.single().text)
        installed.click(installed.findByText("Uninstall")!!)
        assertEquals(1, uninstalls)
        assertEquals("FilledButton", installed.findByText("Open")!!.kind)
        assertEquals(null, idle.findByText("Uninstall"))
        val downloading = render(Downloading(DownloadProgress(0.5f, "Downloading 50%")))
        assertEquals("0.5", downloading.findByTag("installProgress")!!.children.single().text)
        assertEquals("Text", downloading.findByText("Downloading 50%")!!.kind)
        assertEquals("FilledButton", downloading.findByText("Cancel")!!.kind)
    }
}
