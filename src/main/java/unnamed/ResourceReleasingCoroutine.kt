package unnamed

import kotlinx.coroutines.CoroutineScope

class ResourceReleasingCoroutine(
    val owner: ContentLoader,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only kind 0 clears the loading flag; other kinds leave it untouched.
        if (kind.toInt() == 0) {
            try {
                owner.load()
            } finally {
                // The loading flag is cleared whether or not loading succeeded
                owner.loading.setState(null, false)
            }
        } else {
            owner.load()
        }
    }
}
