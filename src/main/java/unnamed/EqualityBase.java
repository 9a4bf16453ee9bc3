/*
 * Abstract subtype of Equality that declares no members of its own.
 */
package unnamed;

public abstract class EqualityBase extends Equality {
}
