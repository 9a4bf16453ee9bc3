/*
 * One-argument function with two modes picked by kind. Kind 0 takes a Function0, wraps it in rd2,
 * and builds an n42 from it, a kind 1 MagnifierLambda sharing the same density and state, and a
 * factory picked by SDK level. Kind 1 receives a bl0 size, converts each dimension through
 * density.T, and writes the packed pair into sizeState.
 */
package unnamed;

import android.os.Build;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MagnifierLambda implements Function1<Object, Object> {
   public final byte kind;
   public final dh0 density;
   public final MutableState sizeState;

   public MagnifierLambda(dh0 density, MutableState sizeState, byte kind) {
      super();
      this.kind = kind;
      this.density = density;
      this.sizeState = sizeState;
   }

   @Override
   public final Object invoke(Object arg) {
      byte kind = this.kind;
      MutableState sizeState = this.sizeState;
      dh0 density = this.density;
      Object result;
      if (kind != 0) {
         // Stores the size in pixels, packed as high/low 32 bits.
         bl0 size = (bl0)arg;
         int width = density.T(bl0.b(size.a));
         int height = density.T(bl0.a(size.a));
         // The mask keeps a negative height from spilling into the width bits, e.g. width 3 and
         // height 2 pack to (3 << 32) | 2 = 12884901890.
         long packed = (long)height & 4294967295L | (long)width << 32;
         sizeState.setValue(new ej1(packed));
         result = Unit.INSTANCE;
      } else {
         rd2 center = new rd2((Function0<Object>)arg, (byte)2);
         MagnifierLambda onSizeChanged = new MagnifierLambda(density, sizeState, (byte)1);
         if (!q42.a()) {
            throw new UnsupportedOperationException("Magnifier is only supported on API level 28 and higher.");
         }

         et2 factory;
         // API level 28 gets gt2.a; any other level gets it2.a.
         if (Build.VERSION.SDK_INT == 28) {
            factory = gt2.a;
         } else {
            factory = it2.a;
         }

         if (q42.a()) {
            result = new n42(center, onSizeChanged, factory);
         } else {
            result = EmptyModifier.b;
         }
      }

      return result;
   }
}
