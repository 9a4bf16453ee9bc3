/*
 * Each invoke runs exactly one branch chosen by kind and returns Unit, null, or an object the
 * branch builds: a Rect, a query result, a Combined, a Result or a Pair. The first constructor
 * fixes kind at 5 and stores a host, a layout owner and a measure for the layout branch; the
 * second takes kind explicitly. The three operand fields are final, so an instance always runs the
 * same branch on the same three objects.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DisposableHandle;
import unnamed.lazy.Result;

/**
 * Packs thirteen small actions into one Function0. kind picks the branch in invoke, and first,
 * second and third hold that branch's operands, cast there to the types it expects. A wrong
 * operand type shows up only as a ClassCastException when invoke runs.
 */
public final class StateMachineTask implements Function0<Object> {

    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The last parameter is not stored; kind is fixed at 5, the layout branch.
     */
    public StateMachineTask(NodeHost host, LayoutOwner owner, NodeMeasure measure, Unused unused) {
        this.kind = 5;
        this.first = host;
        this.second = owner;
        this.third = measure;
    }

    public StateMachineTask(Object content, Object key, Object scope, byte kind) {
        this.kind = kind;
        this.first = content;
        this.second = key;
        this.third = scope;
    }

    @Override
    public final Object invoke() {
        Object result;
        Object unit = Unit.INSTANCE;
        switch (this.kind) {
            // Disposes the handle, then retries compareAndSet until it succeeds; when the tag does
            // not match, the same value is written back.
            case 0: {
                DisposableHandle disposable = (DisposableHandle) this.first;
                Holder outerHolder = (Holder) this.second;
                Counter counter = (Counter) this.third;
                disposable.dispose();
                // decrement only while the tag packed into bits 27-30 matches the count
                AtomicInteger state = (AtomicState) outerHolder.counterRef;
                int count = counter.value;
                int current;
                do {
                    // For example, with counter.value 2 and current 0x10000005, (current >>> 27) &
                    // 0xF is 2, so 0x10000004 is written.
                    current = state.get();
                } while (!state.compareAndSet(current, ((current >>> 27) & 0xF) == count ? current - 1 : current));
                result = unit;
                break;
            }
            case 1: {
                ActiveCheck check = (ActiveCheck) this.first;
                CoroutineScope scope = (CoroutineScope) this.second;
                MutableState visibility = (MutableState) this.third;
                // Only when the check is active: a CheckJob is started in scope and visibility is
                // set to false; otherwise nothing changes.
                if (check.isActive()) {
                    InstallUtils.startCoroutineDefault(scope, null, null, new CheckJob((byte) 0, null, check), 3);
                    visibility.setValue(Boolean.FALSE);
                }
                result = unit;
                break;
            }
            case 2: {
                BringIntoViewNode node = (BringIntoViewNode) this.first;
                // findRect may return null, and then the branch returns null without computing any
                // distance.
                Rect targetRect = BringIntoViewNode.findRect(node, (Coordinator) this.second, (BoundsProvider) this.third);
                if (targetRect != null) {
                    ScrollNode owner = node.owner;
                    // When SizeUtils.isUnset reports sizeA against -1L, only a warning is logged
                    // and the distance is still computed.
                    boolean unset = SizeUtils.isUnset(owner.sizeA, -1L);
                    if (unset) {
                        Debug.warn("Expected BringIntoViewRequester to not be used before parents are placed.");
                    }
                    Rect currentRect = targetRect;
                    long delta = owner.computeDistance(currentRect, owner.currentOffset(), 0L);
                    // flipping the sign bits of both packed floats negates the offset
                    long negated = delta ^ 0x8000000080000000L;
                    // The rect is shifted by the negated distance, so a positive computed distance
                    // moves it the other way.
                    result = currentRect.scrollBy(negated);
                } else {
                    result = null;
                }
                break;
            }
            case 3: {
                ScrollSource source = (ScrollSource) this.first;
                ItemSource scrollable = (ItemSource) this.second;
                QueryRequest request = (QueryRequest) this.third;
                Catalog c = source.catalog;
                // Throws NullPointerException if the source has no catalog, before the items are
                // read.
                c.getClass();
                List items = scrollable.items();
                // Returns the catalog's answer for the request key over the current items list.
                result = c.query(request.params.key, items);
                break;
            }
            case 4: {
                ScrollNode node = (ScrollNode) this.first;
                ScrollResult resultHolder = (ScrollResult) this.second;
                Constraints constraints = (Constraints) this.third;
                VectorWrapper wrapper = node.queue;
                // Works from the end of the queue. Each last entry whose rect is null, or that
                // trySend accepts, is removed and its continuation is resumed with Unit. The loop
                // stops at an empty queue or at the first rect trySend rejects, and that entry
                // stays queued.
                while (true) {
                    MutableVector vec = wrapper.vector;
                    int size = vec.size;
                    if (size == 0) break;
                    if (size == 0) {
                        Logger.error("MutableVector is empty.");
                        return null;
                    }
                    size--;
                    Rect rect0 = (Rect) ((Entry) vec.content[size]).rectProvider.invoke();
                    if (rect0 != null && !ScrollNode.trySend(node, rect0, 0L, 0L, 3)) break;
                    MutableVector vec3 = wrapper.vector;
                    int last = vec3.size - 1;
                    ((Entry) vec3.removeAt(last)).continuation.resume(unit);
                }
                // A pending focus request is cleared only if its rect is non-null and trySend
                // accepts it; otherwise it stays pending for the next run.
                if (node.pendingFocus) {
                    Rect rect1 = (Rect) node.focusedRect.invoke();
                    if (rect1 != null && ScrollNode.trySend(node, rect1, 0L, 0L, 3)) {
                        node.pendingFocus = false;
                    }
                }
                // The offset is recomputed on every run, whether or not the queue was emptied.
                resultHolder.offset = node.computeOffset(constraints, 0L);
                result = unit;
                break;
            }
            case 5: {
                NodeHost holderNode = (NodeHost) this.first;
                LayoutOwner owner = (LayoutOwner) this.second;
                NodeMeasure measure = (NodeMeasure) this.third;
                Snapshot snapshot = holderNode.snapshot;
                LayoutOwner oldOwner = snapshot.owner;
                // Installs owner and measure, clears the saved bounds and state, turns applying
                // off and runs performLayout. Nested finally blocks then restore each field in
                // reverse order, so an exception from performLayout still leaves the host and
                // snapshot fields as they were.
                try {
                    snapshot.owner = owner;
                    NodeMeasure oldMeasure = holderNode.measure;
                    int[] oldBounds = holderNode.savedBounds;
                    SavedState oldState = holderNode.savedState;
                    holderNode.savedBounds = null;
                    holderNode.savedState = null;
                    try {
                        holderNode.measure = measure;
                        boolean applying = snapshot.applying;
                        try {
                            snapshot.applying = false;
                            holderNode.performLayout(null, null);
                        } finally {
                            snapshot.applying = applying;
                        }
                    } finally {
                        holderNode.measure = oldMeasure;
                        holderNode.savedBounds = oldBounds;
                        holderNode.savedState = oldState;
                    }
                } finally {
                    snapshot.owner = oldOwner;
                }
                result = unit;
                break;
            }
            case 6: {
                FlowResult dispose = (FlowResult) this.first;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.second;
                NetworkCallback callback = (NetworkCallback) this.third;
                // Unregisters the callback only when registered is true; otherwise nothing is
                // logged or unregistered.
                if (dispose.registered) {
                    LogRegistry.get().debug(Tags.TAG, "NetworkRequestConstraintController unregister callback");
                    connectivityManager.unregisterNetworkCallback(callback);
                }
                result = unit;
                break;
            }
            case 7: {
                State titleState = (MutableState) this.first;
                State bodyState = (MutableState) this.second;
                Function0<Object> contentProvider = (Function0<Object>) this.third;
                // Both states and the provider are read on each invoke, so the Combined holds the
                // values current at that moment.
                Object title = titleState.getValue();
                Object body = bodyState.getValue();
                Object content = contentProvider.invoke();
                // Title must be a Function4, body a Function1 and content a Number. A
                // fractional number is truncated, so 2.7 becomes 2.
                result = new Combined((Function4<Object, Object, Object, Object, Object>) title, (Function1<Object, Object>) body, ((Number) content).intValue());
                break;
            }
            case 8: {
                Producer titleProducer = (Producer) this.first;
                Overlay overlay = (Overlay) this.second;
                Scope scope = (Scope) this.third;
                Value title = (Value) titleProducer.getValue();
                // settingsSource must be a LazyValue holding a Settings, and the producer's value
                // must be a Value, or these casts throw ClassCastException.
                Handler handler = new Handler((Settings) ((LazyValue) overlay.config.settingsSource).getValue(), title);
                result = new Result(overlay, title, scope, handler);
                break;
            }
            case 9: {
                Function2<Object, Object, Object> function = (Function2<Object, Object, Object>) this.first;
                Owner block = (Owner) this.second;
                Target target = (Target) this.third;
                Owned owned0 = (Owned) block.owned;
                Table table = owned0.table;
                // The table and each per-target entry are created on first use and stored, so
                // later calls with the same target reuse one Entry2.
                if (table == null) {
                    long[] ids = Ids.EMPTY;
                    table = new Table();
                    owned0.table = table;
                }
                Object entry0 = table.get(target);
                if (entry0 == null) {
                    entry0 = new Entry2(owned0);
                    table.put(target, entry0);
                }
                Entry2 owner0 = (Entry2) entry0;
                // active is reset to false before function runs with the entry and the target.
                owner0.active = false;
                function.invoke(owner0, target);
                result = unit;
                break;
            }
            case 10: {
                Function1<Object, Object> configure = (Function1<Object, Object>) this.first;
                Coordinator ops = (Coordinator) this.second;
                FlowResult overlayProvider = (FlowResult) this.third;
                // Runs configure on the one shared LayerScope, then compares its shape, clip and
                // outline bounds with the values last recorded on ops.
                LayerScope layoutObserver = Coordinator.sharedScope;
                configure.invoke(layoutObserver);
                boolean equal0 = Intrinsics.areEqual(ops.lastShape, layoutObserver.shape);
                boolean leafChanged = ops.lastClip != layoutObserver.clip;
                Outline shape0 = layoutObserver.shape.createOutline(layoutObserver.size, layoutObserver.direction,
                        layoutObserver.density);
                layoutObserver.outline = shape0;
                boolean equal1 = Intrinsics.areEqual(ops.lastOutlineBounds, shape0 != null ? shape0.bounds() : null);
                // registered records whether the outline bounds differ from the last recorded
                // ones.
                overlayProvider.registered = !equal1;
                // When anything differs, the new shape and clip are stored. A null outline records
                // Rect.EMPTY for both bounds; otherwise lastBounds gets the outline bounds passed
                // through Comparisons.roundToBounds.
                if (!equal0 || leafChanged || !equal1) {
                    ops.lastShape = layoutObserver.shape;
                    ops.lastClip = layoutObserver.clip;
                    Outline newShape = layoutObserver.outline;
                    Rect emptyRect = Rect.EMPTY;
                    Rect rect2 = newShape != null ? newShape.bounds() : null;
                    if (rect2 == null) {
                        rect2 = emptyRect;
                    }
                    ops.lastOutlineBounds = rect2;
                    Outline shape1 = layoutObserver.outline;
                    if (shape1 != null) {
                        Rect shapeRect = shape1.bounds();
                        if (shapeRect != null) {
                            IntBounds shapeBounds = Comparisons.roundToBounds(shapeRect);
                            emptyRect = new Rect(shapeBounds.left, shapeBounds.top, shapeBounds.right, shapeBounds.bottom);
                        }
                    }
                    ops.lastBounds = emptyRect;
                    // The layer is invalidated only after the first run, and then only if the clip
                    // changed, or clipping is on and the shape changed.
                    if (ops.initialized && (leafChanged || ops.lastClip && !equal0)) {
                        ops.layoutNode.invalidateLayer();
                    }
                }
                // Set even when nothing changed, so the first run never invalidates the layer.
                ops.initialized = true;
                result = unit;
                break;
            }
            case 11: {
                Context activityContext = (Context) this.first;
                State permissionState = (MutableState) this.second;
                MutableState userActionDialogState = (MutableState) this.third;
                Object value = permissionState.getValue();
                Boolean dismissed = (Boolean) value;
                // permissionGranted starts as the negation of the state value. By the end it is
                // true only when that value is false, the API level is 33 or higher and
                // checkPermission returns nonzero.
                boolean permissionGranted = !dismissed.booleanValue();
                if (permissionGranted) {
                    Context ctx = activityContext;
                    ctx.getClass();
                    int osVersion = Build.VERSION.SDK_INT;
                    if (osVersion >= 33) {
                        String readGranted = "android.permission.POST_NOTIFICATIONS";
                        int grant = PermissionUtils.checkPermission(ctx, readGranted);
                        boolean required = grant != 0;
                        permissionGranted = required;
                    }
                }
                int osVersion2 = Build.VERSION.SDK_INT;
                // For example, on API 34 with the state false and a nonzero check result, the
                // dialog state becomes true; below API 33 it is never set.
                if (osVersion2 >= 33 && permissionGranted) {
                    userActionDialogState.setValue(Boolean.TRUE);
                }
                result = unit;
                break;
            }
            case 12: {
                ScrollTarget target = (ScrollTarget) this.first;
                ScrollState scrollState = (ScrollState) this.second;
                Measurement measurement = (Measurement) this.third;
                // A non-null target first moves the scroll state by the gap between
                // positionOf(target) and the current position.
                if (target != null) {
                    scrollState.moveBy(scrollState.positionOf(target) - scrollState.position);
                }
                // Spans are collected from the current position, and the index of the first one is
                // handed to measurement.measure.
                List prefix = Spans.collect(scrollState, null, scrollState.position, null);
                Span firstSpan = (Span) ListUtils.firstOf(prefix);
                Integer firstIndex = firstSpan != null ? firstSpan.index : null;
                List measured = measurement.measure(firstIndex);
                // Only with a first index and a non-empty measured list: a new Span built from the
                // last measured span's start and that index is placed before
                // ListUtils.tail(measured).
                boolean needsAugment = firstIndex != null ? !measured.isEmpty() : false;
                if (needsAugment) {
                    Span lastSpan = (Span) ListUtils.lastOf(measured);
                    List rest = ListUtils.tail(measured);
                    int start = lastSpan.start;
                    Span span = new Span(start, null, firstIndex);
                    List tuple = ListFactory.singletonList(span);
                    List augmented = ListUtils.concat(tuple, rest);
                    measured = augmented;
                }
                List combined = ListUtils.concat(prefix, measured);
                // The Pair holds the prefix followed by the measured spans, together with
                // measurement.remainder().
                result = new Pair(combined, measurement.remainder());
                break;
            }
            default: {
                // Any kind not handled above lands here: the attach listener is removed from the
                // view, and the window listener from the view's holder.
                View view = (HostView) this.first;
                View.OnAttachStateChangeListener attachListener = (View.OnAttachStateChangeListener) this.second;
                Logger windowListener = (Logger) this.third;
                view.removeOnAttachStateChangeListener(attachListener);
                ViewTreeHelper.holderOf(view).listeners.remove(windowListener);
                result = unit;
                break;
            }
        }
        return result;
    }

}
