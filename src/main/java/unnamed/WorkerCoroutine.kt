/*
 * For any nonzero kind, runs the worker's doWork inside the coroutine and returns its result.
 */
package unnamed

import androidx.work.CoroutineWorker
import kotlinx.coroutines.CoroutineScope

class WorkerCoroutine(
    val worker: CoroutineWorker,
    val kind: Byte,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (kind.toInt() == 0) {
            error("Not implemented")
        }
        return worker.doWork()
    }
}
