package app.yuki

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.MutableCreationExtras
import unnamed.ActionFactory
import unnamed.AnimatedScope
import unnamed.ArgumentsHolder
import unnamed.BackStackEntry
import unnamed.ClassKeys
import unnamed.Destination
import unnamed.Initializer
import unnamed.ListingRoute
import unnamed.ListingViewModel
import unnamed.ThemeLocals
import unnamed.Navigator
import unnamed.Transform
import unnamed.ViewModelFactory
import unnamed.g21
import unnamed.wd4
import unnamed.x6
import unnamed.z22
import unnamed.za0

/**
 * The app's single activity: a plain navigation host on the composer. Its destinations are
 * ActionFactory's: the feed (2) first, a ListingRoute's listing (0), an author's or a category's listings (6).
 */
class MainActivity : ComponentActivity(), Navigator {
    /** The composer the content is set on; the start prints its tree. */
    val composer = g21()

    private val backStack = mutableListOf(Entry(FEED))

    /** The navigation view model: it navigates through this host, so an initializer (ViewModelFactory's third type) builds it. */
    private val navigation = ViewModelFactory(
        arrayOf(Initializer(ClassKeys.keyOf(ListingViewModel::class.java), object : Transform {
            override fun invoke(p1: Any?) = ListingViewModel(this@MainActivity)
        })), 2,
    ).create(ListingViewModel::class.java, za0()) as ListingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        composer.hostLocals[x6.b] = this
        composer.hostLocals[ThemeLocals.LOCAL_THEME] = ThemeLocals.APP_THEME
        composer.setContent { c: g21, _: Int ->
            val entry = backStack.last()
            c.hostLocals[z22] = entry
            c.startReplaceGroup(entry.hashCode())
            ActionFactory(navigation, this, entry.destination)
                .invoke(scope, BackStackEntry(Destination(entry.route.toString()), ArgumentsHolder { entry.arguments }), c, 0)
            c.endGroup(false)
        }
    }

    /** Shows [route] over the current one: [FEED], a ListingRoute, an author's or a category's listings; another route has no destination here. */
    override fun navigate(route: Any) {
        backStack += Entry(route)
        composer.recompose()
    }

    /** Shows the route before; from the first one the activity finishes. */
    override fun navigateUp() {
        if (backStack.size == 1) return finish()
        backStack.removeAt(backStack.size - 1).viewModelStore.clear()
        composer.recompose()
    }

    /** A back-stack entry (NavBackStackEntry): its own view models, its route's slug, author or category as their default argument. */
    private class Entry(val route: Any) : wd4, HasDefaultViewModelProviderFactory {
        /** The argument a listings page (6) takes from "authors/{author}" or "categories/{slug}": filter or category. */
        private val listings = LISTINGS[(route as? String)?.substringBefore('/')]

        val destination: Byte = when {
            route == FEED -> 2
            route is ListingRoute -> 0
            listings != null -> 6
            else -> throw IllegalArgumentException("No destination for route $route")
        }

        val arguments = (route as? ListingRoute)?.let { Bundle().apply { putString("slug", it.slug) } }
            ?: listings?.let { Bundle().apply { putString(it, (route as String).substringAfter('/')) } }

        override val viewModelStore = ViewModelStore()

        override val defaultViewModelProviderFactory = ViewModelProvider.NewInstanceFactory()

        override val defaultViewModelCreationExtras = MutableCreationExtras().apply { arguments?.let { set(DEFAULT_ARGS_KEY, it) } }
    }

    companion object {
        const val FEED = "feed"

        private val LISTINGS = mapOf("authors" to "filter", "categories" to "category")

        private val scope = object : AnimatedScope {}
    }
}
