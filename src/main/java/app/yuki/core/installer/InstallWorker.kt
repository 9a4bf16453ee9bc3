/*
 * Runs one background install from the worker's input data: reads the repository id and text
 * fields, builds an InstallRequest from a RepoInfo and an AssetInfo, passes it to the installer
 * given to the constructor, and maps the outcome to a WorkManager result. Only a Cancelled failure
 * can ask for a retry, and every other outcome it returns from reaches success.
 */
package app.yuki.core.installer

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.AssetInfo
import unnamed.InstallRequest
import unnamed.InstallResult
import unnamed.InstallState
import unnamed.Installer
import unnamed.RepoInfo
import unnamed.requireString

class InstallWorker(
    context: Context,
    parameters: WorkerParameters,
    val installer: Installer
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val data = inputData

        // Long.MIN_VALUE stands for a missing repository id.
        val repoId = data.getLong("githubRepoId", Long.MIN_VALUE)
        if (repoId == Long.MIN_VALUE) {
            // error throws IllegalStateException, so the work fails here and the installer is
            // never called with a missing id.
            error("Install work data is missing a 'githubRepoId' value")
        }

        val result = installer.install(
            InstallRequest(
                repo = RepoInfo(
                    id = repoId,
                    slug = data.requireString("slug"),
                    title = data.requireString("title"),
                    iconUrl = data.getString("iconUrl")
                ),
                target = AssetInfo(
                    downloadUrl = data.requireString("downloadUrl"),
                    versionTag = data.requireString("versionTag"),
                    name = data.getString("assetName")
                )
            )
        )

        // A result that is not a Failure yields null here and falls to success. Example:
        // runAttemptCount 0 or 1 retries, but 2 gives 3 < 3, which is false, so it succeeds.
        val failure = (result as? InstallResult.Failure)?.failure
        // Retries only while fewer than three attempts have been made.
        return if (failure == InstallState.Cancelled && runAttemptCount + 1 < 3) {
            Result.retry()
        } else {
            Result.success()
        }
    }
}
