/*
 * Runs a LoadRequest through a RequestExecutor and wraps the outcome. A LoadSuccess becomes a
 * SuccessState and a LoadFailure becomes an ErrorState, each holding a display value converted for
 * context.target along with the raw result.
 */
package unnamed

object ResultMapper {

    public suspend fun mapResponse(fetcher: RequestExecutor, context: LoadRequest): Any? {
        val result = fetcher.execute(context)
        if (result is LoadSuccess) {
            return SuccessState(toDisplayValue((result as LoadSuccess).value, context.target), result)
        }
        else if (result is LoadFailure) {
            val t = (result as LoadFailure).value
            return ErrorState(
                if (t !== null) toDisplayValue(t, context.target) else null,
                result
            )
        }
        else {
            throw NoWhenBranchMatchedException()
        }
    }
}
