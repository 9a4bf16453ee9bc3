/*
 * Outset value whose four sides are all the constant 0 dp. The static check, equals, hashCode and
 * toString all work on literal zeros, so equality reduces to an instanceof test plus zero-to-zero
 * comparisons, and ZERO is the shared instance.
 */
package unnamed;

public final class LayerOutsets {
    public static final LayerOutsets ZERO;

    static {
        LayerOutsets outsets = new LayerOutsets();
        // The non-negativity check compares literal zeros, so reportInvalid runs only if
        // DpValues.compare reports 0 as less than 0.
        if (DpValues.compare(0.0f, 0.0f) < 0 || DpValues.compare(0.0f, 0.0f) < 0 || DpValues.compare(0.0f, 0.0f) < 0 || DpValues.compare(0.0f, 0.0f) < 0) {
            Checks.reportInvalid("Layer outsets must be non-negative");
        }
        ZERO = outsets;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || ((other instanceof LayerOutsets) && DpValues.areEqual(0.0f, 0.0f) && DpValues.areEqual(0.0f, 0.0f) && DpValues.areEqual(0.0f, 0.0f) && DpValues.areEqual(0.0f, 0.0f));
    }

    @Override
    public int hashCode() {
        // Chains four zero-float hashes with the 31-multiplier pattern, the same for every
        // instance.
        int hash = CommonUtils.hashWith(0.0f, CommonUtils.hashWith(0.0f, Float.hashCode(0.0f) * 31, 31), 31);
        return Float.hashCode(0.0f) + hash;
    }

    @Override
    public String toString() {
        String left = DpValues.format(0.0f);
        String top = DpValues.format(0.0f);
        String right = DpValues.format(0.0f);
        String bottom = DpValues.format(0.0f);
        // Produces text of the form LayerOutsets(left=…, top=…, right=…, bottom=…), with each side
        // formatted by DpValues.format.
        StringBuilder builder = CommonUtils.startBuilder("LayerOutsets(left=", left, ", top=", top, ", right=");
        builder.append(right);
        builder.append(", bottom=");
        builder.append(bottom);
        builder.append(")");
        return builder.toString();
    }
}
