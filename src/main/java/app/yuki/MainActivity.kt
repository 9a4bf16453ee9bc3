/*
 * Shows the whole UI as a back stack of routes drawn by a Composer, and each navigate or
 * navigateUp edits that list and then recomposes. The content draws only the last entry. Each
 * Entry maps its route to an ActionFactory destination byte and a Bundle of default arguments, and
 * owns a ViewModelStore that is cleared when the entry is popped. The one ListingViewModel, built
 * once through ViewModelFactory, sends screen callbacks back into this activity's Navigator
 * methods. onCreate must fill the composer's host locals before setContent, because the content
 * and the screens read them.
 */
package app.yuki

import android.Manifest
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.MutableCreationExtras
import unnamed.ActionFactory
import unnamed.AnimatedScope
import unnamed.ArgumentsHolder
import unnamed.BackStackEntry
import unnamed.ClassKeys
import unnamed.Composer
import unnamed.Destination
import unnamed.EmptyModifier
import unnamed.Initializer
import unnamed.ListingRoute
import unnamed.ListingViewModel
import unnamed.MutableState
import unnamed.StateMachineTask
import unnamed.ThemeLocals
import unnamed.dw1
import unnamed.h63
import unnamed.y00
import unnamed.Navigator
import unnamed.Transform
import unnamed.ViewModelFactory
import unnamed.x6
import unnamed.z22
import unnamed.za0

/**
 * The app's single activity: a plain navigation host on the composer. Its destinations are
 * ActionFactory's: the feed (2) first, browse (3), the installed apps (5) and settings (1), each top-level page
 * with a bar of controls to the others; a ListingRoute's listing (0), a "listing/{slug}" link's (4),
 * an author's or a category's listings (6).
 */
class MainActivity : ComponentActivity(), Navigator {
    /** The composer the content is set on; the start prints its tree. */
    val composer = Composer()

    /**
     * Never empty: it starts with the feed, and navigateUp finishes the activity instead of
     * popping the last entry, so backStack.last() in the content always finds one.
     */
    private val backStack = mutableListOf(Entry(FEED))

