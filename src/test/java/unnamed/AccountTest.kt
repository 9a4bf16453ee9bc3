package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = StandInServer()

    @After
    fun stop() {
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    private fun locator() = locatorOn(server)

    private fun error(result: Result<*>) = (result.exceptionOrNull() as AuthException).error

    @Test
    fun signsUpThenInBeforeAndAfterVerification() = runBlocking { // H1
        val locator = locator()
        val auth = ComponentFactory(locator, 37).get() as AuthController
        assertTrue(auth.signUp("Yuki", "yuki@example.org", "long-password").isSuccess)
        assertEquals(ServerError.EmailNotVerified, error(auth.signIn("yuki@example.org", "long-password")))
        assertTrue(auth.resendVerificationEmail("yuki@example.org").isSuccess)
        val signedIn = auth.signIn("yuki@example.org", "long-password").getOrThrow()
        assertEquals(kh("Yuki", "yuki@example.org"), signedIn.account)
        assertEquals(signedIn.accessToken, (locator.gateway.get() as TokenProvider).token())
        // The server takes the picture only with the bearer token.
        assertTrue(auth.uploadProfilePicture(ProfilePhotoUri(byteArrayOf(1, 2), "image/png")).isSuccess)
    }

    @Test
    fun errorBodiesAndSignOut() = runBlocking { // H1
        val auth = ComponentFactory(locator(), 37).get() as AuthController
        auth.signUp("Yuki", "yuki@example.org", "long-password")
        assertEquals(ServerError.UserAlreadyExists, error(auth.signUp("Yuki", "yuki@example.org", "long-password")))
        assertEquals(ServerError.ValidationError("The password needs at least 8 characters"), error(auth.signUp("A", "a@example.org", "short")))
        auth.resendVerificationEmail("yuki@example.org")
        assertEquals(ServerError.ValidationError("Wrong email or password"), error(auth.signIn("yuki@example.org", "wrong")))
        auth.signIn("yuki@example.org", "long-password").getOrThrow()
        assertTrue(auth.signOut().isSuccess)
        assertNull((locator().gateway.get() as TokenProvider).token())
        assertEquals(ServerError.ValidationError("Sign in first"), error(auth.uploadProfilePicture(ProfilePhotoUri(byteArrayOf(1), "image/png"))))
    }

    @Test
    fun runSuspendedAbsorbsOnlyItsOwnAbort() = runBlocking { // H1
        val auth = ComponentFactory(locator(), 37).get() as AuthController
        auth.signUp("Yuki", "yuki@example.org", "long-password")
        val holder = MultiTypeHolder(0.toByte(), false)
        val results = ArrayList<Result<Unit>>()
        holder.runSuspended(object : ResendEmailAction {
            override suspend fun run(owner: Any) {
                results += auth.resendVerificationEmail("yuki@example.org")
                throw AbortException(owner)
            }
        })
        assertTrue(results.single().isSuccess)
        val foreign = AbortException(Any())
        val thrown = runCatching {
            holder.runSuspended(object : ResendEmailAction {
                override suspend fun run(owner: Any) = throw foreign
            })
        }.exceptionOrNull()
        assertSame(foreign, thrown)
    }
}
