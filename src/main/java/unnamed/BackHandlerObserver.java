/*
 * Forwards the activity's OnBackInvokedDispatcher to the stored OnBackPressedDispatcher when m
 * receives the ON_CREATE event. Every other event is ignored, so the hand-off happens once per
 * ON_CREATE delivered.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

public final class BackHandlerObserver implements nw1 {
   public final OnBackPressedDispatcher dispatcher;
   public final ComponentActivity activity;

   public BackHandlerObserver(OnBackPressedDispatcher dispatcher, ComponentActivity activity) {
      super();
      this.dispatcher = dispatcher;
      this.activity = activity;
   }

   @Override
   public final void m(pw1 source, gw1 event) {
      if (event == gw1.ON_CREATE) {
         OnBackInvokedDispatcher invokedDispatcher = this.activity.getOnBackInvokedDispatcher();
         // getClass() throws NullPointerException here if the activity returned null, before
         // anything is set on the dispatcher.
         invokedDispatcher.getClass();
         this.dispatcher.setOnBackInvokedDispatcher(invokedDispatcher);
      }

   }
}
