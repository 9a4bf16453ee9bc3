package unnamed;

public final class DisposableCallback extends d1 {
   public w01 callback;

   public DisposableCallback(dw1 parent) {
      super(parent);
   }

   /**
    * callback must be assigned before f runs, otherwise f throws NullPointerException.
    */
   @Override
   public final void f() {
      this.callback.b();
   }
}
