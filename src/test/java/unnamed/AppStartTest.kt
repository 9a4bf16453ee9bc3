package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.yuki.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val server = StandInServer().also { System.setProperty("yuki.baseUrl", it.baseUrl) }

    @After
    fun stop() {
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    @Test
    fun mainActivityShowsTheFeaturedListingsAndOpensOne() { // I1; the author's and a category's listings (6)
        WorkManagerImpl.setDelegate(null) // WorkManager starts on demand with the Application's worker factory
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        val featured = listOf("Notes Lite", "Feedwise", "Tunebox")
        settle { featured.all { composer.findByText(it) != null } }
        assertEquals(featured, featured.filter { composer.findByText(it) != null })
        composer.click(composer.findByText("Notes Lite")!!)
        settle { composer.findByTag("title")?.text == "Notes Lite" }
        assertEquals("Notes Lite", composer.findByTag("title")!!.text)
        settle { composer.findByText("Install") != null }
        composer.click(composer.findByText("Install")!!) // F1: the listing's Install enqueues the app's unique work
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork(uniqueWorkName(101)).get().size)
        composer.click(composer.findByTag("back")!!)
        assertNotNull(composer.findByTag("feed"))
        settle { composer.findByText("mika") != null }
        composer.click(composer.findByText("mika")!!)
        settle { composer.findByTag("listing:quillpad") != null }
        assertEquals(listOf("Back", "mika", "Notes Lite", "Quillpad"), composer.findByTag("listings")!!.children.mapNotNull { it.text })
        activity.navigate("categories/reading")
        settle { composer.findByTag("listing:pagebound") != null }
        assertEquals(listOf("Back", "reading", "Feedwise", "Pagebound"), composer.findByTag("listings")!!.children.mapNotNull { it.text })
    }

    @Test
    fun installedAppsListingShowsItsBadgeAndOpensTheApp() { // F3, F7: the listing's install controls in the app's theme
        notesOnDevice("1.4.0")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navigate(ListingRoute("notes-lite"))
        val composer = activity.composer
        settle { composer.findByText("Open") != null }
        assertNotNull(composer.findByText("Installed 1.4.0"))
        assertNotNull(composer.findByTag("installedBadge"))
        assertNotNull(composer.findByText("Uninstall"))
        composer.click(composer.findByText("Open")!!)
        val app = RuntimeEnvironment.getApplication()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("org.mika.notes.Main", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsReachBrowseAndTheInstalledAppsWithTheirUpdates() { // G4 (3, 5, 4), F4, F5
        notesOnDevice("0.1", "1.0.0") // the sync records the device's version, from which 1.1.0 is an update
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        composer.click(composer.findByText("Browse")!!)
        settle { composer.findByTag("category:reading") != null }
        composer.click(composer.findByTag("category:reading")!!)
        settle { composer.findByTag("listing:pagebound") != null }
        composer.click(composer.findByTag("back")!!)
        composer.click(composer.findByText("Installed")!!)
        settle { composer.findByText("Notes Lite")?.children?.first()?.text?.contains("update") == true }
        assertEquals("1.0.0, on this device, update 1.1.0", composer.findByText("Notes Lite")!!.children.first().text)
        composer.click(composer.findByText("Notes Lite")!!)
        settle { composer.findByTag("title")?.text == "Notes Lite" }
        activity.navigate(MainActivity.LISTING + "feedwise")
        settle { composer.findByTag("title")?.text == "Feedwise" }
        assertEquals("Feedwise", composer.findByTag("title")!!.text)
    }

    @Test
    fun notificationPromptAsksForThePermissionOrIsDismissed() { // F8
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        composer.click(composer.findByText("Allow")!!)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().composer
        again.click(again.findByText("Not now")!!)
        again.recompose()
        assertEquals(null, again.findByTag("notificationPrompt"))
    }

    @Test
    fun everyKindBuildsFromTheApplicationsLocator() { // I1
        val locator = EntryPoints.get(RuntimeEnvironment.getApplication(), AppEntryPoint::class.java) as ServiceLocator
        for (kind in 0..57) assertNotNull("kind $kind", ComponentFactory(locator, kind).get())
        assertSame(locator.database.get(), locator.database.get())
    }

    @Test
    fun viewModelFactoryTypesCreateTheirModels() { // I1
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val retained = ViewModelFactory(activity, 0).create(ViewModelImpl::class.java, za0()) as ViewModelImpl
        assertSame(EntryPoints.get(activity.application, AppEntryPoint::class.java), retained.component.locator)
        val hilt = ViewModelFactory(ViewModelDeps(retained.component.locator, retained.component), 1)
        val args = za0(mapOf(DEFAULT_ARGS_KEY to Bundle().apply { putString("slug", "notes-lite") }))
        assertEquals("notes-lite", (hilt.create(ListingDetailViewModel::class.java, args) as ListingDetailViewModel).slug)
        assertThrows(IllegalStateException::class.java) { hilt.create(ViewModelImpl::class.java, za0()) }
        val made = ListingViewModel(activity)
        val first = Initializer(ClassKeys.keyOf(ListingViewModel::class.java), object : Transform {
            override fun invoke(p1: Any?) = made
        })
        val initializers = ViewModelFactory(arrayOf(first, Initializer(first.key, null)), 2)
        assertSame(made, initializers.create(ListingViewModel::class.java, za0()))
        assertThrows(IllegalArgumentException::class.java) { initializers.create(ViewModelImpl::class.java, za0()) }
    }
}
