/*
 * Its serializer method always returns the shared ListingRouteSerializer instance.
 */
package unnamed;

public final class SerializerCompanion {

    public final KSerializer serializer() {
        return ListingRouteSerializer.INSTANCE;
    }
}
