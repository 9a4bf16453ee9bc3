/*
 * Adds to ObservableBase one method that takes an ObservationOwner.
 */
package unnamed;

public interface Observer extends ObservableBase {
   void observe(ObservationOwner owner);
}
