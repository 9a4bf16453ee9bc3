package app.yuki

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkerFactory
import unnamed.ComponentFactory
import unnamed.ComponentManager
import unnamed.ServiceLocator

/** The app: holds the ServiceLocator (what EntryPoints.get answers) and gives WorkManager its worker factory. */
class YukiApplication : Application(), ComponentManager, Configuration.Provider {
    private val locator by lazy { ServiceLocator(this) }

    override fun generatedComponent(): Any = locator

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(ComponentFactory(locator, 0).get() as WorkerFactory).build()
}
