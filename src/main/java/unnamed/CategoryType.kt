package unnamed

/** The category a browsed list belongs to; compared by identity. */
class CategoryType
