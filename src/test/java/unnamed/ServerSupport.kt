/*
 * Helpers shared by the Robolectric tests that run against the test server. They point the app at
 * the server through a system property and drive the main looper until a condition holds. They
 * also seed one installed app both in the app's database and in the shadow package manager.
 */
package unnamed

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer

/** A ServiceLocator of the test application whose base URL setting points at the server. */
fun locatorOn(server: StandInServer): ServiceLocator {
    // The property stays set after the call; callers clear it when they are done.
    System.setProperty("yuki.baseUrl", server.baseUrl)
    return ServiceLocator(RuntimeEnvironment.getApplication())
}

/** Runs the main looper until done() holds (at most about ten seconds). */
fun settle(done: () -> Boolean) {
    // 1000 rounds of 10 ms sleep give the ten-second bound. If done() never holds, settle returns
    // quietly and the caller's own assertions report it.
    repeat(1000) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Records Notes Lite's install at [version] and puts its package on the device, as [versionName], with a launcher activity. */
fun notesOnDevice(version: String, versionName: String? = null) {
    val app = RuntimeEnvironment.getApplication()
    // The database is the one held by the application's ServiceLocator, reached through
    // EntryPoints, so the app under test reads the same row.
    val loader = (EntryPoints.get(app, AppEntryPoint::class.java) as ServiceLocator).listLoader.get() as ListLoader
    val sql = "INSERT INTO installs (id, packageName, label, repository, version, versionState) VALUES (?, ?, ?, ?, ?, ?)"
    // The row id is 101 and versionState DETECTED. version goes into the row as given, while
    // versionName goes only to the package.
    runBlocking { performQuery(loader.source.database, false, true, SqlBlock(sql, listOf("101", "org.mika.notes", "Notes Lite", "notes-lite", version, "DETECTED"), 0)) }
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply { packageName = "org.mika.notes"; this.versionName = versionName })
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.mika.notes")
    // Registering a launcher activity lets a query for the package's launch intent resolve.
    pm.addResolveInfoForIntent(launcher, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.mika.notes"; name = "org.mika.notes.Main" } })
}
