/*
 * Computes its value on every evaluate call by passing the stored LazySource to
 * Updates.computeValue; both type values take this same path.
 */
package unnamed;

public final class LazyValueSupplier implements ValueSupplier {
    public final byte type;
    public final LazySource source;

    @Override
    public final Object evaluate() {
        switch (type) {
            case 0:
                return Updates.computeValue(source);
            default:
                return Updates.computeValue(source);
        }
    }

    public LazyValueSupplier(LazySource source, byte type) {
        this.type = type;
        this.source = source;
    }
}
