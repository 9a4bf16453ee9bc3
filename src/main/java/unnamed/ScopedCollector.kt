package unnamed

public class ScopedCollector(val variant: Byte, val block: Any?) {

    suspend operator fun invoke(scope: EventScope): Any? {
        // Variant 0 hands the block to awaitEvents. Any other variant requires the block to be a
        // StateFlag.
        when (variant.toInt()) {
            0 -> {
                return awaitEvents(scope, block as EventPass)
            }
            else -> {
                // Runs until cancelled, reporting for every event whether it is still unconsumed
                while (true) {
                    val event = scope.awaitEvent(EventPass.Initial)
                    (block as StateFlag).set(!isConsumed(event))
                }
            }
        }
    }
}
