/*
 * Creates StateRequest objects around a shared StateHolder. resolve either reuses a previously
 * returned state value that still matches the request or builds a new one.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class StateFactory {

   public final StateHolder holder;

   public StateFactory(ValueSupplier supplier) {
      this.holder = new StateHolder(supplier);
   }

   public StateRequest valueRequest(Object value) {
      return new StateRequest(this, value, value == null, (MutationPolicy) null, (Transform) null, true);
   }

   public StateValue getState() {
      return this.holder;
   }

   public final StateRequest requestWithFactory(Transform factory) {
      return new StateRequest(this, (Object) null, false, (MutationPolicy) null, factory, false);
   }

   /**
    * An AsyncValue is kept only for an eager request, after its state is set to request.current().
    * A ValueHolder is kept only for a non-eager request whose current value equals the held one. A
    * FactoryValue is kept only when it holds the very same Transform instance.
    */
   public final StateValue resolve(StateRequest request, StateValue state) {
      boolean isAsync = state instanceof AsyncValue;
      StateValue existing = null;
      if (isAsync) {
         if (request.isEager) {
            AsyncValue async = (AsyncValue)state;
            async.state.setValue(request.current());
            existing = (StateValue)async;
         }
      } else {
         Object currentValue;
         if (state instanceof ValueHolder) {
            // A request whose value is null without isNull set never matches a ValueHolder.
            if ((request.isNull || request.value != null) && !request.isEager) {
               currentValue = request.current();
               ValueHolder vh = (ValueHolder)state;
               if (Intrinsics.areEqual(currentValue, vh.value)) {
                  existing = (StateValue)vh;
               }
            }
         } else if (state instanceof FactoryValue) {
            Transform factory = request.factory;
            FactoryValue fv = (FactoryValue)state;
            if (factory == fv.factory) {
               existing = (StateValue)fv;
            }
         }
      }

      // Without a match, an eager request gets an AsyncValue using its policy, or
      // ContextHolder.EMPTY when there is none. Any other request gets a FactoryValue when it has
      // a factory, else a ValueHolder of its current value.
      if (existing == null) {
         if (request.isEager) {
            return (StateValue)(new AsyncValue(new AsyncSource(request.value, request.policy == null ? ContextHolder.EMPTY : request.policy)));
         } else {
            return request.factory != null ? (StateValue)(new FactoryValue(request.factory)) : (StateValue)(new ValueHolder(request.current()));
         }
      } else {
         return existing;
      }
   }
}
