/*
 * Wires the app's network side. A token provider supplies the bearer token, and ApiFactory issues
 * catalog GETs and decodes their bodies. AuthSession posts account requests and stores the
 * resulting token and profile in the token data store. ProfileSource downloads an APK, installs it
 * and records the install in the database. All requests go through the same client. AuthSession
 * writes the store only when the client's provider is a StoredTokenProvider, which reads the same
 * "token" key back.
 */
package unnamed

import android.content.Context
import androidx.room.util.performSuspending
import java.io.File
import java.net.URLEncoder
import java.time.Clock
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last

/** Gives the bearer token of the signed-in account, if any. */
interface TokenProvider {
    /**
     * Null means no signed-in account, and EmptyTokenProvider always answers null.
     */
    suspend fun token(): String?
}

object EmptyTokenProvider : TokenProvider {
    override suspend fun token(): String? = null
}

/** Keeps the token in the token data store. */
class TokenStore(@JvmField val dataStore: oc0)

class StoredTokenProvider(@JvmField val store: TokenStore) : TokenProvider {
    /**
     * Reads the first value of the data store's flow, so each call sees the current token. A
     * missing key gives null.
     */
    override suspend fun token(): String? = store.dataStore.data.first()["token"]
}

/** The catalog service over the HTTP client. */
class ApiFactory(@JvmField val client: x71) : ItemApi {
    /**
     * runCatching turns any failure, including the status check in get, into a failed Result
     * instead of an exception.
     */
    override suspend fun search(params: SearchParams): Result<ItemPage> = runCatching {
        // Null parameters are dropped and the rest are URL-encoded. For example, sort "new",
        // offset 20 and only category "games" gives "sort=new&offset=20&category=games".
        val query = listOf("sort" to params.primary, "order" to params.secondary, "offset" to params.offset.toString(),
            "filter" to params.filter, "category" to params.category)
            .filter { it.second != null }.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        get("search?$query", ItemPage::class)
    }

    override suspend fun fetchFeatured(): FeaturedDto = get("featured", FeaturedDto::class)

    override suspend fun fetchCategories(): CategoriesDto = get("categories", CategoriesDto::class)

    /**
     * The slug is URL-encoded, so a "/" in it becomes "%2F" and the slug stays one path segment.
     */
    override suspend fun fetchListing(slug: String): Listing = get("listings/${URLEncoder.encode(slug, "UTF-8")}", Listing::class)

    /** The newest release of repository [id] that has an APK and is no prerelease; null when there is none. */
    suspend fun newestRelease(id: Long): Release? {
        // The releases are fetched as raw text and parsed by releasesOf. ReleaseOrder decides
        // which of the remaining releases counts as newest.
        return releasesOf(get("repos/$id/releases", String::class))
            .filter { it.downloadUrl != null && !it.prerelease }.maxWithOrNull(ReleaseOrder.INSTANCE)
    }

    private suspend fun <T : Any> get(path: String, type: KClass<T>): T {
        val response = client.send("GET", path)
        // A non-success status throws IllegalStateException with the path and code, for example
        // "GET featured: 404". Unlike search, the fetch calls pass this on to their callers.
        check(response.status.isSuccessful()) { "GET $path: ${response.status.code}" }
        // The body is read for the requested type and cast through its Java class, so a body of
        // another type fails with ClassCastException.
        return type.java.cast(response.call().readBody(BodyType(type, null)))
    }
}

class DataMapper(@JvmField val factory: ApiFactory)

class MappingService(@JvmField val mapper: DataMapper)

class ListSource(@JvmField val client: x71)

class CacheProvider(@JvmField val source: ListSource)

/** The account service over the HTTP client; the signed-in account and its token go into the client's token store. */
class AuthSession(@JvmField val client: x71) : AuthRepository {
    override suspend fun signIn(email: String, password: String): SignInResult {
        // The token, name and email are stored only after signInAccount has returned a result.
        val result = client.send("POST", "auth/sign-in", mapOf("email" to email, "password" to password)).signInAccount("Sign in")
        keep(mapOf("token" to result.accessToken, "name" to result.account.name, "email" to result.account.email))
        return result
    }

    override suspend fun signUp(name: String, email: String, password: String): SignUpResult {
        // Sign up stores nothing in the token store, unlike signIn.
        client.send("POST", "auth/sign-up", mapOf("name" to name, "email" to email, "password" to password)).fetchOrThrow("Sign up")
        return SignUpResult()
    }

