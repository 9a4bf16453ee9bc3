/*
 * Tests of Composer-level behaviour: restart scopes that recompose their own composable, disposal
 * of a keyed callback, reading a provided Store, and runAndWatch promoting a single channel
 * manager to a multi-channel one. They also check StateUpdater's three kinds on a TextFieldState,
 * and StateMachineTask kind 12 building a trace from an anchor.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CompositionTest {
    @Test
    fun restartLambdasRecomposeTheirComposable() {
        val composer = Composer()
        val target = Target()
        composer.setContent({ c: Any?, _: Any? ->
            DispatchFunction2("suspend", target, 0, 0).invoke(c, 0)
            DispatchFunction2("launch", target, 0, 1).invoke(c, 0)
            DispatchFunction2("run", target, 0, 2).invoke(c, 0)
            ComposeInvoker(ComposeTarget(), TypeToken(), SerializerRef(), 0, 0).invoke(c, 0)
        })
        // The dump lists each node's kind with its quoted text, one per line; ComposeInvoker's
        // node has no text.
        val shown = "Target \"suspend\"\nTarget \"launch\"\nTarget \"run\"\nTarget\n"
        assertEquals(shown, composer.dump())
        // The scope of "run" keeps DispatchFunction2 as its update block and recomposes with it.
        val node = composer.findByText("run")!!
        node.scope!!.recompose()
        assertEquals(shown, composer.dump())
        // The node is new after recomposition, but its scope is the same object.
        assertNotSame(node, composer.findByText("run"))
        assertSame(node.scope, composer.findByText("run")!!.scope)
    }

    @Test
    fun disposableCallbackRunsWhenItsKeyChanges() {
        var key: String? = "a"
        var disposed = 0
        val composer = Composer()
        composer.setContent({ c: Any?, _: Any? ->
            (c as Composer).startReplaceGroup(1)
            if (key != null) y00.f(key, { scope -> DisposableCallback(scope as dw1).also { it.callback = { disposed++ } } }, c)
            c.endGroup(false)
            // Composer.Empty marks the first pass, so a new object is stored then and reused after
            // that.
            val remembered = c.rememberedValue().let { if (it === Composer.Empty) Any().also { n -> c.updateRememberedValue(n) } else it }
            c.node("Text", remembered.toString())
        })
        val remembered = composer.root.children[0].text
        composer.recompose()
        assertEquals(0, disposed)
        // The same remembered object survives recomposition.
        assertEquals(remembered, composer.root.children[0].text)
        key = "b"
        composer.recompose()
        // Changing the key disposes the old callback exactly once.
        assertEquals(1, disposed)
        // Leaving the composition disposes it too.
        key = null
        composer.recompose()
        assertEquals(2, disposed)
    }

    @Test
    fun storeIsReadThroughTheComposer() {
        val composer = Composer()
        val store = Store()
        var read: Any? = null
        var outside: Any? = Any()
        composer.setContent({ c: Any?, _: Any? ->
            outside = StoreAccessor.getStore(c as Composer)
            y00.c(StoreAccessor.factory.valueRequest(store), kk1.d0(1, { inner: Any?, _: Any? -> read = StoreAccessor.getStore(inner as Scope) }, c), c, 0)
        })
        // Outside the provider, no store is found.
        assertNull(outside)
        assertSame(store, read)
        read = null
        composer.recompose()
        // A recomposition reads the store again.
        assertSame(store, read)
    }

    @Test
    fun runAndWatchPromotesASingleChannelManager() {
        val first = object : ChannelKey {}
        val second = object : ChannelKey {}
        val a = dw1.A(1)
        val b = dw1.A(2)
        val single = SingleChannelManager()
        val holder = MultiTypeHolder(single, 0)
        // 1 + 2 = 3, with both states read under the first key.
        assertEquals(3, holder.runAndWatch(first, object : Producer {
            override fun produce(): Any? = a.value as Int + b.value as Int
        }))
        // While there is only one key, the single manager records it.
        assertEquals(first, single.channel)
        assertEquals(2, holder.runAndWatch(second, object : Producer {
            override fun produce(): Any? = b.value
        }))
        // After a second key, the holder holds a MultiChannelManager with one entry per subscriber
        // and key, and the single manager's channel is cleared.
        val entries = (holder.value as MultiChannelManager).entries.map { (it as Subscription).subscriber to it.channel }
        assertEquals(listOf(a to first, b to first, b to second), entries)
        assertNull(single.channel)
    }

    @Test
    fun stateUpdaterSubstitutesText() {
        val field = TextFieldState()
        field.layout = TextLayout(AnnotatedText("Install"), null, null, null, true, 1, 1, TextDefaults.DEFAULT).also { it.layoutDirection = op1.Rtl }
        val shown = ArrayList<Any?>()
        field.onChange = object : Transform {
            override fun invoke(p1: Any?): Any? = shown.add(p1)
        }
        // Before kind 1 has substituted text, kind 2 returns false.
        assertEquals(false, StateUpdater(field, 2).invoke(true))
        // Substitution creates the layout holder and keeps the layout's Rtl direction.
        assertEquals(true, StateUpdater(field, 1).invoke(AnnotatedText("Installer")))
        val holder = field.layoutHolder!!
        assertEquals(op1.Rtl, holder.layout!!.layoutDirection)
        assertEquals(true, StateUpdater(field, 2).invoke(true))
        // onChange runs once, with the holder.
        assertEquals(listOf<Any?>(holder), shown)
        assertSame(holder.layout, field.getSnapshot())
        val spans = ArrayList<AnnotatedSpan>()
        // With no annotated span yet, kind 0 adds nothing and returns false.
        assertEquals(false, StateUpdater(field, 0).invoke(spans))
        val data = SpanStyleData("t", null, 1L, null, null, null, null, null, null, null)
        holder.layout!!.annotated = AnnotatedSpan(data, "Installer", 0)
        field.textStyle = "bold"
        // Once a span and a style are set, one span is added, with style "bold" and the data's
        // colour 1L.
        assertEquals(true, StateUpdater(field, 0).invoke(spans))
        assertEquals("bold", spans.single().style.style)
        assertEquals(1L, spans.single().style.color)
    }

    @Test
    fun traceMovesToTheAnchorAndJoinsTheParentTrace() { // StateMachineTask kind 12
        val writer = object : ScrollState() { override fun clear() {} }
        val parent = object : Measurement {
            override fun measure(index: Int?): List<*> = listOf(Span(7, "outer", index), Span(9, "root", 0))
            override fun remainder(): Any? = "rest"
        }
        val (trace, rest) = StateMachineTask(SlotAnchor(4), writer, parent, 12.toByte()).invoke() as Pair<*, *>
        // The writer is moved to the anchor's position, 4.
        assertEquals(4, writer.position)
        // The trace begins at the anchor, with index 4, and continues with the parent's spans as
        // measured for that index.
        assertEquals(listOf(4 to 4, 9 to 4, 9 to 0), (trace as List<*>).map { (it as Span).start to it.index })
        assertEquals("rest", rest)
    }
}
