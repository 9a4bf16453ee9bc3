/*
 * Fetches an icon from the local test server through the locator's HTTP client with an empty token
 * provider, and expects it decoded into a 48 by 48 Bitmap. applyTransformations must hand back the
 * very same result object for these options. A missing icon must map to an error state with no
 * painter and a LoadFailure result.
 */
package unnamed

import android.graphics.Bitmap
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
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ImageLoadingTest {
    private val server = StandInServer()

    @After
    fun stop() {
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    @Test
    fun iconLoadsThroughTheClientAndDecodes() = runBlocking {
        val locator = locatorOn(server)
        // The gateway is swapped before the HTTP client is first requested.
        ServiceLocator::class.java.getField("gateway").apply { isAccessible = true }.set(locator, ModelProvider { EmptyTokenProvider })
        val loader = ImageLoader(locator.httpClient.get() as x71)
        val request = LoadRequest("icons/jotter.png", null)
        val success = ResultMapper.mapResponse(loader, request) as SuccessState
        val bitmap = success.painter as Bitmap
        assertEquals(48 to 48, bitmap.width to bitmap.height)
        val result = ImageResult(BitmapContent(bitmap), false, null, null)
        val options = ImageOptions(RuntimeEnvironment.getApplication(), null, null, SizePrecision.EXACT)
        // assertSame requires the identical object, not an equal copy.
        assertSame(result, InstallUtils.applyTransformations(result, request, options, NodeUpdaters))

        val missing = ResultMapper.mapResponse(loader, LoadRequest("icons/none.png", null)) as ErrorState
        assertNull(missing.painter)
        assertTrue(missing.result is LoadFailure)
    }
}
