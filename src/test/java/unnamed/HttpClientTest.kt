/*
 * Runs the HTTP client against a loopback JDK HttpServer. The server records each request as
 * method, URI, Authorization header and body, and answers by path with an account, a 403
 * unverified error or a 422 validation error. Each test points the client at the server through
 * the yuki.baseUrl property and swaps the locator's gateway for a provider that returns "tok", so
 * every request should carry "Bearer tok".
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {
    private val seen = ArrayList<String>()
    /**
     * Port 0 lets the system pick a free port; the real port is read back from server.address when
     * the base URL is built.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            seen += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("Authorization")} $body"
            val (code, reply) = when (exchange.requestURI.path) {
                "/auth/sign-in" -> 200 to """{"account":{"id":7,"name":"Yuki"}}"""
                "/auth/unverified" -> 403 to """{"error":"EMAIL_NOT_VERIFIED","message":"x"}"""
                else -> 422 to """{"error":null,"message":"Bad email"}"""
            }
            // Every reply, including the error replies, carries Set-Auth-Token; the sign-in test
            // reads it back as the new access token.
            exchange.responseHeaders.add("Set-Auth-Token", "fresh")
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun stop() {
        // Clearing the property keeps this base URL out of later tests running in the same JVM.
        server.stop(0)
        System.clearProperty("yuki.baseUrl")
    }

    private fun client(): x71 {
        System.setProperty("yuki.baseUrl", "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}/")
        val locator = ServiceLocator(RuntimeEnvironment.getApplication())
        // The gateway is replaced by reflection before httpClient.get(), and the Bearer tok
        // assertions show that the returned client uses this provider.
        ServiceLocator::class.java.getField("gateway").apply { isAccessible = true }.set(locator, ModelProvider {
            object : TokenProvider {
                override suspend fun token() = "tok"
            }
        })
        return locator.httpClient.get() as x71
    }

    @Test
    fun sendsWithBearerTokenAndReadsTheAccount() = runBlocking {
        val response = client().send("POST", "auth/sign-in", mapOf("email" to "a@b.c"))
        val result = response.signInAccount("signIn")
        // The map body is sent as JSON, and the relative path resolves under the base URL as
        // /auth/sign-in.
        assertEquals("POST /auth/sign-in Bearer tok {\"email\":\"a@b.c\"}", seen.single())
        assertEquals(SignedInAccount("Yuki", null), result.account)
        assertEquals("fresh", result.accessToken)
    }

    @Test
    fun errorBodiesBecomeServerErrors() = runBlocking {
        val client = client()
        // Each call gets its own runBlocking inside runCatching so that the thrown AuthException
        // can be captured and cast.
        fun failure(path: String) = runCatching { runBlocking { client.send("GET", path).fetchOrThrow("op") } }.exceptionOrNull() as AuthException
        // An EMAIL_NOT_VERIFIED code maps to a fixed error; a null code with a message maps to
        // ValidationError carrying that message.
        assertEquals(ServerError.EmailNotVerified, failure("auth/unverified").error)
        assertEquals(ServerError.ValidationError("Bad email"), failure("auth/invalid").error)
        assertTrue(seen.all { it.contains("Bearer tok") })
    }
}
