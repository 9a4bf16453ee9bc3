/*
 * Wraps a CoroutineContext together with a Throwable, and forwards every context operation
 * unchanged to the wrapped delegate.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class FailingDelegate implements CoroutineContext {
    public final CoroutineContext delegate;
    public final Throwable cause;

    public FailingDelegate(CoroutineContext delegate, Throwable cause) {
        super();
        this.delegate = delegate;
        this.cause = cause;
    }

    @Override
    public final Element get(Key key) {
        Element result = this.delegate.get(key);
        return result;
    }

    @Override
    public final Object fold(Function2<Object, Object, ?> operation, Object initial) {
        Object result = this.delegate.fold(operation, initial);
        return result;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        // The delegate's result is returned directly, so the context it gives back is not wrapped
        // again with the cause.
        CoroutineContext result = this.delegate.minusKey(key);
        return result;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        // As with minusKey, the combined context comes straight from the delegate, without this
        // wrapper.
        CoroutineContext result = this.delegate.plus(context);
        return result;
    }
}
