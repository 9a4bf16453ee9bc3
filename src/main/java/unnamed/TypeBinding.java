/*
 * Abstract base that implements Binding and declares no members.
 */
package unnamed;

public abstract class TypeBinding implements Binding {

}
