/*
 * Immutable record pairing a weak reference and a map with a long timestamp; all three are fixed
 * in the constructor and exposed as public final fields.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class CacheEntry {
   public final WeakReference reference;
   public final Map map;
   public final long timestamp;

   public CacheEntry(WeakReference reference, Map map, long timestamp) {
      super();
      this.reference = reference;
      this.map = map;
      this.timestamp = timestamp;
   }
}
