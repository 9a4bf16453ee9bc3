/*
 * Iterates read-only over one of eight sources chosen by type: an IndexedCollection, an object
 * array, a descriptor's items, an Indexable, or a byte, int, long or short array. hasNext and next
 * share the mutable index, which next moves on each call. Primitive elements come back boxed in
 * ByteValue, IntValue, LongValue or ShortValue. remove throws UnsupportedOperationException for
 * every type.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public class MultiTypeIterator implements Iterator, KMappedMarker {
    /**
     * Selects the source: 0 IndexedCollection, 1 Object[], 2 NamedTypeDescriptor, 3 Indexable, 4
     * byte[], 5 int[], 6 long[], any other value short[]. base must match or the casts throw
     * ClassCastException.
     */
    public final byte type;

    @Override final public boolean hasNext() {
        switch (type) {
            case 0: {
                IndexedCollection list = (IndexedCollection) base;
                return index < list.getSize();
            }
            case 1: {
                Object[] arr = (Object[]) base;
                return index < arr.length;
            }
            case 2: {
                // Type 2 counts down, so it is finished once index reaches 0.
                return index > 0;
            }
            case 3: {
                Indexable iterable = (Indexable) base;
                return index < iterable.size();
            }
            case 4: {
                byte[] arr = (byte[]) base;
                return index < arr.length;
            }
            case 5: {
                int[] arr = (int[]) base;
                return index < arr.length;
            }
            case 6: {
                long[] arr = (long[]) base;
                return index < arr.length;
            }
            default: {
                short[] arr = (short[]) base;
                return index < arr.length;
            }
        }


    }

    /**
     * Starts at 0 from the general constructor, or at descriptor.count for type 2.
     */
    public int index;
    public final Object base;

    public MultiTypeIterator(NamedTypeDescriptor descriptor) {
        type = 2;
        this.base = descriptor;
        index = descriptor.count;
    }

    public MultiTypeIterator(Object base, byte type) {
        this.type = type;
        this.base = base;
    }

    @Override final public Object next() {
        switch (type) {
            case 0: {
                IndexedCollection collection = (IndexedCollection) base;
                if (hasNext()) {
                    return collection.get(index++);
                } else {
                    // Past the end, next goes to Errors.unreachable instead of reading the
                    // collection.
                    Errors.unreachable();
                    return null;
                }
            }
            case 1: {
                Object[] arr = (Object[]) base;
                try {
                    // The post-increment happens before the array access fails, so the catch
                    // undoes it and leaves index at the array length.
                    return arr[index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    index--;
                    Failures.fail(e.getMessage());
                    return null;
                }
            }
            case 2: {
                // walks the element names from the last one down to the first
                GeneratedDescriptor holder = (NamedTypeDescriptor) base;
                // pos is count minus index, taken before the decrement. With count 3 the calls
                // read items[0], items[1] and items[2] while index falls from 3 to 0.
                int pos = holder.count - index--;
                return holder.items[pos];
            }
            case 3: {
                Indexable indexable = (Indexable) base;
                // No bounds check here: an index past the end is passed to Indexable.get as is.
                return indexable.get(index++);
            }
            case 4: {
                byte[] bytes = (byte[]) base;
                if (index < bytes.length) {
                    // index is advanced before reading, so index - 1 is the element just consumed.
                    // Past the end, Failures.fail gets the index as text. The int, long and short
                    // branches repeat this pattern.
                    index++;
                    return new ByteValue(bytes[index - 1]);
                } else {
                    Failures.fail(String.valueOf(index));
                    return null;
                }
            }
            case 5: {
                int[] ints = (int[]) base;
                if (index < ints.length) {
                    index++;
                    return new IntValue(ints[index - 1]);
                } else {
                    Failures.fail(String.valueOf(index));
                    return null;
                }
            }
            case 6: {
                long[] longs = (long[]) base;
                if (index < longs.length) {
                    index++;
                    return new LongValue(longs[index - 1]);
                } else {
                    Failures.fail(String.valueOf(index));
                    return null;
                }
            }
            default: {
                short[] shorts = (short[]) base;
                if (index < shorts.length) {
                    index++;
                    return new ShortValue(shorts[index - 1]);
                } else {
                    Failures.fail(String.valueOf(index));
                    return null;
                }
            }
        }

    }

    @Override final public void remove() {
        switch (type) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 1: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 2: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 3: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 4: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 5: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 6: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

    }
}
