/*
 * Evaluates a FloatRange to a Boolean: type 0 tests whether the start value is below the end
 * value, and any other type tests whether the start value is above zero.
 */
package unnamed;

public final class ComparisonSupplier implements ValueSupplier {

    public final byte type;
    public final FloatRange range;

    @Override final public Object evaluate() {
        boolean x;
        FloatRange floatRange = this.range;
        switch (type) {
            case 0: x = floatRange.start.getValue() < floatRange.end.getValue(); break;
            default: x = floatRange.start.getValue() > 0.0f;
        }
        return x;
    }

    public ComparisonSupplier(FloatRange range, byte type) {
        this.type = type;
        this.range = range;
    }

}
