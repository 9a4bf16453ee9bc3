/*
 * Calls ComposeHelper.runTargetWithSerializer with the stored target, token and serializer
 * reference, takes the Scope from the first argument and returns Unit. The second argument must be
 * a non-null Integer. Both type values make the same call.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeInvoker implements Function2<Object, Object, Object> {
   public final byte type;
   public final ComposeTarget target;
   public final TypeToken token;
   public final SerializerRef ref;
   public final int flags;

   @Override
   final public Object invoke(Object obj, Object obj2) {
      Unit unit = Unit.INSTANCE;
      Scope scope = (Scope)obj;
      ((Integer)obj2).getClass();
      // The stored flags get 1 ORed in, so stored 6 becomes 7 and stored 7 stays 7.
      switch (type) {
         case 0:
            ComposeHelper.runTargetWithSerializer(this.target, this.token, this.ref, scope, Flags.of(this.flags | 1));
            return unit;
         default:
            ComposeHelper.runTargetWithSerializer(this.target, this.token, this.ref, scope, Flags.of(this.flags | 1));
            return unit;
      }
   }

   public ComposeInvoker(ComposeTarget target, TypeToken token, SerializerRef ref, int flag, byte type) {
      this.type = type;
      this.target = target;
      this.token = token;
      this.ref = ref;
      this.flags = flag;
   }
}
