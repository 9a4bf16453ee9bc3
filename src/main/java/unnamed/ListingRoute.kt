/*
 * Holds the slug of the listing to open, with value equality on the slug. The second constructor
 * throws IllegalArgumentException when bit 0 of seen is clear; for example, seen 2 fails and seen
 * 3 uses the slug.
 */
package unnamed

/** The navigation route of a listing; serialized by ListingRouteSerializer as "app.yuki.navigation.ListingRoute". */
class ListingRoute(@JvmField val slug: String) {
    /** The generated constructor: bit 0 of seen tells that the slug was read. */
    constructor(seen: Int, slug: String?) : this(if (seen and 1 == 1) slug!! else throw IllegalArgumentException("Field 'slug' is required for type with serial name 'app.yuki.navigation.ListingRoute', but it was missing"))

    override fun equals(other: Any?) = other is ListingRoute && other.slug == slug

    override fun hashCode() = slug.hashCode()

    override fun toString() = "ListingRoute(slug=$slug)"
}
