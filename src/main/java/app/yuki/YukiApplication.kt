/*
 * Creates the ServiceLocator lazily and exposes it as the generated component. It also sends the
 * singleton image loader's requests through the locator's HTTP client and gives WorkManager a
 * worker factory from that same locator.
 */
package app.yuki

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkerFactory
import unnamed.ComponentFactory
import unnamed.ComponentManager
import unnamed.ImageLoader
import unnamed.LoadRequest
import unnamed.RequestExecutor
import unnamed.ServiceLocator
import unnamed.SingletonImageLoader
import unnamed.x71

/** The app: holds the ServiceLocator (what EntryPoints.get answers) and gives WorkManager its worker factory. */
class YukiApplication : Application(), ComponentManager, Configuration.Provider {
    /**
     * Lazy, so whichever caller needs it first builds it.
     */
    private val locator by lazy { ServiceLocator(this) }

    override fun generatedComponent(): Any = locator

    override fun onCreate() {
        super.onCreate()
        // Coil's singleton loader: images load through the app's client, built on first use.
        SingletonImageLoader.loader = object : RequestExecutor {
            // A new ImageLoader is built for every request, fetching the client from the locator
            // each time.
            override suspend fun execute(request: LoadRequest): Any =
                ImageLoader(locator.httpClient.get() as x71).execute(request)
        }
    }

    /**
     * Built anew on each read, with ComponentFactory kind 0 supplying the WorkerFactory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(ComponentFactory(locator, 0).get() as WorkerFactory).build()
}
