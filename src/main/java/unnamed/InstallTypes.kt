/*
 * Models the install pipeline. An InstallRequest pairs a repository with one release asset, an
 * Installer turns it into an InstallResult, and InstallState values name both the states the
 * install controls show and the reasons an install failed. PackageInstallerClient drives a
 * platform PackageInstaller session. It creates the session, and receiveStatuses registers a
 * broadcast receiver for a per-session action and hands the session an IntentSender aimed at that
 * action. It then passes each reported InstallStatus to the caller until the caller returns false.
 * The receiver is unregistered in a finally block, so statuses are only collected while the call
 * is running.
 */
package unnamed

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.work.Data
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import java.io.File

/** What InstallWorker asks the Installer to install: a repository and one release asset. */
data class RepoInfo(val id: Long, val slug: String, val title: String, val iconUrl: String?)

/**
 * downloadUrl is fetched as given. name, when present, becomes the cached file's name; otherwise
 * ProfileSource uses the repository id plus ".apk".
 */
data class AssetInfo(val downloadUrl: String, val versionTag: String, val name: String?)

/**
 * target is the single asset that gets installed, and the repo's id, slug and title go into the
 * install record that ProfileSource writes.
 */
data class InstallRequest(val repo: RepoInfo, val target: AssetInfo)

/** Downloads and installs a release asset. */
interface Installer {
    /**
     * Expected failures come back as a Failure result rather than an exception, as ProfileSource
     * does for a download with a non-success status.
     */
    suspend fun install(request: InstallRequest): InstallResult
}

/** A required text of the work data. */
fun Data.requireString(key: String): String =
    getString(key) ?: error("Install work data is missing a '$key' value")

/** The result of an install: pending the user's confirmation, done, or failed with a reason. */
abstract class InstallResult {
    // Compares by its failure state, so two failures with equal reasons are equal. Because
    // InstallFailed also compares by its text, Failure(InstallFailed("x")) equals
    // Failure(InstallFailed("x")).
    class Failure(val failure: InstallState) : InstallResult() {
        override fun equals(other: Any?) = other is Failure && other.failure == failure

        override fun hashCode() = failure.hashCode()

        override fun toString() = "Failure(failure=$failure)"
    }
}

/**
 * The pending and success results are single objects, so callers can compare them directly, as
 * ProfileSource does with result == InstallSuccess.
 */
object InstallPending : InstallResult()

object InstallSuccess : InstallResult()

/** The install state of an app, which also names why an install failed. */
abstract class InstallState {
    /**
     * Cancelled always returns the InstallAborted object, so a check against Cancelled matches an
     * aborted failure by identity.
     */
    companion object {
        /** An install the user aborted: the one failure that InstallWorker retries. */
        val Cancelled: InstallState
            get() = InstallAborted
    }
}

/**
 * Equality and hash come from the error text, so two failures with the same message are the same
 * state.
 */
class InstallFailed(@JvmField val error: String) : InstallState() {
    override fun equals(other: Any?) = other is InstallFailed && other.error == error

    override fun hashCode() = error.hashCode()

    override fun toString() = "InstallFailed(error=$error)"
}

object InstallAborted : InstallState()

/** The states the install controls show. */
class NotInstalled private constructor() : InstallState() {
    companion object {
        @JvmField
        val INSTANCE = NotInstalled()
    }
}

/**
 * Adapts a download's fraction and text to ProgressInfo. A null fraction is returned unchanged
 * from progress(), so readers must handle progress that is not known.
 */
class DownloadProgress(val fraction: Float?, val description: String) : ProgressInfo {
    override fun progress(): Float? = fraction

    override fun statusText(): String? = description
}

class Downloading(@JvmField val progress: DownloadProgress) : InstallState()

class Installing private constructor() : InstallState() {
    companion object {
        @JvmField
        val INSTANCE = Installing()
    }
}

class AwaitingConfirmation private constructor() : InstallState() {
    companion object {
        @JvmField
        val INSTANCE = AwaitingConfirmation()
    }
}

class Installed(@JvmField val version: String) : InstallState()

class UpdateAvailable(@JvmField val fromVersion: String, @JvmField val toVersion: String) : InstallState()

object InstallIncompatible : InstallState()

object InstallConflict : InstallState()

object InstallStorageError : InstallState()

/** An install running for a target. */
class InstallRunning(val target: Any?) : InstallState()

object InstallNone : InstallState()

object InstallCompleted : InstallState()

