/*
 * Declares the account service's contract and the values that cross it: sign-in and sign-up
 * results, the profile photo payload, the error and response bodies, and ServerError with its
 * exception. Failures travel as AuthException, whose ServerError comes from errorForResponse for a
 * failed HTTP response or from errorForException for a thrown error.
 */
package unnamed

/** The account service: AuthSession(x71) is the same thing under the name ComponentFactory gives it. */
interface AuthRepository {
    suspend fun signIn(email: String, password: String): SignInResult

    suspend fun signUp(name: String, email: String, password: String): SignUpResult

    suspend fun resendVerificationEmail(email: String)

    suspend fun uploadProfilePicture(uri: ProfilePhotoUri)

    suspend fun signOut()
}

data class SignInResult(val account: SignedInAccount, val accessToken: String?)

class SignUpResult

/** The picture to upload: its bytes and their content type. */
class ProfilePhotoUri(val bytes: ByteArray, val mimeType: String)

/** The body of an auth error response. */
data class AuthErrorDto(val error: String?, val message: String?)

/** The body of a sign-in response. */
data class SignInResponseDto(val account: SignedInAccount?)

sealed class ServerError {
    data object EmailNotVerified : ServerError()

    data object UserAlreadyExists : ServerError()

    data class ValidationError(val message: String) : ServerError()

    data class ErrorWrapper(val error: Throwable) : ServerError()
}

/**
 * The message joins operation and error: operation "signIn" with EmailNotVerified gives "signIn
 * failed: EmailNotVerified", since a data object prints its own name.
 */
class AuthException(val error: ServerError, val operation: String, cause: Throwable?) :
    Exception("$operation failed: $error", cause)

/** The generic mapping: any other failed response, by its status. */
fun errorForResponse(response: ApiResponse): ServerError =
    ServerError.ErrorWrapper(IllegalStateException("HTTP ${response.status.code}"))

/**
 * Every throwable, whatever its type, becomes ErrorWrapper; neither this nor errorForResponse
 * yields the other three ServerError cases.
 */
fun errorForException(error: Throwable): ServerError = ServerError.ErrorWrapper(error)

/** The host whose content is drawn when no account is signed in. */
class SignedOutHost {
    @JvmField
    var a: HostCallback? = null

    @JvmField
    var b: HostCallback? = null
}

/** One of the host's callbacks, picked by kind. */
class HostCallback(@JvmField val kind: Byte)

/** The signed-in account. */
data class SignedInAccount(val name: String?, val email: String?)
