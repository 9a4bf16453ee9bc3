/*
 * Modifier element wrapping a ValueProvider. createNode builds a ValueNode holding the provider,
 * and updateNode puts the current provider on an existing node, so a reused node picks up the new
 * one.
 */
package unnamed;

final class ValueNodeElement extends NodeElement {
    public final ValueProvider value;

    @Override
    public final boolean equals(Object other) {
        // Equality depends only on the value, since the shared marker is compared with itself.
        if (other instanceof ValueNodeElement && ((ValueNodeElement) other).value.equals(this.value)) {
            Marker marker = ElementDefaults.marker;
            if (marker.equals(marker)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final ModifierNode createNode() {
        return new ValueNode(this.value);
    }

    @Override
    public final void updateNode(ModifierNode node) {
        ValueNode valueNode = (ValueNode) node;
        valueNode.value = this.value;
    }

    @Override
    public final int hashCode() {
        int valueHash = this.value.hashCode() * 31;
        int scaleHash = Float.hashCode(-1.0f) * 31;
        // Result is ((value hash × 31) + hash(-1.0) × 31 + hash(-1.0)) × 31, so only the value
        // changes it.
        return (Float.hashCode(-1.0f) + scaleHash + valueHash) * 31;
    }

    public ValueNodeElement(ValueProvider function0) {
        super();
        this.value = function0;
    }
}
