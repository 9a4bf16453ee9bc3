/*
 * Sends the stored name and target to one of three helpers chosen by type, with the first argument
 * as the Scope and Flags.of(1), then returns Unit; the second argument must be a non-null Integer.
 */
package unnamed;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2 implements Function2<Object, Object, Object> {

    public final byte type;
    public final String name;
    public final Target target;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Scope scope = (Scope)obj;
        ((Integer)obj2).getClass();

        // Type 0 calls SuspendHelper.invokeSuspend, type 1 calls Launcher.launch, and every other
        // value calls ComposeHelper.runTarget.
        switch (type) {
            case 0: {
                SuspendHelper.invokeSuspend(this.name, this.target, scope, Flags.of(1));
            } break;
            case 1: {
                Launcher.launch(this.name, this.target, scope, Flags.of(1));
            } break;
            default: {
                ComposeHelper.runTarget(this.name, this.target, scope, Flags.of(1));
            }
        }

        return unit;
    }

    public DispatchFunction2(String name, Target target, int length, byte value) {
        this.type = value;
        this.name = name;
        this.target = target;
    }
}
