/*
 * Checks that the token and settings stores persist what is written, and how enqueue on a hint
 * holder passes each hint to the prepend and append sides. Values are written through one store
 * and read through another built afterwards. They must therefore reach the shared backing store,
 * not just sit in memory.
 */
package unnamed

import android.content.Context
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    @Test
    fun writtenValueReadsBackFromStoreBuiltAnew() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val tokens = TokenDataStore.dataStoreDelegate.a(context, null)
        // A fresh store has no token.
        assertNull(StoredTokenProvider(TokenStore(tokens)).token())
        tokens.edit { it["token"] = "t-1" }
        // The second TokenStore is built from tokens.file, so the token must have reached that
        // file.
        assertEquals("t-1", StoredTokenProvider(TokenStore(oc0(tokens.file))).token())

        ContextPreferenceSource(context).store.edit { it["theme"] = "dark" }
        // A second ContextPreferenceSource over the same context sees the theme written through
        // the first; first() takes the current map.
        assertEquals(mapOf("theme" to "dark"), SettingsStore(ContextPreferenceSource(context)).observe().first())
    }

    @Test
    fun enqueueEmitsOnTheSideItShould() {
        val holder = HintHolder()
        val state = holder.tracker.state as HintState
        val prepend = state.prependHint as HintFlow
        val append = state.appendHint as HintFlow
        // enqueue is called on the holder built from the HintHolder, and the asserts read the
        // flows behind its tracker state.
        val hints = MultiTypeHolder(holder, 0.toByte())
        val first = AccessHint(5, 1, 0, 0)
        hints.enqueue(first)
        assertSame(first, prepend.current)
        // With both sides empty, the first access hint lands on each.
        assertSame(first, append.current)
        // Fewer items before the anchor: only the prepend side takes it.
        val second = AccessHint(3, 4, 0, 0)
        hints.enqueue(second)
        assertSame(second, prepend.current)
        assertSame(first, append.current)
        // An initial hint never replaces an access hint, and is no access hint itself.
        hints.enqueue(ViewportHint(0, 0, 0, 0))
        assertSame(second, prepend.current)
        assertSame(second, state.lastAccessHint)
        // A hint from another page offset wins on both sides.
        val third = AccessHint(9, 9, 1, 1)
        hints.enqueue(third)
        assertSame(third, prepend.current)
        assertSame(third, append.current)
    }
}
