/*
 * Drives the settings screen of MainActivity under Robolectric against the test server, with one
 * app recorded as installed. It then checks which SettingsTab each SettingsSection names.
 */
package unnamed

import app.yuki.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * JUnit builds a new instance per test, so every test gets its own server, and the property is
     * set before any activity starts.
     */
    private val server = StandInServer().also { System.setProperty("yuki.baseUrl", it.baseUrl) }

    @After
    fun stop() {
        server.close()
        // Clearing the property keeps the next test from reaching a closed server.
        System.clearProperty("yuki.baseUrl")
    }

    @Test
    fun settingsShowTheirPagesAndTheShizukuCardOpensTheWebsite() {
        notesOnDevice("1.0.0")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        composer.click(composer.findByText("Settings")!!)
        // The library card fills in asynchronously, so the looper is run until it appears.
        settle { composer.findByTag("libraryCard") != null }
        assertNotNull(composer.findByText("Sign in to your account"))
        // The count of 1 is the install seeded by notesOnDevice.
        assertEquals(listOf("Apps installed through Yuki: 1"), composer.findByTag("libraryCard")!!.children.map { it.text })
        assertNotNull(composer.findByText(activity.getString(app.yuki.R.string.legal)))
        assertEquals("Silent install unavailable", composer.findByTag("shizukuCard")!!.text) // Shizuku is not installed
        composer.click(composer.findByText("Get Shizuku")!!)
        composer.click(composer.findByText("Website")!!)
        val app = RuntimeEnvironment.getApplication()
        // Two started activities are expected, and each must carry the website address;
        // nextStartedActivity takes them off in order.
        repeat(2) { assertEquals(ShizukuActions.WEBSITE, shadowOf(app).nextStartedActivity.dataString) }
    }

    @Test
    fun sectionsNameTheirTabs() {
        val host = SignedOutHost()
        // Indices 0 and 1 pick Account and Library; the constructor taking a string gives Legal.
        assertEquals(listOf(SettingsTab.Account, SettingsTab.Library, SettingsTab.Legal),
            listOf(SettingsSection(host, 0).section, SettingsSection(host, 1).section, SettingsSection("x").section))
    }
}
