/*
 * Fetches every app's entry concurrently and returns the outcomes in list order; one failing fetch
 * cancels the rest and rethrows.
 */
package unnamed

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class AsyncFetchAll(
    private val list: List<InstalledApp>,
    private val holder: MultiTypeHolder
) {
    suspend fun loadAll(): List<FetchOutcome> =
        coroutineScope {
            list.map { async { it.fetchEntry(holder) } }.map { it.await() }
        }
}
