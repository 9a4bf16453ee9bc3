/*
 * Robolectric tests that start MainActivity against a StandInServer and drive its composition
 * through Composer lookups by tag or text, clicks and settle polling. A server is made whenever a
 * test instance is constructed, and its base URL is published through the yuki.baseUrl system
 * property before any activity is built. After each test, stop closes the server and clears the
 * property. Tests that restart the server assign the field, so stop closes the replacement. The
 * last two tests build every ComponentFactory kind from the application's locator and exercise
 * ViewModelFactory's three modes.
 */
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
    /**
     * A var so that a test can replace the server mid-run and still have stop close the one that
     * is live at the end.
     */
    private var server = StandInServer().also { System.setProperty("yuki.baseUrl", it.baseUrl) }

    @After
    fun stop() {
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    /** The listing cards shown: each one's icon (its size and colour, once loaded) and name. */
    private fun Composer.cards(): List<List<String?>> {
        // Depth-first with each parent before its children, so cards come out in tree order.
        fun UiNode.all(): List<UiNode> = listOf(this) + children.flatMap { it.all() }
        // Only a card's first two children are read: the icon text, such as "48x48 #e53935", then
        // the name. An icon that is still loading yields null, which is why the waits compare
        // whole lists.
        return root.all().filter { it.kind == "Card" }.map { card -> card.children.take(2).map { it.text } }
    }

    @Test
    fun mainActivityShowsTheFeaturedListingsAndOpensOne() { // listing cards with their icons; the author's and a category's listings (6)
        WorkManagerImpl.setDelegate(null) // WorkManager starts on demand with the Application's worker factory
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        val featured = listOf(listOf("48x48 #e53935", "Notes Lite"), listOf("48x48 #43a047", "Feedwise"), listOf("48x48 #8e24aa", "Tunebox"))
        // Waits for the cards and also for an enabled Install. A click before Install is enabled
        // would leave the work check below with nothing to find.
        settle { composer.cards() == featured && composer.findByTag("listing:notes-lite")!!.find { it.text == "Install" }!!.enabled }
        assertEquals(featured, composer.cards())
        composer.click(composer.findByTag("listing:notes-lite")!!.find { it.text == "Install" }!!) // a card's Install enqueues the app's unique work
        // Exactly one work entry under Notes Lite's id 101 shows the click enqueued a single
        // unique work.
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork(uniqueWorkName(101)).get().size)
        // Clicking the card itself, not its button, opens the listing detail.
        composer.click(composer.findByTag("listing:notes-lite")!!)
        val related = listOf(listOf("48x48 #fb8c00", "Jotter"), listOf("48x48 #fdd835", "Quillpad"))
        settle { composer.cards() == related && composer.findByText("Install") != null }
        assertEquals("Notes Lite", composer.findByTag("title")!!.text)
        assertEquals(related, composer.cards())
        composer.click(composer.findByTag("listing:jotter")!!)
        settle { composer.findByTag("title")?.text == "Jotter" }
        // Two backs: from Jotter to Notes Lite, then on to the featured feed, where the author's
        // name is shown.
        composer.click(composer.findByTag("back")!!)
        composer.click(composer.findByTag("back")!!)
        settle { composer.findByText("mika") != null }
        composer.click(composer.findByText("mika")!!)
        settle { composer.findByTag("listing:quillpad") != null }
        // The author page's title, followed by the names on its cards.
        assertEquals(listOf("mika", "Notes Lite", "Quillpad"), listOf(composer.findByTag("title")!!.text) + composer.cards().map { it[1] })
        // Navigation by a plain route string, not by a click.
        activity.navigate("categories/reading")
        settle { composer.findByTag("listing:pagebound") != null }
        assertEquals(listOf("reading", "Feedwise", "Pagebound"), listOf(composer.findByTag("title")!!.text) + composer.cards().map { it[1] })
        composer.click(composer.findByTag("listing:feedwise")!!) // no related apps: shown once loaded all the same
        settle { composer.findByTag("title")?.text == "Feedwise" }
        assertEquals("Feedwise", composer.findByTag("title")!!.text)
    }

    @Test
    fun failedFeedAndListingOfferRetryThatLoadsAgain() { // ComposeLambda kind 2
        // The port is kept so that the restarted server answers at the address the app already
        // holds.
        val port = java.net.URI(server.baseUrl).port
        // Closing the server before the activity starts makes the first feed load fail.
        server.close()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        settle { composer.findByText("Retry") != null }
        assertNotNull(composer.findByTag("error"))
        // Reassigned so that stop closes this server.
        server = StandInServer(port = port)
        composer.click(composer.findByText("Retry")!!)
        settle { composer.findByTag("listing:tunebox") != null }
        assertEquals(null, composer.findByTag("error"))
        server.close() // a listing whose load fails shows the error state, and its Retry loads it again
        // A typed route object here, where other tests use a string route.
        activity.navigate(ListingRoute("notes-lite"))
        settle { composer.findByText("Retry") != null }
        server = StandInServer(port = port)
        composer.click(composer.findByText("Retry")!!)
        settle { composer.findByTag("title")?.text == "Notes Lite" }
        assertEquals(null, composer.findByTag("error"))
    }

    @Test
    fun installedAppsListingShowsItsBadgeAndOpensTheApp() { // the listing's install controls in the app's theme
        notesOnDevice("1.4.0")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.navigate(ListingRoute("notes-lite"))
        val composer = activity.composer
        // Open only appears once the installed state has been read, hence the wait.
        settle { composer.findByText("Open") != null }
        assertNotNull(composer.findByText("Installed 1.4.0"))
        assertNotNull(composer.findByTag("installedBadge"))
        assertNotNull(composer.findByText("Uninstall"))
        composer.click(composer.findByText("Open")!!)
        val app = RuntimeEnvironment.getApplication()
        // The launch happens asynchronously, so the test polls until a started activity is
        // recorded.
        settle { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("org.mika.notes.Main", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsReachBrowseAndTheInstalledAppsWithTheirUpdates() { // pages 3, 5, 4
        notesOnDevice("0.1", "1.0.0") // the sync records the device's version, from which 1.1.0 is an update
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        composer.click(composer.findByText("Browse")!!)
        settle { composer.findByTag("category:reading") != null }
        composer.click(composer.findByTag("category:reading")!!)
        settle { composer.findByTag("listing:pagebound") != null }
        composer.click(composer.findByTag("back")!!)
        composer.click(composer.findByText("Installed")!!)
        // Waits until the row's first child mentions an update, which it does only after the
        // installed versions are compared with the server's.
        settle { composer.findByText("Notes Lite")?.children?.first()?.text?.contains("update") == true }
        assertEquals("1.0.0, on this device, update 1.1.0", composer.findByText("Notes Lite")!!.children.first().text)
        composer.click(composer.findByText("Notes Lite")!!)
        settle { composer.findByTag("title")?.text == "Notes Lite" }
        // A third route form: the LISTING prefix followed by a slug.
        activity.navigate(MainActivity.LISTING + "feedwise")
        settle { composer.findByTag("title")?.text == "Feedwise" }
        assertEquals("Feedwise", composer.findByTag("title")!!.text)
    }

    @Test
    fun notificationPromptAsksForThePermissionOrIsDismissed() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        // The prompt is present on first start, so Allow can be clicked without waiting.
        composer.click(composer.findByText("Allow")!!)
        // POST_NOTIFICATIONS is the only permission requested.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // A fresh activity, so the prompt is shown again for the dismissal path.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().composer
        again.click(again.findByText("Not now")!!)
        // Recomposing applies the dismissal to the tree before the lookup.
        again.recompose()
        assertEquals(null, again.findByTag("notificationPrompt"))
    }

    @Test
    fun everyKindBuildsFromTheApplicationsLocator() {
        val locator = EntryPoints.get(RuntimeEnvironment.getApplication(), AppEntryPoint::class.java) as ServiceLocator
        // Kinds 0 through 57 inclusive, 58 in all, and each must build a non-null component.
        for (kind in 0..57) assertNotNull("kind $kind", ComponentFactory(locator, kind).get())
        // Two reads return the same database instance.
        assertSame(locator.database.get(), locator.database.get())
    }

    @Test
    fun viewModelFactoryTypesCreateTheirModels() {
        // Built but not set up, so the activity is never started.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        // Mode 0 builds from the activity, and the retained component's locator is the
        // application's entry point.
        val retained = ViewModelFactory(activity, 0).create(ViewModelImpl::class.java, za0()) as ViewModelImpl
        assertSame(EntryPoints.get(activity.application, AppEntryPoint::class.java), retained.component.locator)
        val hilt = ViewModelFactory(ViewModelDeps(retained.component.locator, retained.component), 1)
        // The slug reaches the model through the DEFAULT_ARGS_KEY bundle of the creation extras.
        val args = za0(mapOf(DEFAULT_ARGS_KEY to Bundle().apply { putString("slug", "notes-lite") }))
        assertEquals("notes-lite", (hilt.create(ListingDetailViewModel::class.java, args) as ListingDetailViewModel).slug)
        // Mode 1 rejects a model class it does not provide with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { hilt.create(ViewModelImpl::class.java, za0()) }
        val made = ListingViewModel(activity)
        val first = Initializer(ClassKeys.keyOf(ListingViewModel::class.java), object : Transform {
            override fun invoke(p1: Any?) = made
        })
        // Both initializers share one key, and the second has a null transform. The expected
        // result shows the first matching entry is the one used.
        val initializers = ViewModelFactory(arrayOf(first, Initializer(first.key, null)), 2)
        assertSame(made, initializers.create(ListingViewModel::class.java, za0()))
        // A class with no initializer fails with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { initializers.create(ViewModelImpl::class.java, za0()) }
    }
}
