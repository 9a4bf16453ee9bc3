/*
 * Serializable mutable int holder starting at 0 whose toString prints the decimal value.
 */
package unnamed;

import java.io.Serializable;

public final class Counter implements Serializable {
   public int value = 0;

   public final String toString() {
      return String.valueOf(this.value);
   }
}
