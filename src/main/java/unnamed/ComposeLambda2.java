/*
 * Callback holding one of two argument sets. When invoked with a Composer and an Integer, it calls
 * either rk4.g or ex1.a with the stored values, the Composer, and the stored changed flags with
 * bit 0 set and passed through ax1.J. It always returns Unit.
 */
package unnamed;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * kind 0 comes from the Modifier/List constructor and kind 1 from the ck3/Function0 constructor; invoke dispatches
 * on it.
 */
public final class ComposeLambda2 implements Function2<Object, Object, Object> {
   public final byte kind;
   public final Object first;
   public final long value;
   public final Object second;
   public final int changed;

   public ComposeLambda2(long value, ck3 first, Function0<Object> second, int changed) {
      super();
      this.kind = 1;
      this.value = value;
      this.first = first;
      this.second = second;
      this.changed = changed;
   }

   public ComposeLambda2(Modifier first, long value, List second, int changed) {
      super();
      this.kind = 0;
      this.first = first;
      this.value = value;
      this.second = second;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object arg, Object flags) {
      byte kind = this.kind;
      Object unit = Unit.INSTANCE;
      int changed = this.changed;
      Object second = this.second;
      Object first = this.first;
      switch(kind) {
      case 0:
         Modifier item = (Modifier)first;
         List list = (List)second;
         Composer composer = (Composer)arg;
         ((Integer)flags).getClass();
         // OR-ing 1 sets the lowest bit, e.g. changed 6 becomes 7 before ax1.J.
         int updatedFlags = ax1.J(changed | 1);
         rk4.g(item, this.value, list, composer, updatedFlags);
         break;
      // Any kind other than 0 takes this path, which matches the second constructor's kind 1.
      default:
         ck3 target = (ck3)first;
         Function0<Object> callback = (Function0<Object>)second;
         Composer defaultComposer = (Composer)arg;
         ((Integer)flags).intValue();
         int defaultFlags = ax1.J(changed | 1);
         ex1.a(this.value, target, callback, defaultComposer, defaultFlags);
      }

      return unit;
   }
}
