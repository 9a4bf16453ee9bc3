package unnamed

import android.content.Context
import java.net.URLEncoder
import java.time.Clock
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.first

/** Gives the bearer token of the signed-in account, if any. */
interface TokenProvider {
    suspend fun token(): String?
}

object EmptyTokenProvider : TokenProvider {
    override suspend fun token(): String? = null
}

/** Keeps the token in the token data store. */
class TokenStore(@JvmField val dataStore: oc0)

class StoredTokenProvider(@JvmField val store: TokenStore) : TokenProvider {
    override suspend fun token(): String? = store.dataStore.data.first()["token"]
}

/** The catalog service over the HTTP client. */
class ApiFactory(@JvmField val client: x71) : ItemApi {
    override suspend fun search(params: SearchParams): Result<ItemPage> = runCatching {
        val query = listOf("sort" to params.primary, "order" to params.secondary, "offset" to params.offset.toString(),
            "filter" to params.filter, "category" to params.category)
            .filter { it.second != null }.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        get("search?$query", ItemPage::class)
    }

    override suspend fun fetchFeatured(): FeaturedDto = get("featured", FeaturedDto::class)

    override suspend fun fetchCategories(): CategoriesDto = get("categories", CategoriesDto::class)

    override suspend fun fetchListing(slug: String): Listing = get("listings/${URLEncoder.encode(slug, "UTF-8")}", Listing::class)

    private suspend fun <T : Any> get(path: String, type: KClass<T>): T {
        val response = client.send("GET", path)
        check(response.status.isSuccessful()) { "GET $path: ${response.status.code}" }
        return type.java.cast(response.call().readBody(BodyType(type, null)))
    }
}

class DataMapper(@JvmField val factory: ApiFactory)

class MappingService(@JvmField val mapper: DataMapper)

class ListSource(@JvmField val client: x71)

class CacheProvider(@JvmField val source: ListSource)

/** The account service over the HTTP client. */
class AuthSession(@JvmField val client: x71) : AuthRepository {
    override suspend fun signIn(email: String, password: String): SignInResult = TODO("H1")

    override suspend fun signUp(name: String, email: String, password: String): SignUpResult = TODO("H1")

    override suspend fun resendVerificationEmail(email: String): kotlin.Unit = TODO("H1")

    override suspend fun uploadProfilePicture(uri: ProfilePhotoUri): kotlin.Unit = TODO("H1")

    override suspend fun signOut(): kotlin.Unit = TODO("H1")
}

class ContextHelper(@JvmField val context: Context)

/** The profile data: kind 3 over the list loader, kind 2 wrapping it with the mapper. */
class ProfileRepository private constructor(
    @JvmField val inner: ProfileRepository?,
    @JvmField val mapper: DataMapper?,
    @JvmField val listLoader: ListLoader?,
    @JvmField val clock: Clock?,
) {
    constructor(inner: ProfileRepository, mapper: DataMapper) : this(inner, mapper, null, null)

    constructor(listLoader: ListLoader, clock: Clock) : this(null, null, listLoader, clock)
}

class ProfileSource(@JvmField val helper: ContextHelper, @JvmField val repository: ProfileRepository, @JvmField val packageHelper: PackageHelper)

class ProfileClient(@JvmField val source: ProfileSource, @JvmField val baseUrl: String)
