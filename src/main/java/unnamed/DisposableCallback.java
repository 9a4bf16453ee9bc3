/*
 * f runs callback, which must be assigned first or f throws NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DisposableCallback extends d1 {
   public Function0<Object> callback;

   public DisposableCallback(dw1 parent) {
      super(parent);
   }

   @Override
   public final void f() {
      this.callback.invoke();
   }
}
