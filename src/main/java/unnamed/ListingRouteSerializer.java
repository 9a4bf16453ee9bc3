/*
 * Writes a ListingRoute as a structure with one string element, slug, at index 0. Reading loops
 * over element indexes until the decoder reports the end. One shared instance owns the static
 * descriptor that both directions use.
 */
package unnamed;

public final class ListingRouteSerializer implements SerializerBase {

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        final ListingRoute route = (ListingRoute) obj;

        // route.getClass() throws a NullPointerException for a null route before any encoding
        // starts.
        route.getClass();
        final SerialDescriptor descriptor = ListingRouteSerializer.descriptor;
        Encoder beginned = encoder.beginStructure(descriptor);

        beginned.encodeStringElement(descriptor, 0, route.slug);
        beginned.endStructure(descriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[] { StringSerializer.INSTANCE };
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        final SerialDescriptor descriptor = ListingRouteSerializer.descriptor;
        final CompositeDecoder comp = decoder.beginStructure(descriptor);

        final String content;
        final int size;
        {
            String route = null;
            int index = 0;
            boolean state = true;

            while (state) {
                final int walk = comp.decodeElementIndex(descriptor);
                // -1 is the decoder's end-of-structure signal; any index other than 0 throws
                // UnknownFieldException.
                if (walk != -1) {
                    if (walk == 0) {
                        route = comp.decodeStringElement(descriptor, 0);
                        // Marks slug as seen. If the input lacks it, index stays 0 and content
                        // stays null.
                        index = 1;
                    } else {
                        throw new UnknownFieldException(walk);
                    }
                } else {
                    state = false;
                }
            }

            comp.endStructure(descriptor);

            content = route;
            size = index;
        }

        return new ListingRoute(size, content);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    private final static SerialDescriptor descriptor;

    public static final ListingRouteSerializer INSTANCE = new ListingRouteSerializer();

    static {
        // Static initializers run in textual order, so INSTANCE already holds a non-null
        // serializer when it is passed here.
        final GeneratedDescriptor gen = new GeneratedDescriptor("app.yuki.navigation.ListingRoute", INSTANCE, 1);
        gen.addElement("slug", false);
        descriptor = gen;
    }


}
