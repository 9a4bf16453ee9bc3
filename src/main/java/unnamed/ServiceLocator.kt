/*
 * Builds the app's object graph by hand. ServiceLocator keeps one ModelProvider per dependency,
 * each a ComponentFactory keyed by a kind number. ViewModelComponent uses those providers to
 * construct view models along with its handle's state. Most providers create a new object on every
 * get; only the database (6) and the HTTP client (10) go through single, which builds once and
 * then returns that object. Callers cast each get() result to the type they expect, so a kind that
 * builds another type fails only at that cast.
 */
package unnamed

import android.content.Context

/** The app's singleton container: each provider field builds its kind through ComponentFactory; the database and the client once. */
class ServiceLocator(context: Context) : AppEntryPoint {
    @JvmField val application = AppContextHolder(context)
    /**
     * A self-reference, so code that holds this locator reaches the same provider fields.
     */
    @JvmField val locator: ServiceLocator = this
    /**
     * The numbers are the kinds ComponentFactory is built with. Kinds without a field here, such
     * as 37 and 42, are built directly with ComponentFactory(locator, n) where they are needed,
     * giving a new object on each get.
     */
    @JvmField val profileSource: ModelProvider = ComponentFactory(this, 1)
    @JvmField val profileRepository: ModelProvider = ComponentFactory(this, 2)
    @JvmField val repository: ModelProvider = ComponentFactory(this, 3)
    @JvmField val listLoader: ModelProvider = ComponentFactory(this, 4)
    @JvmField val listDao: ModelProvider = ComponentFactory(this, 5)
    /**
     * Every get returns the object built on the first get, so all consumers of database share one
     * instance.
     */
    @JvmField val database: ModelProvider = single(6)
    @JvmField val clock: ModelProvider = ComponentFactory(this, 7)
    @JvmField val mapper: ModelProvider = ComponentFactory(this, 8)
    @JvmField val factory: ModelProvider = ComponentFactory(this, 9)
    /**
     * Every holder of httpClient gets the same client object.
     */
    @JvmField val httpClient: ModelProvider = single(10)
    @JvmField val appId: ModelProvider = ComponentFactory(this, 11)
    @JvmField val gateway: ModelProvider = ComponentFactory(this, 12)
    @JvmField val apiClient: ModelProvider = ComponentFactory(this, 13)
    @JvmField val apiService: ModelProvider = ComponentFactory(this, 14)
    @JvmField val clientFactory: ModelProvider = ComponentFactory(this, 15)
    @JvmField val packageHelper: ModelProvider = ComponentFactory(this, 16)
    @JvmField val optionalDeps: ModelProvider = ComponentFactory(this, 17)
    @JvmField val settingsStore: ModelProvider = ComponentFactory(this, 18)
    @JvmField val preferences: ModelProvider = ComponentFactory(this, 19)
    @JvmField val logger: ModelProvider = ComponentFactory(this, 20)
    @JvmField val clientSettings: ModelProvider = ComponentFactory(this, 21)
    @JvmField val dataSource: ModelProvider = ComponentFactory(this, 22)
    @JvmField val clientDao: ModelProvider = ComponentFactory(this, 23)
    @JvmField val idGenerator: ModelProvider = ComponentFactory(this, 25)
    @JvmField val workManager: ModelProvider = ComponentFactory(this, 27)
    @JvmField val syncRepository: ModelProvider = ComponentFactory(this, 29)
    @JvmField val workerFactory: ModelProvider = ComponentFactory(this, 30)
    @JvmField val workerDao: ModelProvider = ComponentFactory(this, 31)
    @JvmField val cacheProvider: ModelProvider = ComponentFactory(this, 32)
    @JvmField val localSource: ModelProvider = ComponentFactory(this, 33)
    @JvmField val installerHandle: ModelProvider = ComponentFactory(this, 34)
    @JvmField val installer: ModelProvider = ComponentFactory(this, 35)
    @JvmField val packageManager: ModelProvider = ComponentFactory(this, 36)
    @JvmField val authSession: ModelProvider = ComponentFactory(this, 38)
    @JvmField val downloadManager: ModelProvider = ComponentFactory(this, 39)
    @JvmField val pendingStore: ModelProvider = ComponentFactory(this, 40)
    @JvmField val appStore: ModelProvider = ComponentFactory(this, 43)
    @JvmField val statusStore: ModelProvider = ComponentFactory(this, 44)
    @JvmField val deviceChecker: ModelProvider = ComponentFactory(this, 45)
    @JvmField val detectorFactory: ModelProvider = ComponentFactory(this, 46)
    @JvmField val routeStore: ModelProvider = ComponentFactory(this, 48)
    @JvmField val okHttpBuilder: ModelProvider = ComponentFactory(this, 49)
    @JvmField val serverStore: ModelProvider = ComponentFactory(this, 52)
    @JvmField val sharedPrefs: ModelProvider = ComponentFactory(this, 53)
    @JvmField val remoteDataSource: ModelProvider = ComponentFactory(this, 57)

