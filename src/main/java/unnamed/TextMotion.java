/*
 * Value type pairing an int mode with an animated flag, with two shared instances: STATIC is mode
 * 2 and not animated, and ANIMATED is mode 1 and animated.
 */
package unnamed;

public final class TextMotion {
   public static final TextMotion STATIC;
   public static final TextMotion ANIMATED;
   public final int mode;
   public final boolean animated;

   static {
      STATIC = new TextMotion(2, false);
      ANIMATED = new TextMotion(1, true);
   }

   public TextMotion(int mode, boolean animated) {
      this.mode = mode;
      this.animated = animated;
   }

   @Override
   public final boolean equals(Object obj) {
      boolean unequal = false;
      boolean result = unequal;
      if (obj instanceof TextMotion) {
         int mode = this.mode;
         TextMotion other = (TextMotion)obj;
         if (mode == other.mode && this.animated == other.animated) {
            result = true;
         } else {
            result = unequal;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // For example, STATIC hashes to 1237 + 2 * 31 = 1299, and ANIMATED hashes to 1231 + 31 =
      // 1262.
      return Boolean.hashCode(this.animated) + Integer.hashCode(this.mode) * 31;
   }

   @Override
   public final String toString() {
      String text;
      // Only values equal to one of the two constants get a name, so new TextMotion(1, false)
      // prints Invalid.
      if (this.equals(STATIC)) {
         text = "TextMotion.Static";
      } else if (this.equals(ANIMATED)) {
         text = "TextMotion.Animated";
      } else {
         text = "Invalid";
      }

      return text;
   }
}
