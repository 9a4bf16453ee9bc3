/*
 * Robolectric tests of the account flow against a local test server whose base URL is passed in
 * the "yuki.baseUrl" system property. Some tests drive MainActivity's Settings page through its
 * tagged nodes, while others call AuthController directly. They check that server error bodies map
 * to ServerError values, and that runSuspended absorbs only an AbortException carrying its own
 * owner.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.yuki.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * The property is set while the test instance is being built, before any locator or activity
     * reads it; JUnit builds a new instance, and so a new server, for each test.
     */
    private val server = StandInServer().also { System.setProperty("yuki.baseUrl", it.baseUrl) }

    @After
    fun stop() {
        server.close()
        // Clearing the property keeps later tests from reading a closed server's address.
        System.clearProperty("yuki.baseUrl")
    }

    private fun locator() = locatorOn(server)

    private fun error(result: Result<*>) = (result.exceptionOrNull() as AuthException).error

    private lateinit var activity: MainActivity

    /** MainActivity's Settings, signed out (the token store outlives a test), with [values] typed into the account fields (email, password, name). */
    private fun settings(vararg values: String): Composer {
        runBlocking { (ComponentFactory(locator(), 37).get() as AuthController).signOut() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val composer = activity.composer
        composer.click(composer.findByText("Settings")!!)
        // Each value goes into the i-th TextField under "signedOut"; fields beyond the values
        // given stay empty.
        values.forEachIndexed { i, value -> composer.type(composer.findByTag("signedOut")!!.children.filter { it.kind == "TextField" }[i], value) }
        return composer
    }

    private fun Composer.tap(button: String, shows: () -> Boolean) {
        click(findByText(button)!!)
        settle(shows)
    }

    @Test
    fun signsUpInAndOutFromSettings() { // through MainActivity
        val composer = settings("yuki@example.org", "long-password", "Yuki")
        // Sign-up, resend and sign-in each wait until their result text or node appears.
        composer.tap("Create account") { composer.findByText("Account created: verify your email") != null }
        composer.tap("Resend verification email") { composer.findByText("Verification email sent") != null }
        composer.tap("Sign in") { composer.findByTag("accountCard") != null }
        assertEquals("Yuki", composer.findByTag("accountCard")!!.text)
        assertEquals("yuki@example.org", composer.findByTag("accountCard")!!.children.first().text)
        // Change picture starts the device's picker; the image it gives back is uploaded.
        composer.click(composer.findByText("Change picture")!!)
        // The Change picture button starts the picker for a result, and the shadow captures that
        // request.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val picked = Uri.parse("content://photos/picked/1")
        // The registered stream gives AvatarPickedCallback the two bytes 1 and 2 when it opens the
        // picked Uri.
        shadowOf(activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(byteArrayOf(1, 2)))
        // Returning RESULT_OK with the Uri as data is what triggers the upload.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        settle { composer.findByText("Profile picture updated") != null }
        assertEquals("Snackbar", composer.findByText("Profile picture updated")?.kind)
        composer.tap("Sign out") { composer.findByTag("signedOut") != null }
        assertNull(composer.findByTag("accountCard"))
    }

    @Test
    fun wrongPasswordShowsItsMessage() { // through MainActivity
        val composer = settings("yuki@example.org", "wrong")
        composer.tap("Sign in") { composer.findByText("Wrong email or password") != null }
        assertEquals("Snackbar", composer.findByText("Wrong email or password")!!.kind)
    }

    @Test
    fun signsUpThenInBeforeAndAfterVerification() = runBlocking {
        val locator = locator()
        val auth = ComponentFactory(locator, 37).get() as AuthController
        auth.signUp("Yuki", "yuki@example.org", "long-password")
        // A sign-in before verification fails with EmailNotVerified; after the resend, the same
        // sign-in succeeds.
        assertEquals(ServerError.EmailNotVerified, error(auth.signIn("yuki@example.org", "long-password")))
        auth.resendVerificationEmail("yuki@example.org")
        val signedIn = auth.signIn("yuki@example.org", "long-password").getOrThrow()
        // A successful sign-in stores its access token where the gateway's TokenProvider reads it.
        assertEquals(signedIn.accessToken, (locator.gateway.get() as TokenProvider).token())
    }

    @Test
    fun errorBodies() = runBlocking {
        val auth = ComponentFactory(locator(), 37).get() as AuthController
        auth.signUp("Yuki", "yuki@example.org", "long-password")
        // Signing up a second time with the same email gives UserAlreadyExists.
        assertEquals(ServerError.UserAlreadyExists, error(auth.signUp("Yuki", "yuki@example.org", "long-password")))
        // "short" has 5 characters, below the 8 the message asks for.
        assertEquals(ServerError.ValidationError("The password needs at least 8 characters"), error(auth.signUp("A", "a@example.org", "short")))
        // With no one signed in, an upload is refused with "Sign in first".
        assertEquals(ServerError.ValidationError("Sign in first"), error(auth.uploadProfilePicture(ProfilePhotoUri(byteArrayOf(1), "image/png"))))
    }

    @Test
    fun runSuspendedAbsorbsOnlyItsOwnAbort() = runBlocking {
        val auth = ComponentFactory(locator(), 37).get() as AuthController
        auth.signUp("Yuki", "yuki@example.org", "long-password")
        val holder = MultiTypeHolder(0.toByte(), false)
        val results = ArrayList<Result<Unit>>()
        holder.runSuspended(object : ResendEmailAction {
            override suspend fun run(owner: Any) {
                results += auth.resendVerificationEmail("yuki@example.org")
                // An abort carrying the owner it was given is absorbed, so runSuspended returns
                // and the one result stays recorded.
                throw AbortException(owner)
            }
        })
        assertTrue(results.single().isSuccess)
        // An abort with any other owner must come out unchanged, which assertSame checks by
        // identity.
        val foreign = AbortException(Any())
        val thrown = runCatching {
            holder.runSuspended(object : ResendEmailAction {
                override suspend fun run(owner: Any) = throw foreign
            })
        }.exceptionOrNull()
        assertSame(foreign, thrown)
    }
}
