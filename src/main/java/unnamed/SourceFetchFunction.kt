/*
 * Fetches featured items when operation is 0 and categories for any other value, returned untyped.
 */
package unnamed

class SourceFetchFunction(
    private val repository: AppRepository,
    private val operation: Byte
){
    suspend fun run(): Any {
        return when (operation.toInt()) {
            0 -> repository.api.fetchFeatured().toModel().items
            else -> repository.api.fetchCategories().categories.map {
                Category(it.slug, it.name, it.description, it.icon, it.repoCount)
            }
        }
    }
}
