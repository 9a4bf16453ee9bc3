/*
 * Turns an auth ApiResponse into either a SignInResult or an AuthException that carries a
 * ServerError. signInAccount calls fetchOrThrow first, which throws on a non-successful status
 * using mapAuthError. mapAuthError reads the body as AuthErrorDto and maps two known error codes
 * to dedicated errors, a 4xx status with a non-blank message to ValidationError, and everything
 * else to errorForResponse.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

val clientErrorRange = StatusRange(400, 499, 1)

suspend fun ApiResponse.mapAuthError(): ServerError {
    val dto =
        runCatching {
            val type = try {
                typeOf<AuthErrorDto>()
            } catch (e: Throwable) {
                null
            }
            // Any failure while reading or casting the body leaves dto null, which leads to
            // errorForResponse.
            call().readBody(BodyType(AuthErrorDto::class, type)) as AuthErrorDto
        }.getOrNull()

    // A blank message counts as no message
    val message = dto?.message?.takeIf { !it.isBlank() }

    return when {
        dto?.error == "EMAIL_NOT_VERIFIED" -> ServerError.EmailNotVerified
        dto?.error == "USER_ALREADY_EXISTS" -> ServerError.UserAlreadyExists
        // For example, status 422 with message "bad email" gives ValidationError("bad email"),
        // while the same message with status 500 does not.
        message != null && status.code in clientErrorRange.start..clientErrorRange.end ->
            ServerError.ValidationError(message)
        else -> errorForResponse(this)
    }
}

suspend fun ApiResponse.fetchOrThrow(op: String) {
    if (!status.isSuccessful()) {
        throw AuthException(mapAuthError(), op, null)
    }
}

suspend fun ApiResponse.signInAccount(op: String): SignInResult {
    fetchOrThrow(op)

    val dto = if (status.isSuccessful()) {
        try {
            val type = try {
                typeOf<SignInResponseDto>()
            } catch (e: Throwable) {
                null
            }
            call().readBody(BodyType(SignInResponseDto::class, type)) as SignInResponseDto
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
            throw AuthException(errorForException(error), op, error)
        }
    } else {
        throw AuthException(errorForResponse(this), op, null)
    }

    return dto.account?.let { account ->
        SignInResult(
            account = account,
            accessToken = headers().get("set-auth-token"),
        )
    } ?: throw AuthException(
        ServerError.ErrorWrapper(IllegalStateException("$op returned no account")),
        op,
        null,
    )
}
