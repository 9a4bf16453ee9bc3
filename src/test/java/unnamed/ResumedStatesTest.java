/*
 * Checks that SuspendCallState and SuspendLambdaState mark themselves as resumed and call back
 * into the function that owns them. Each state's completion is a ContinuationImpl whose
 * invokeSuspend passes the owner's return value straight on to an end continuation. seen therefore
 * records first what the owner saw, and then what reached the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.junit.Test;

public class ResumedStatesTest {
    private final List<Object> seen = new ArrayList<>();

    private ContinuationImpl completion() {
        Continuation<Object> end = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                seen.add("end " + result);
            }
        };
        return new ContinuationImpl(end) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result;
            }
        };
    }

    @Test
    public void resumedStatesReenterTheirOwners() {
        SuspendingCall call = new SuspendingCall() {
            @Override
            public Object run(CallInput input, Continuation<? super Object> state) {
                SuspendCallState s = (SuspendCallState) state;
                // The trailing null is input, which the state passes as null.
                seen.add(s.label + " " + s.result + " " + input);
                return "ran";
            }
        };
        SuspendCallState callState = new SuspendCallState(call, completion());
        // resumeWith stores the resumed value in result and sets the sign bit of label, so 1 is
        // seen as Integer.MIN_VALUE | 1.
        callState.label = 1;
        callState.resumeWith("value");
        BatchOperation batch = new BatchOperation() {
            @Override
            public Object execute(Object a, Object b, Object c, Object d, Continuation<? super Object> state) {
                SuspendLambdaState s = (SuspendLambdaState) state;
                seen.add(s.label + " " + s.result + " " + a);
                return "executed";
            }
        };
        // A lambda state starts from label 0, so after resuming only the sign bit is set.
        new SuspendLambdaState(batch, completion()).resumeWith("chunk");
        // Each owner returns a plain value rather than the coroutine suspension marker, so its
        // state completes at once and end receives that value.
        assertEquals(List.of((Integer.MIN_VALUE | 1) + " value null", "end ran",
                Integer.MIN_VALUE + " chunk null", "end executed"), seen);
    }
}
