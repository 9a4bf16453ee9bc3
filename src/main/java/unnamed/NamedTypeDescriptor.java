/*
 * Serial descriptor of kind EnumKind whose element descriptors an ElementsInitializer builds
 * lazily on first access. Identity is the serial name plus the element names. hashCode combines
 * these with the 31-multiplier pattern, and equals accepts any Descriptor of the same kind with
 * the same name and the same cached names. toString joins the elements from a DescriptorSequence
 * as serialName(a, b).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NamedTypeDescriptor extends GeneratedDescriptor {

    public final LazyValue elements;

    public final EnumKind kind = EnumKind.INSTANCE;

    @Override
    public final DescriptorKind getKind() {
        return this.kind;
    }

    public final int hashCode() {
        int nameHash = this.serialName.hashCode();
        MultiTypeIterator multiTypeIterator = new MultiTypeIterator(this);
        int elementsHash = 1;
        while (multiTypeIterator.hasNext()) {
            String elementName = (String) multiTypeIterator.next();
            // Null element names add 0; for example, names a then null give (31 + hash(a)) * 31.
            elementsHash = (elementsHash * 31) + (elementName != null ? elementName.hashCode() : 0);
        }
        return (nameHash * 31) + elementsHash;
    }

    @Override
    public final Descriptor getElement(int index) {
        // The first call runs the initializer; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return ((Descriptor[]) this.elements.getValue())[index];
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any Descriptor implementation can match, not only this class, as long as kind, name and
        // cached names agree.
        if (obj instanceof Descriptor) {
            Descriptor descriptor = (Descriptor) obj;
            if (descriptor.getKind() == EnumKind.INSTANCE && this.serialName.equals(descriptor.getSerialName()) && Intrinsics.areEqual(DescriptorUtils.cachedNames(this), DescriptorUtils.cachedNames(descriptor))) {
                return true;
            }
        }
        return false;
    }

    public final String toString() {
        return CollectionText.joinToString(new DescriptorSequence(this, (byte) 2), ", ", this.serialName.concat("("), ")", null, 56);
    }

    public NamedTypeDescriptor(int elementsCount, String serialName) {
        super(serialName, null, elementsCount);
        ElementsInitializer initializer = new ElementsInitializer(elementsCount, serialName, this);
        this.elements = new LazyValue(initializer);
    }
}