/** What an install runs for: the id of its install record. */
interface InstallTarget {
    /**
     * InstallModel.keyOf returns this id, so the target's progress rows are keyed by its install
     * record's id.
     */
    val id: Long
}

/** Installs an APK file, reporting results as a flow. */
interface InstallerFactory {
    /**
     * ProfileSource takes only the last value this flow emits as the install's outcome, so the
     * final emission must be the terminal result.
     */
    fun installApk(file: File, callback: InstallCallback): Flow<InstallResult>
}

/** Told of an install's progress by the installer. */
interface InstallCallback

/** A status that the package installer reports for a session (id). */
data class InstallStatus(val id: Int, val code: Int, val message: String?, val intent: Intent?)

/**
 * A session-based package installer. The char argument only tells this constructor apart;
 * PackageInstallerWrapper(Context, char) is the same class.
 */
open class PackageInstallerClient(val context: Context, marker: Char) {
    /** Writes the file into a session and commits it; each status goes to onStatus. */
    suspend fun install(file: File, callback: InstallCallback, onStatus: suspend (InstallStatus) -> Boolean) {
        // Gets the platform installer and creates a full-install session. The session's id names
        // both the session and the broadcast key; for example, session 7 uses key "session.7".
        val installer = context.packageManager.packageInstaller
        val id = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        // Writing and committing run inside receiveStatuses, after its receiver is registered, so
        // the commit's status broadcast cannot arrive before anything listens.
        receiveStatuses(context, "session.$id", { sender ->
            installer.openSession(id).use { session ->
                session.openWrite(file.name, 0, file.length()).use { out ->
                    file.inputStream().use { it.copyTo(out) }
                    // Forces the written bytes to storage before the stream closes and the session
                    // is committed.
                    session.fsync(out)
                }
                // Commits with the sender aimed at this call's broadcast action, so the session's
                // statuses arrive through the receiver set up in receiveStatuses.
                session.commit(sender)
            }
        }, onStatus)
    }
}

/**
 * Runs start with an IntentSender whose statuses come back to this call, and hands each status to
 * onStatus while it returns true (a pending status waits for the user's answer).
 */
suspend fun receiveStatuses(context: Context, key: String, start: (IntentSender) -> kotlin.Unit, onStatus: suspend (InstallStatus) -> Boolean) {
    // The action is unique per key. For example, key "session.7" gives
    // "<package>.INSTALL_STATUS.session.7", so concurrent sessions do not receive each other's
    // statuses.
    val action = "${context.packageName}.INSTALL_STATUS.$key"
    // The channel is unbounded, so trySend from the receiver never fails for lack of room.
    // Statuses that arrive before the loop reaches receive are buffered.
    val statuses = Channel<InstallStatus>(Channel.UNLIMITED)
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
            // onReceive is not a suspend function, so it hands the status over with trySend rather
            // than send.
            statuses.trySend(
                InstallStatus(
                    intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1),
                    // A finished commit reported without a status extra is a success.
                    intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS),
                    intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE),
                    intent.getParcelableExtra(Intent.EXTRA_INTENT),
                ),
            )
        }
    }
    // From API 33 the receiver can be registered with an export flag. RECEIVER_NOT_EXPORTED keeps
    // other apps from sending to it. Older versions take no such flag.
    if (Build.VERSION.SDK_INT >= 33) {
        context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
    } else {
        context.registerReceiver(receiver, IntentFilter(action))
    }
    try {
        // FLAG_MUTABLE lets the installer add its status extras when it fires the intent.
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take on the new Intent's
        // extras.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        // The request code is key.hashCode(), so different keys normally give different
        // PendingIntents. setPackage keeps the broadcast inside this app.
        start(PendingIntent.getBroadcast(context, key.hashCode(), Intent(action).setPackage(context.packageName), flags).intentSender)
        // Each receive suspends until the next status arrives. The loop ends when onStatus returns
        // false, and if the caller is cancelled it leaves through the finally block.
        while (onStatus(statuses.receive())) {
        }
    } finally {
        context.unregisterReceiver(receiver)
    }
}

/** The listing a listing card shows: its name, image and install state. (InstallUtils, InstallControlLambdas) */
class ListingItem(val name: String, val imageUrl: String?, val state: InstallState)

/**
 * A Throwable shows its message, or its toString when the message is null. Any other value,
 * including null, shows its toString, so null becomes "null".
 */
object ErrorText {
    /** The text shown for an error. */
    @JvmStatic
    fun describe(error: Any?): String = (error as? Throwable)?.let { it.message ?: it.toString() } ?: error.toString()
}
