/*
 * Holds one StateFlow that combines the owner's primary state flow, a flow driven by a refresh
 * signal and the owner's secondary shared flow, all shared in this view model's scope.
 */
package unnamed;
import kotlinx.coroutines.flow.*;

public final class CombinedStateHolder extends ViewModelBase {
    public final StateOwner owner;
    public final RefreshSignal refreshSignal;
    public final StateFlow combinedState;

    public CombinedStateHolder(StateOwner owner) {
        this.owner = owner;
        this.refreshSignal = FlowFactory.stateFlow(0);
        // refreshSignal starts at 0. The Emitter over it is shared with SharingDefaults.EAGERLY in
        // this view model's scope and uses owner.scope() as its initial value.
        StateFlow smartRefreshStateIn = Flows.stateIn(new Emitter(this.refreshSignal, this, (byte) 6),
                ScopeProvider.scopeOf(this), SharingDefaults.EAGERLY, owner.scope());
        StateFlow upperFlow = ((FlowSource) owner.primary).flow;
        SharedFlow lowerFlow = ((SharedSource) owner.secondary).flow;
        CombineTransform transformBlock = new CombineTransform(4, null);
        // The array order is the order in which the three flows are handed to the combining
        // Emitter with its CombineTransform.
        Flow[] flows = new Flow[]{upperFlow, smartRefreshStateIn, lowerFlow};
        // Unlike the refresh flow, this one is shared under SharingTimeout with 5000 ms and
        // Long.MAX_VALUE and starts from Defaults.INITIAL.
        this.combinedState = Flows.stateIn(new Emitter(flows, transformBlock, (byte) 3), ScopeProvider.scopeOf(this),
                new SharingTimeout(5000L, Long.MAX_VALUE), Defaults.INITIAL);
    }
}