    /** The navigation view model: it navigates through this host, so an initializer (ViewModelFactory's third type) builds it. */
    private val navigation = ViewModelFactory(
        arrayOf(Initializer(ClassKeys.keyOf(ListingViewModel::class.java), object : Transform {
            // Captures this activity as the Navigator, so the model's openListing, openAuthor or
            // navigateUp calls land in navigate and navigateUp below; the Transform's argument is
            // ignored.
            override fun invoke(p1: Any?) = ListingViewModel(this@MainActivity)
        })), 2,
    ).create(ListingViewModel::class.java, za0()) as ListingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Screens consume x6.b as a Context to reach the application's ServiceLocator, so both
        // locals must be in place before setContent runs the first composition.
        composer.hostLocals[x6.b] = this
        composer.hostLocals[ThemeLocals.LOCAL_THEME] = ThemeLocals.APP_THEME
        // Each composition draws only the top entry; entries below keep their view models but draw
        // nothing until they are on top again.
        composer.setContent { c: Composer, _: Int ->
            val entry = backStack.last()
            // Screens.viewModel and GridScreen read their view model owner through z22.a, so this
            // must be set before any destination is invoked.
            c.hostLocals[z22] = entry
            notificationPrompt(c)
            // Entry does not override hashCode, so the key is the entry's identity: a new entry,
            // even for the same route, gets a fresh group and none of the previous page's
            // remembered values.
            c.startReplaceGroup(entry.hashCode())
            // The destination is the Entry's byte (for example 5 for "installed"); the route
            // string goes into the BackStackEntry and the arguments Bundle is handed over lazily
            // through ArgumentsHolder.
            ActionFactory(navigation, this, entry.destination)
                .invoke(scope, BackStackEntry(Destination(entry.route.toString()), ArgumentsHolder { entry.arguments }), c, 0)
            // The bar appears only on the four top-level routes, and the current tab's button is
            // disabled; tapping another tab pushes a new entry rather than replacing one, so back
            // returns to the previous tab.
            if (entry.route in TABS) c.node("Row", modifier = h63.c0(EmptyModifier.b, "tabs")) { bar ->
                TABS.forEach { (route, label) -> bar.node("Button", label, enabled = route != entry.route, onClick = { navigate(route) }) }
            }
            // Closes the group opened above; every path through the content reaches it, so start
            // and end stay balanced.
            c.endGroup(false)
        }
    }

    /** Whether the user said "Not now" to the notification prompt. */
    private val promptDismissed = dw1.A(false)

    /** When the content starts, StateMachineTask kind 11 opens the prompt while POST_NOTIFICATIONS is not granted nor the prompt dismissed. */
    private fun notificationPrompt(c: Composer) {
        // The first pass finds Composer.Empty and stores a new false state; later passes reuse
        // that same MutableState, so the flag survives recomposition.
        val dialog = (c.rememberedValue().takeIf { it !== Composer.Empty } ?: dw1.A(false).also(c::updateRememberedValue)) as MutableState
        y00.i({ _: Any?, _: Any? -> StateMachineTask(this, promptDismissed, dialog, 11).invoke() }, c, kotlin.Unit)
        // Both buttons hide the dialog. Only "Not now" records promptDismissed; "Allow" leaves it
        // false and asks the system for POST_NOTIFICATIONS with request code 0.
        if (dialog.value == true) c.node("Dialog", "Allow Yuki to notify you when installs and updates finish?", h63.c0(EmptyModifier.b, "notificationPrompt")) {
            it.node("Button", "Allow", onClick = { dialog.value = false; requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0) })
            it.node("Button", "Not now", onClick = { dialog.value = false; promptDismissed.value = true })
        }
    }

    /** Shows [route] over the current one: a top-level page, a ListingRoute, a listing's link, an author's or a category's listings; another route has no destination here. */
    override fun navigate(route: Any) {
        // The Entry is constructed before the push, so an unknown route throws
        // IllegalArgumentException and the stack is left unchanged. There is no de-duplication:
        // navigating to the current route adds a second entry.
        backStack += Entry(route)
        composer.recompose()
    }

    /** Shows the route before; from the first one the activity finishes. */
    override fun navigateUp() {
        // finish() returns Unit, so this ends the activity without popping anything.
        if (backStack.size == 1) return finish()
        // Clearing the popped entry's store clears its view models, which cancels their
        // viewModelScope work, before the next composition.
        backStack.removeAt(backStack.size - 1).viewModelStore.clear()
        composer.recompose()
    }

    /** A back-stack entry (NavBackStackEntry): its own view models, its route's slug, author or category as their default argument. */
    private class Entry(val route: Any) : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
        /** The argument a listings page (6) takes from "authors/{author}" or "categories/{slug}": filter or category. */
        private val listings = LISTINGS[(route as? String)?.substringBefore('/')]

        /**
         * The order of tests matters: exact top-level names first, then a ListingRoute, then the
         * "listing/" prefix, and last the LISTINGS map. For example, "categories/tools" gives 6,
         * "listing/foo" gives 4 and "misc" throws.
         */
        val destination: Byte = when {
            route == FEED -> 2
            route == BROWSE -> 3
            route == INSTALLED -> 5
            route == SETTINGS -> 1
            route is ListingRoute -> 0
            (route as? String)?.startsWith(LISTING) == true -> 4
            listings != null -> 6
            else -> throw IllegalArgumentException("No destination for route $route")
        }

        /**
         * A slug comes from a ListingRoute, or from the text after "listing/" when the destination
         * is 4, and is stored under "slug". Otherwise a destination-6 route stores its tail under
         * the LISTINGS key, so "authors/x" gives filter = "x". Top-level routes get no Bundle.
         */
        val arguments = ((route as? ListingRoute)?.slug ?: (route as? String)?.takeIf { destination == 4.toByte() }?.removePrefix(LISTING))
            ?.let { Bundle().apply { putString("slug", it) } }
            ?: listings?.let { Bundle().apply { putString(it, (route as String).substringAfter('/')) } }

        /**
         * Owned by this entry alone; navigateUp clears it when the entry is popped.
         */
        override val viewModelStore = ViewModelStore()

        /**
         * Used by any ViewModelProvider given no factory of its own; it calls the model's
         * no-argument constructor.
         */
        override val defaultViewModelProviderFactory = ViewModelProvider.NewInstanceFactory()

        /**
         * The arguments travel as DEFAULT_ARGS_KEY, so a factory that builds a SavedStateHandle
         * from these extras can see "slug", "category" or "filter". With no arguments, the extras
         * are left empty.
         */
        override val defaultViewModelCreationExtras = MutableCreationExtras().apply { arguments?.let { set(DEFAULT_ARGS_KEY, it) } }
    }

    companion object {
        const val FEED = "feed"
        const val BROWSE = "browse"
        const val INSTALLED = "installed"
        const val SETTINGS = "settings"

        /** The prefix of a listing's link: "listing/{slug}". */
        const val LISTING = "listing/"

        /** The top-level pages and their controls' labels. */
        private val TABS = mapOf(FEED to "Feed", BROWSE to "Browse", INSTALLED to "Installed", SETTINGS to "Settings")

        /**
         * Maps a route's first path segment to the argument name a listings page reads; having a
         * key here is what makes a route destination 6.
         */
        private val LISTINGS = mapOf("authors" to "filter", "categories" to "category")

        /**
         * One stateless scope, shared by every destination invocation.
         */
        private val scope = object : AnimatedScope {}
    }
}