    override suspend fun resendVerificationEmail(email: String): kotlin.Unit =
        client.send("POST", "auth/resend-verification", mapOf("email" to email)).fetchOrThrow("Resend verification")

    override suspend fun uploadProfilePicture(uri: ProfilePhotoUri): kotlin.Unit =
        client.send("PUT", "auth/profile-picture", uri.bytes, mapOf("Content-Type" to uri.mimeType)).fetchOrThrow("Upload profile picture")

    override suspend fun signOut() {
        // The finally block clears the stored token, name and email even when the sign-out request
        // fails, so the app is signed out locally either way.
        try {
            client.send("POST", "auth/sign-out").fetchOrThrow("Sign out")
        } finally {
            keep(mapOf("token" to null, "name" to null, "email" to null))
        }
    }

    /** Writes the values into the token store the client takes its bearer token from; null removes one. */
    private suspend fun keep(values: Map<String, String?>) {
        // Returns without writing when the client uses another provider, such as
        // EmptyTokenProvider.
        val store = (client.tokenProvider as? StoredTokenProvider)?.store ?: return
        // A null value removes its key rather than storing null, so signOut removes all three
        // keys.
        store.dataStore.edit { data -> values.forEach { (key, value) -> if (value == null) data.remove(key) else data[key] = value } }
    }
}

class ContextHelper(@JvmField val context: Context)

/** The profile data: kind 3 over the list loader, kind 2 wrapping it with the mapper. */
class ProfileRepository private constructor(
    @JvmField val inner: ProfileRepository?,
    @JvmField val mapper: DataMapper?,
    @JvmField val listLoader: ListLoader?,
    @JvmField val clock: Clock?,
) {
    /**
     * Each constructor fills one pair of fields and leaves the other null. Callers must read the
     * fields of the kind they built, as ProfileSource does with mapper on the outer repository and
     * listLoader on inner.
     */
    constructor(inner: ProfileRepository, mapper: DataMapper) : this(inner, mapper, null, null)

    constructor(listLoader: ListLoader, clock: Clock) : this(null, null, listLoader, clock)
}

/** The app's Installer: downloads the asset through the client, installs it and records the install. */
class ProfileSource(@JvmField val helper: ContextHelper, @JvmField val repository: ProfileRepository, @JvmField val packageHelper: PackageHelper) :
    Installer {
    /**
     * The steps run in order: download the asset, write it to the cache directory, install it, and
     * only on InstallSuccess read its package name and write the install row.
     */
    override suspend fun install(request: InstallRequest): InstallResult {
        // The download uses the mapper's client, so repository must be the kind built with a
        // mapper, or the !! throws.
        val response = repository.mapper!!.factory.client.send("GET", request.target.downloadUrl)
        if (!response.status.isSuccessful()) {
            return InstallResult.Failure(InstallFailed("Download failed: HTTP ${response.status.code}"))
        }
        // The file is named after the asset, else after the repository id; for example, repo 42
        // with no name gives 42.apk in the cache directory. writeBytes overwrites an existing file
        // of that name.
        val file = File(helper.context.cacheDir, request.target.name ?: "${request.repo.id}.apk")
        file.writeBytes(response.call().readBody(BodyType(ByteArray::class, null)) as ByteArray)
        // Only the last result the flow emits is used, so any earlier results are passed over.
        val result = packageHelper.helper.installApk(file, object : InstallCallback {}).last()
        if (result == InstallSuccess) {
            // The package name is read from the APK file itself, not from the request. If the file
            // cannot be parsed, the result becomes a failure even though the install reported
            // success.
            val packageName = helper.context.packageManager.getPackageArchiveInfo(file.path, 0)?.packageName
                ?: return InstallResult.Failure(InstallFailed("Not an APK: ${file.name}"))
            val values = listOf(request.repo.id.toString(), packageName, request.repo.title, request.repo.slug, request.target.versionTag, VersionState.DETECTED.name)
            // INSERT OR REPLACE replaces a row that conflicts on a unique or primary key instead
            // of failing. The values are bound in column order, with the version state always
            // DETECTED.
            val sql = "INSERT OR REPLACE INTO installs (id, packageName, label, repository, version, versionState) VALUES (?, ?, ?, ?, ?, ?)"
            performSuspending(repository.inner!!.listLoader!!.source.db, false, true, SqlBlock(sql, values, 0))
        }
        return result
    }
}

class ProfileClient(@JvmField val source: ProfileSource, @JvmField val baseUrl: String)
