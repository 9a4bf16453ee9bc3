// The app's small helpers: SuspendHelper (a labelled call whose failure comes back as a Result),
// and the composables that restart lambdas re-invoke (ComposeHelper, Launcher) with their arguments.
package unnamed

/** Runs a labelled call; its failure (not a cancellation) comes back as a failed Result. (AuthController) */
object SuspendHelper {
    /**
     * The composer argument must be a Composer, or the cast throws ClassCastException; -3 is this
     * helper's own restart key, distinct from -4, -5 and -6 below.
     */
    @JvmStatic
    fun invokeSuspend(name: String?, target: Target?, composer: Scope?, changed: Int) =
        (composer as Composer).restartable(-3, changed, "Target", name, DispatchFunction2(name, target, 0, 0))

    suspend fun <T> runLabeled(label: String, block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            // Rethrowing lets cancellation of the calling coroutine propagate; turning it into a
            // failed Result would let the caller carry on after being cancelled.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}

/** A restarted composable's arguments (ComposeInvoker, DispatchFunction2). */
class ComposeTarget

class TypeToken

class SerializerRef

class Target

object ComposeHelper {
    @JvmStatic
    fun runTargetWithSerializer(target: ComposeTarget?, token: TypeToken?, ref: SerializerRef?, composer: Scope?, changed: Int) =
        (composer as Composer).restartable(-4, changed, "Target", null, ComposeInvoker(target, token, ref, changed, 0))

    @JvmStatic
    fun runTarget(name: String?, target: Target?, composer: Scope?, changed: Int) =
        (composer as Composer).restartable(-5, changed, "Target", name, DispatchFunction2(name, target, 0, 2))
}

object Launcher {
    @JvmStatic
    fun launch(name: String?, target: Target?, composer: Scope?, changed: Int) =
        (composer as Composer).restartable(-6, changed, "Target", name, DispatchFunction2(name, target, 0, 1))
}
