package app.yuki

import android.os.Bundle
import androidx.activity.ComponentActivity
import unnamed.ActionFactory
import unnamed.AnimatedScope
import unnamed.ArgumentsHolder
import unnamed.BackStackEntry
import unnamed.Destination
import unnamed.ListingRoute
import unnamed.ListingViewModel
import unnamed.Navigator
import unnamed.ViewModelDeps
import unnamed.ViewModelFactory
import unnamed.ViewModelImpl
import unnamed.g21
import unnamed.wd4
import unnamed.x6
import unnamed.z22
import unnamed.za0
import unnamed.zy1

/** The app's single activity: a plain navigation host on the composer whose destinations are ActionFactory's. */
class MainActivity : ComponentActivity(), wd4, Navigator {
    /** The composer the content is set on; the start prints its tree. */
    val composer = g21()

    /** The routes opened, the one shown last: [FEED] or a ListingRoute. */
    private val backStack = mutableListOf<Any>(FEED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        composer.hostLocals[x6.b] = this
        composer.hostLocals[z22] = this
        composer.setContent { c: g21, _: Int ->
            val retained = zy1.X(ViewModelImpl::class, this, null, ViewModelFactory(this, 0), za0(), c) as ViewModelImpl
            val deps = ViewModelDeps(retained.component.locator, retained.component)
            val viewModel = zy1.X(ListingViewModel::class, this, null, ViewModelFactory(deps, 1), za0(), c) as ListingViewModel
            val route = backStack.last()
            val arguments = (route as? ListingRoute)?.let { Bundle().apply { putString("slug", it.slug) } }
            c.startReplaceGroup(route.hashCode())
            ActionFactory(viewModel, this, if (route is ListingRoute) 0 else 2)
                .invoke(scope, BackStackEntry(Destination(route.toString()), ArgumentsHolder { arguments }), c, 0)
            c.endGroup(false)
        }
    }

    /** Shows [route] ([FEED] or a ListingRoute) over the current one. */
    fun navigate(route: Any) {
        backStack += route
        composer.recompose()
    }

    /** Shows the route before; from the first one the activity finishes. */
    fun back() {
        if (backStack.size == 1) return finish()
        backStack.removeAt(backStack.size - 1)
        composer.recompose()
    }

    companion object {
        const val FEED = "feed"

        private val scope = object : AnimatedScope {}
    }
}