    /** A provider that builds its kind on the first get and then gives that one object (Hilt's DoubleCheck). */
    private fun single(kind: Int): ModelProvider {
        // lazy is synchronized by default, so concurrent first gets still build the kind only
        // once.
        val built by lazy { ComponentFactory(this, kind).get() }
        // The lambda reads the lazy value when called, so the object is built on the first get,
        // not when single runs.
        return ModelProvider { built }
    }
}

/** The activity-retained component. */
class LocatorHolder(@JvmField val locator: ServiceLocator)

/** The view-model component's builder state. */
class ViewModelDeps(@JvmField val locator: ServiceLocator, @JvmField val holder: LocatorHolder)

/** The view-model component: one provider per @HiltViewModel class. */
class ViewModelComponent(
    @JvmField val locator: ServiceLocator,
    @JvmField val holder: LocatorHolder,
    @JvmField val handle: Handle,
) : ViewModelEntryPoint {
    /** The keys whose view models this project has no class for: no class name asks for them. */
    private val unbound = ModelProvider { error("No view model class is bound to this key") }

    /**
     * Each get builds a new view model, with kind 37 freshly built and cast to AuthController.
     */
    @JvmField val firstProvider = ModelProvider {
        // The apiClient object is cast to TokenStore, so kind 13 must build a TokenStore.
        AccountViewModel(ComponentFactory(locator, 37).get() as AuthController, locator.apiClient.get() as TokenStore)
    }
    @JvmField val secondProvider = ModelProvider { LibraryViewModel(locator.listLoader.get() as ListLoader) }
    /**
     * All unbound slots share one provider that throws IllegalStateException when it is asked for
     * a view model.
     */
    @JvmField val thirdProvider = unbound
    @JvmField val fourthProvider = unbound
    @JvmField val fifthProvider = unbound
    @JvmField val sixthProvider = unbound
    @JvmField val seventhProvider = unbound
    @JvmField val eighthProvider = ModelProvider {
        // The detail view model receives this component's saved state, a new AppRepository over
        // the catalog ApiFactory, kind 42 as AppActions, and the appId string.
        ListingDetailViewModel(handle.state, AppRepository(locator.factory.get() as ApiFactory),
            ComponentFactory(locator, 42).get() as AppActions, locator.appId.get() as String)
    }
    /**
     * Shares the saved state with the listings view model and hands it the catalog factory
     * directly, with no AppRepository around it.
     */
    @JvmField val ninthProvider = ModelProvider { ListingsViewModel(handle.state, locator.factory.get() as ApiFactory) }
    @JvmField val tenthProvider = unbound
    @JvmField val eleventhProvider = unbound
    @JvmField val twelfthProvider = unbound
    @JvmField val thirteenthProvider = unbound
    @JvmField val fourteenthProvider = unbound
    @JvmField val fifteenthProvider = unbound
}
