/*
 * Builds one static StoreFactory from a StoreInitializer at class load and reads a Scope's Store
 * through it.
 */
package unnamed;

public abstract class StoreAccessor {

    public final static StoreFactory factory;

    static {
        final var initializer = new StoreInitializer((byte) 0xc);
        factory = new StoreFactory(initializer);
    }

    public static Store getStore(Scope scope) {
        return (Store) scope.read(factory);
    }

}
