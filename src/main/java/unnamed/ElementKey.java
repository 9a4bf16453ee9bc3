/*
 * Coroutine context element that carries a ContextSource and reports the one shared KeyToken as
 * its key, handing plus, get and minusKey to ContextElements helpers.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ElementKey implements Element {
    public final ContextSource source;
    public static final KeyToken Key = new KeyToken((byte) 9);

    @Override
    public final Key getKey() {
        return Key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return ContextElements.plus(this, context);
    }

    @Override
    public final Element get(Key key) {
        return ContextElements.get(this, key);
    }

    /**
     * This element is the whole context, so folding applies fn exactly once to the initial
     * accumulator and this element.
     */
    @Override
    public final Object fold(Function2<Object, Object, ?> fn, Object initial) {
        return fn.invoke(initial, this);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return ContextElements.minusKey(this, key);
    }

    public ElementKey(ContextSource source) {
        this.source = source;
    }
}
