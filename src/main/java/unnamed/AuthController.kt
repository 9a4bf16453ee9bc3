/*
 * Exposes sign-in, sign-up, verification-email resend, profile-picture upload and sign-out as
 * suspend calls returning Result. Each call passes its arguments unchanged to AuthRepository
 * inside SuspendHelper.runLabeled, with a label naming the action. The controller holds no state
 * beyond the repository it is given.
 */
package unnamed

class AuthController(
    val authRepository: AuthRepository,
) {
    suspend fun signIn(email: String, password: String): Result<SignInResult> {
        // The label includes the email exactly as the caller passed it, and the same holds for
        // sign-up and resend.
        return SuspendHelper.runLabeled("Sign in as $email") {
            authRepository.signIn(
                email = email,
                password = password
            )
        }
    }

    suspend fun signUp(name: String, email: String, password: String): Result<SignUpResult> {
        return SuspendHelper.runLabeled("Sign up as $email") {
            authRepository.signUp(
                name = name,
                email = email,
                password = password
            )
        }
    }

    suspend fun resendVerificationEmail(email: String): Result<Unit> {
        return SuspendHelper.runLabeled("Resend the verification email to $email") {
            authRepository.resendVerificationEmail(
                email = email
            )
        }
    }

    suspend fun uploadProfilePicture(uri: ProfilePhotoUri): Result<Unit> {
        return SuspendHelper.runLabeled("Upload a profile picture") {
            authRepository.uploadProfilePicture(uri)
        }
    }

    suspend fun signOut(): Result<Unit> {
        return SuspendHelper.runLabeled("Sign out") {
            authRepository.signOut()
        }
    }
}
