/*
 * Turns an APK install into a cold flow of InstallResult values. Each collection of installApk
 * calls PackageInstallerClient.install, and every status that client passes back goes through
 * handleInstallStatus. That method maps the PackageInstaller code to a result, launches any
 * confirmation screen, then emits the result into the same flow.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

import java.io.File

class PackageInstallerHelper(
    val context: Context,
) : InstallerFactory {
    val packageInstaller =
        PackageInstallerClient(context, '\u0000')

    override fun installApk(
        file: File,
        callback: InstallCallback,
    ): Flow<InstallResult> = flow {
            packageInstaller.install(file, callback) { status ->
                handleInstallStatus(this, status)
            }
        }

    // Emits the mapped result and reports whether the user still has to confirm the install.
    suspend fun handleInstallStatus(
        collector: FlowCollector<InstallResult>,
        status: InstallStatus,
    ): Boolean {
        val message = status.message
        val code = status.code
        val result =
            when (code) {
                PackageInstaller.STATUS_PENDING_USER_ACTION ->
                    InstallPending
                PackageInstaller.STATUS_SUCCESS ->
                    InstallSuccess
                else ->
                    InstallResult.Failure(
                        when (code) {
                            // BLOCKED and any unlisted code share one fallback: an unknown code 42
                            // with no message becomes Failure(InstallFailed("PackageInstaller
                            // status 42")).
                            PackageInstaller.STATUS_FAILURE_BLOCKED ->
                                InstallFailed(message ?: "PackageInstaller status $code")
                            PackageInstaller.STATUS_FAILURE_ABORTED ->
                                InstallAborted
                            // INVALID and INCOMPATIBLE both yield InstallIncompatible.
                            PackageInstaller.STATUS_FAILURE_INVALID,
                            PackageInstaller.STATUS_FAILURE_INCOMPATIBLE ->
                                InstallIncompatible
                            PackageInstaller.STATUS_FAILURE_CONFLICT ->
                                InstallConflict
                            PackageInstaller.STATUS_FAILURE_STORAGE ->
                                InstallStorageError
                            else ->
                                InstallFailed(message ?: "PackageInstaller status $code")
                        }
                    )
            }

        if (result is InstallPending) {
            // A pending status with no intent starts nothing, but it is still emitted and reported
            // as pending.
            status.intent?.let { intent ->
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The new-task flag is needed because context need not be an Activity, and the
                // screen is launched before the result is emitted.
                context.startActivity(intent)
            }
        }
        collector.emit(result)
        return result is InstallPending
    }
}
