/*
 * Navigation argument type for lists of one element class. Each parsed string becomes one element,
 * repeated values are appended to the list built so far, and a list is stored in a Bundle as an
 * ArrayList. Parsing of single elements is delegated to an ElementNavType built from the given
 * class.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ListNavType extends NavType {

    public final ElementNavType elementType;

    public ListNavType(Class clazz) {
        super(true);
        this.elementType = new ElementNavType(clazz);
    }

    @Override
    public final String typeName() {
        String clzName = this.elementType.elementClass.getName();
        // For example, an element class of java.lang.String gives "List<java.lang.String>".
        return "List<" + clzName + ">";
    }

    @Override
    public final Object parseValue(Object value, String innerElementValue) {
        List result;
        List list = (List) value;
        ElementNavType elementType = this.elementType;
        if (list != null) {
            // Each call adds one parsed element: with an existing list [a] and input "b", the
            // result is [a, parse("b")]; with no prior list it is a one-element list.
            result = ListUtils.concat(list, ListFactory.singletonList(elementType.parse(innerElementValue)));
        } else {
            result = ListFactory.singletonList(elementType.parse(innerElementValue));
        }
        return result;
    }

    @Override
    public final Object parseDefaultValue(String defaultValue) {
        // A default is a single string, so the default list always holds exactly one element.
        return ListFactory.singletonList(this.elementType.parse(defaultValue));
    }

    @Override
    public final void putValue(Bundle bundle, String key, Object value) {
        List list = (List) value;
        if (key == null) {
            // A null key throws NullPointerException before the bundle is touched.
            throw null;
        }
        // Copying into an ArrayList gives putSerializable a Serializable list whatever List type
        // was passed in; a null list is stored as null.
        bundle.putSerializable(key, list != null ? new ArrayList(list) : null);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ListNavType)) {
            return false;
        }
        ListNavType list = (ListNavType) other;
        return this.elementType.equals(list.elementType);
    }

    @Override
    public final boolean valueEquals(Object value, Object other) {
        List first = (List) value;
        List second = (List) other;
        // Both sides are copied to ArrayList so equal elements compare equal across List classes;
        // two nulls compare equal.
        ArrayList list = first != null ? new ArrayList(first) : null;
        ArrayList otherList = second != null ? new ArrayList(second) : null;
        return Intrinsics.areEqual(list, otherList);
    }

    @Override
    public final int hashCode() {
        // The hash comes from elementType.delegate while equals compares elementType, so the two
        // agree only while equal element types have equal delegates.
        int delegateHash = this.elementType.delegate.hashCode();
        return delegateHash;
    }
}
