package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackHandlerObserver implements nw1 {
   public final wi2 dispatcher;
   public final v20 activity;

   public BackHandlerObserver(wi2 dispatcher, v20 activity) {
      super();
      this.dispatcher = dispatcher;
      this.activity = activity;
   }

   /**
    * Only ON_CREATE registers the activity's OnBackInvokedDispatcher; other lifecycle events are
    * ignored and a null dispatcher throws.
    */
   @Override
   public final void m(pw1 source, gw1 event) {
      if (event == gw1.ON_CREATE) {
         OnBackInvokedDispatcher invokedDispatcher = this.activity.getOnBackInvokedDispatcher();
         invokedDispatcher.getClass();
         this.dispatcher.b(invokedDispatcher);
      }

   }
}
