package unnamed

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class AsyncFetchAll(
    private val list: List<LfList>,
    private val holder: MultiTypeHolder
) {
    suspend fun loadAll(): List<MultiTypeBase> =
        coroutineScope {
            // Runs all fetches at once and keeps results in list order; one failure cancels the
            // rest.
            list.map { async { it.fetchEntry(holder) } }.map { it.await() }
        }
}
