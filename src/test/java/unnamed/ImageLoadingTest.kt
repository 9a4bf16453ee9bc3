package unnamed

import android.graphics.Bitmap
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ImageLoadingTest {
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = if (exchange.requestURI.path == "/icons/a.png") png else ByteArray(0)
            exchange.sendResponseHeaders(if (body.isEmpty()) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("yuki.baseUrl")
    }

    @Test
    fun iconLoadsThroughTheClientAndDecodes() = runBlocking { // D5
        System.setProperty("yuki.baseUrl", "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}/")
        val locator = ServiceLocator(RuntimeEnvironment.getApplication())
        ServiceLocator::class.java.getField("gateway").apply { isAccessible = true }.set(locator, ModelProvider { EmptyTokenProvider })
        val loader = ImageLoader(locator.httpClient.get() as x71)
        val request = LoadRequest("icons/a.png", null)
        val success = ResultMapper.mapResponse(loader, request) as SuccessState
        val bitmap = success.painter as Bitmap
        assertEquals(3 to 2, bitmap.width to bitmap.height)
        val result = ImageResult(BitmapContent(bitmap), false, null, null)
        val options = ImageOptions(RuntimeEnvironment.getApplication(), null, null, SizePrecision.EXACT)
        assertSame(result, InstallUtils.applyTransformations(result, request, options, NodeUpdaters))

        val missing = ResultMapper.mapResponse(loader, LoadRequest("icons/none.png", null)) as ErrorState
        assertNull(missing.painter)
        assertTrue(missing.result is LoadFailure)
    }
}
