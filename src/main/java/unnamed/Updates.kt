/*
 * Finds the releases each installed app can update to. FetchReleasesTask loads every app's
 * releases through AsyncFetchAll, and each fetchEntry asks GET repos/{id}/releases and keeps
 * either a ReleaseInfo or the failure. Versions parses and compares version text, ReleaseOrder
 * sorts releases with unparsable ones oldest, and UpdateKeys keys list entries by package and
 * version.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

/** How an installed app's version was learnt. */
enum class VersionState {
    /** Read from the device, possibly written differently from the release's version. */
    DETECTED,
}

/** An app installed from a repository, with its installed version. */
data class InstalledApp(
    @JvmField val id: Long,
    @JvmField val packageName: String,
    @JvmField val label: String,
    @JvmField val repository: String?,
    @JvmField val description: String?,
    @JvmField val version: String,
    @JvmField val versionState: VersionState,
)

/** One release of a repository. */
data class Release(
    @JvmField val version: String,
    @JvmField val downloadUrl: String?,
    @JvmField val prerelease: Boolean,
)

/** The repository (by id) that releases were fetched for. */
data class ReleaseSource(@JvmField val id: Long)

/** The releases fetched for one repository. */
data class ReleaseInfo(@JvmField val source: ReleaseSource, @JvmField val versions: List<Release>)

/** The outcome of fetching one app's releases: a ReleaseInfo, or a FailureResult. */
class FetchOutcome(@JvmField val app: InstalledApp, @JvmField val result: Any?)

/** Fetches the releases of every app at once; gives the FetchOutcomes in the apps' order. */
class FetchReleasesTask(
    @JvmField val apps: List<*>,
    @JvmField val holder: MultiTypeHolder,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = AsyncFetchAll(apps as List<InstalledApp>, holder).loadAll()
}

/** An installed app and the release it can update to. */
data class UpdateCandidate(@JvmField val app: InstalledApp, @JvmField val release: Release)

/** An update with its list key. */
data class UpdateEntry(@JvmField val candidate: UpdateCandidate, @JvmField val key: Any)

/** An app whose releases could not be fetched, with the reason. */
data class UpdateError(@JvmField val app: InstalledApp, @JvmField val message: String)

/** The updates found and the errors met. */
data class UpdateResult(@JvmField val updates: List<UpdateEntry>, @JvmField val errors: List<UpdateError>)

object UpdateKeys {
    /** A key unique per app and release. */
    @JvmStatic
    fun keyOf(candidate: UpdateCandidate): Any = candidate.app.packageName + "@" + candidate.release.version
}

/** A version read as its numeric parts and an optional pre-release suffix. */
data class ParsedVersion(val parts: List<Int>, val suffix: String?)

object Versions {
    /** An optional "v", dot-separated numbers, then an optional "-suffix" or "+build". */
    @JvmStatic
    val pattern = Regex("^[vV]?(\\d+(?:\\.\\d+)*)(?:-([0-9A-Za-z.-]+))?(?:\\+[0-9A-Za-z.-]+)?$")

    /** The parsed version, or null when the text is not a version. */
    @JvmStatic
    fun parse(text: String): Any? {
        val match = pattern.matchEntire(text.trim()) ?: return null
        // A part too large for Int makes toIntOrNull null, and the return then makes the whole
        // text unparsable.
        val parts = match.groupValues[1].split('.').map { it.toIntOrNull() ?: return null }
        // Group 2 is the pre-release suffix; build metadata after "+" is matched but dropped.
        return ParsedVersion(parts, match.groups[2]?.value)
    }

    /**
     * Compares numeric parts (missing parts are 0); on a tie a release is newer than a pre-release,
     * and pre-releases compare by their suffix.
     */
    @JvmStatic
    fun compare(first: Any, second: Any): Int {
        val a = first as ParsedVersion
        val b = second as ParsedVersion
        for (i in 0 until maxOf(a.parts.size, b.parts.size)) {
            // Missing parts count as 0, so "v1.2" and "1.2.0" tie here.
            val byPart = a.parts.getOrElse(i) { 0 }.compareTo(b.parts.getOrElse(i) { 0 })
            if (byPart != 0) return byPart
        }
        // With equal numbers, "1.2.0" beats "1.2.0-rc1" because only the latter has a suffix; two
        // suffixes compare as plain strings.
        return when {
            a.suffix == b.suffix -> 0
            a.suffix == null -> 1
            b.suffix == null -> -1
            else -> a.suffix.compareTo(b.suffix)
        }
    }
}

/** Orders releases by version; a release (or version) that is missing or does not parse is the oldest. */
class ReleaseOrder private constructor() : (Release?, Release?) -> Int {
    override fun invoke(first: Release?, second: Release?): Int {
        val a = first?.let { Versions.parse(it.version) }
        val b = second?.let { Versions.parse(it.version) }
        // Two unparsable releases tie, and an unparsable one sorts before any parsable one.
        return when {
            a == null && b == null -> 0
            a == null -> -1
            b == null -> 1
            else -> Versions.compare(a, b)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = ReleaseOrder()
    }
}

/** The releases a "repos/{id}/releases" body lists. */
fun releasesOf(body: String): List<Release> {
    val array = org.json.JSONArray(body)
    // Each array item is decoded into a Release; a malformed item throws, which fetchEntry records
    // as a failure.
    return List(array.length()) { JsonBodies.decode(array.get(it), Release::class.java) as Release }
}

/** Fetches this app's releases through the holder's client (x71); a failed lookup is kept as a FailureResult. */
suspend fun InstalledApp.fetchEntry(holder: MultiTypeHolder): FetchOutcome = try {
    val response = (holder.value as x71).send("GET", "repos/$id/releases")
    // The body is read before the status check so the error message can include it.
    val body = response.call().readBody(BodyType(String::class, null)) as String
    // A non-success status is thrown here only so that the catch below turns it into a
    // FailureResult with the code and body.
    if (!response.status.isSuccessful()) throw IllegalStateException("Releases of $label: HTTP ${response.status.code} $body")
    FetchOutcome(this, ReleaseInfo(ReleaseSource(id), releasesOf(body)))
} catch (e: CancellationException) {
    // Cancellation is rethrown so the surrounding job can stop; only other exceptions become
    // FailureResults.
    throw e
} catch (e: Exception) {
    FetchOutcome(this, FailureResult(e))
}
