package unnamed

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = StandInServer()

    private val owner = object : wd4 {
        override val viewModelStore = ViewModelStore()
    }

    @After
    fun stop() {
        owner.viewModelStore.clear()
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    /** The application as Hilt's entry points see it: its component is the locator. */
    private class HostContext(base: Context, val locator: ServiceLocator) : ContextWrapper(base), ComponentManager {
        override fun getApplicationContext(): Context = this

        override fun generatedComponent(): Any = locator
    }

    private fun locator() = locatorOn(server)

    private fun compose(section: SettingsPage, locator: ServiceLocator) = g21().apply {
        hostLocals[x6.b] = HostContext(RuntimeEnvironment.getApplication(), locator)
        hostLocals[z22] = owner
        setContent(l11 { composer, changed -> section.content(changed as Int, composer as g21) })
    }

    @Test
    fun libraryPageHiddenThenShown() = runBlocking { // H2
        val locator = locator()
        val host = ComponentFactory(locator, 50).get() as nj3
        var composer = compose(SettingsSection(host, 1), locator)
        val empty = ViewModelProvider(owner)[LibraryViewModel::class.java]
        settle { empty.state.value != null }
        assertNull(composer.findByTag("libraryCard"))
        val loader = locator.listLoader.get() as ListLoader
        val sql = "INSERT INTO installs (id, packageName, label, repository, description, version, versionState) VALUES (?, ?, ?, ?, ?, ?, ?)"
        performQuery(loader.source.database, false, true, SqlBlock(sql, listOf("1", "a.pkg", "A", "o/r", "d", "1.0", "DETECTED"), 0))
        owner.viewModelStore.clear()
        composer = compose(SettingsSection(host, 1), locator)
        settle { composer.findByTag("libraryCard") != null }
        assertEquals("Library", composer.findByTag("libraryCard")!!.text)
        assertNotNull(composer.findByText("Apps installed through Yuki: 1"))
    }

    @Test
    fun legalPageAndTabs() { // H2
        val composer = compose(SettingsSection("Terms of use"), locator())
        assertNotNull(composer.findByText("Terms of use"))
        val host = nj3()
        assertEquals(listOf(SettingsTab.Account, SettingsTab.Library, SettingsTab.Legal),
            listOf(SettingsSection(host, 0).section, SettingsSection(host, 1).section, SettingsSection("x").section))
    }
}
