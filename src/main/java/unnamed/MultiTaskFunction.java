/*
 * Dispatches one Kotlin Function1 over many small callbacks, picking the branch by the kind byte
 * and casting both the stored target and the call argument to the types that branch expects.
 * Branches cover reacting to job completion or failure, drawing and clipping, scroll and pager
 * drags, restoring navigation state from a Bundle, accessibility labels and serialization
 * descriptors. Most branches return Unit. Some return a computed value, such as consumed scroll, a
 * navigation host, a dispose action, a label or a boolean. The instance holds no mutable state, so
 * all state changes land in the target or the argument. Callers must pair each kind with a target
 * of the matching type, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MultiTaskFunction implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke: 0 through 28 have their own cases, and every other value falls
     * through to the channel-closing default.
     */
    public final byte kind;
    /**
     * The object the selected branch acts on; its required type is fixed by kind, and kind 10
     * accepts null.
     */
    public final Object target;

    public MultiTaskFunction(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        // These locals are shared by several branches: i is the search index in case 8 and the
        // false fallback in case 19, amount is the zero result in cases 14 and 25, and found is
        // the result slot in case 21 and the default.
        byte kind = this.kind;
        int i = 0;
        float amount = 0.0F;
        boolean defaultResult = true;
        CancellationException cancellation = null;
        Object found = null;
        kotlin.Unit unit = Unit.INSTANCE;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Resumable task = (ResumableTask) target;
                // The fired flag is a single shared atomic, so across all instances only the first
                // call to win the compare-and-set resumes its task; later calls just return Unit.
                if (SingleFireState.fired.compareAndSet(false, true)) {
                    task.resume(unit);
                }
                return unit;
            }
            case 1: {
                DrawCallbackHolder holder = (DrawCallbackHolder) target;
                DrawingScope scope = (DrawingScope) object;
                CanvasRef canvas = scope.getDrawContext().getCanvas();
                // Nothing is drawn when no callback is set; otherwise the callback gets both the
                // scope's canvas and its graphics layer.
                DrawCallback callback = holder.onDraw;
                if (callback != null) {
                    callback.draw(canvas, (LayerRef) scope.getDrawContext().graphicsLayer);
                }
                return unit;
            }
            case 2: {
                InputHandler handler = (InputHandler) target;
                InputEvent event = (InputEvent) object;
                // The handler processes the event before the optional listener sees it.
                handler.handle(event);
                Function1<Object, ?> listener = handler.listener;
                if (listener != null) {
                    listener.invoke(event);
                }
                return unit;
            }
            case 3: {
                KeyedFactory factory = (KeyedFactory) target;
                ScopeRegistry registry = (ScopeRegistry) object;
                // The instance map is kept in the registry's attributes and is created by the
                // supplier only if it is absent.
                InstanceMap instances = (InstanceMap) registry.attributes.getOrCreate(RegistryKeys.INSTANCES,
                        new SwitchSupplier((byte) 26));
                Object provider = ((LinkedHashMap) registry.providers.entries).get(factory.getKey());
                // The factory's key must already have a provider registered, otherwise this throws
                // NullPointerException before anything is created.
                Objects.requireNonNull(provider);
                Object instance = factory.create((Function1<Object, Object>) provider);
                factory.install(instance, registry);
                // The instance is installed into the registry before it is recorded, and running
                // again with the same key replaces the earlier map entry.
                instances.put(factory.getKey(), instance);
                return unit;
            }
            case 4: {
                ScopeRegistry registry = (ScopeRegistry) target;
                // Only a non-null throwable, meaning failure or cancellation, emits CLOSED; normal
                // completion emits nothing.
                if ((Throwable) object != null) {
                    registry.closeSignal.emit(SignalValues.CLOSED);
                }
                return unit;
            }
            case 5: {
                RequestJob job = (RequestJob) target;
                Throwable error = (Throwable) object;
                LogSink log = EngineLog.LOGGER;
                // A failed engine job cancels the request with the error attached as cause, while
                // a normal completion finishes the request instead.
                if (error != null) {
                    log.debug("Cancelling request because engine Job failed with error: " + error);
                    job.cancel(CancellationFactory.create("Engine failed", error));
                } else {
                    log.debug("Cancelling request because engine Job completed");
                    job.finish();
                }
                return unit;
            }
            case 6: {
                ReleaseHandle handle = (ReleaseHandle) target;
                Throwable cause = (Throwable) object;
                // The handle is released whether or not there was a cause.
                handle.release();
                return unit;
            }
            case 7: {
                float baselineShift;
                float intBitsToFloat;
                float intBitsToFloat2;
                float intBitsToFloat3;
                ClipNode node = (ClipNode) target;
                DrawCacheScope scope = (DrawCacheScope) object;
                // The node's height is in dp and is scaled to pixels by density; for example
                // density 2 and 8 dp give a 16 px shift.
                float height = ((DpValue) node.heightState.read()).value;
                baselineShift = scope.getDensity() * height;
                PathWrapper outlinePath = PathSupport.newPath();
                ShapeSpec shape = node.shape;
                // An explicit shape wins; otherwise the base shape of the current shape set is
                // converted with token 5 and used to build the outline.
                ShapeOutline outline = (shape == null
                        ? ShapeTokens.fromToken(((ShapeSet) NodeLocals.read(node, ShapeLocals.CURRENT)).baseShape, 5)
                        : shape)
                        .createOutline(scope.params.getSize(), scope.params.getLayoutDirection(), scope);
                // Each outline kind is appended to the same path; an unknown kind ends in noMatch
                // and the branch returns null.
                if (outline instanceof RectOutline) {
                    PathWrapper.appendRect(outlinePath, ((RectOutline) outline).rect);
                } else if (outline instanceof RoundedOutline) {
                    PathWrapper.appendRoundRect(outlinePath, ((RoundedOutline) outline).roundRect);
                } else {
                    if (!(outline instanceof PathOutline)) {
                        WhenBranches.noMatch();
                        return null;
                    }
                    PathWrapper.appendPath(outlinePath, ((PathOutline) outline).path);
                }
                PathWrapper rectPath = PathSupport.newPath();
                // The size is packed as two floats: width in the high bits, height in the low bits
                intBitsToFloat = Float.intBitsToFloat((int) (scope.params.getSize() & 0xffffffffL)) - baselineShift;
                intBitsToFloat2 = Float.intBitsToFloat((int) (scope.params.getSize() >> 32));
                intBitsToFloat3 = Float.intBitsToFloat((int) (scope.params.getSize() & 0xffffffffL));
                if (Float.isNaN(0F) || (Float.isNaN(intBitsToFloat)) || (Float.isNaN(intBitsToFloat2)) || (Float.isNaN(intBitsToFloat3))) {
                    PathSupport.reportInvalid("Invalid rectangle, make sure no value is NaN");
                }
                RectF rect = rectPath.rect;
                // The RectF lives on the path wrapper and is allocated only on first use.
                if (rect == null) {
                    rect = new RectF();
                    rectPath.rect = rect;
                }
                // The rectangle spans the full width and only the bottom shift-sized band; for a
                // 200 by 100 size and a 16 px shift it is (0, 84, 200, 100).
                rect.set(0F, intBitsToFloat, intBitsToFloat2, intBitsToFloat3);
                rectPath.path.addRect(rectPath.rect, Path.Direction.CCW);
                PathWrapper combined = PathSupport.newPath();
                combined.combine(rectPath, outlinePath, 1);
                // Only the combined path, not either source path, is captured with the node in the
                // draw block.
                return scope.drawWith(new SwitchDrawBlock(combined, node, (byte) 18));
            }
            case 8: {
                ConnectionTracker tracker = (ConnectionTracker) target;
                TrackedConnection connection = (TrackedConnection) object;
                ConnectionHandle handle = connection.connection;
                // The connection reference is cleared after closing, so a repeat call does not
                // close it again.
                if (handle != null) {
                    handle.closeConnection();
                    connection.connection = null;
                }
                MutableItemList active = tracker.active;
                Object[] content = active.content;
                int size = active.size;
                // This is a linear search by equality that ends with i set to -1 when the
                // connection is absent, so only the first match is removed.
                while (true) {
                    if (i >= size) {
                        i = -1;
                        break;
                    }
                    if (Intrinsics.areEqual((ConnectionEntry) content[i], connection)) {
                        break;
                    }
                    i++;
                }
                if (i >= 0) {
                    active.removeAt(i);
                }
                // The idle callback runs whenever the list is empty afterwards, even if the
                // connection was never in it.
                if (active.size == 0) {
                    tracker.idleCallback.onIdle();
                }
                return unit;
            }
            case 9: {
                InstallState state = (InstallState) target;
                SemanticsScope semantics = (SemanticsScope) object;
                String label;
                // Builds the content description from the install state, with one label per state
                // class.
                if (Intrinsics.areEqual(state, NotInstalled.INSTANCE)) {
                    label = "Install";
                } else if (state instanceof Downloading) {
                    DownloadProgress progress = ((Downloading) state).progress;
                    Float fraction = progress.getFraction();
                    // The fraction is scaled and truncated; for example 0.425 gives "Downloading,
                    // 42 percent, " followed by the description.
                    label = fraction != null
                            ? "Downloading, " + (int) (fraction.floatValue() * 100.0F) + " percent, " + progress.getDescription()
                            : "Downloading";
                } else if (Intrinsics.areEqual(state, Installing.INSTANCE)) {
                    label = "Installing";
                } else if (Intrinsics.areEqual(state, AwaitingConfirmation.INSTANCE)) {
                    label = "Waiting for confirmation";
                } else if (state instanceof Installed) {
                    label = TextJoin.append("Installed, version ", ((Installed) state).version);
                } else if (state instanceof UpdateAvailable) {
                    UpdateAvailable update = (UpdateAvailable) state;
                    label = "Update from " + update.fromVersion + " to " + update.toVersion;
                } else {
                    // An unmatched state ends in noMatch, the branch returns null, and no
                    // description is set.
                    if (!(state instanceof InstallFailed)) {
                        WhenBranches.noMatch();
                        return null;
                    }
                    label = ErrorText.describe(((InstallFailed) state).error);
                }
                SemanticsProps.setContentDescription(semantics, label);
                return unit;
            }
            case 10: {
                InsetsAnimator listener = (InsetsAnimator) target;
                DisposableScope scope = (DisposableScope) object;
                // With a null listener no insets wiring happens, but a dispose action wrapping
                // null is still returned.
                if (listener != null) {
                    View view = listener.view;
                    int flag = InsetsDefaults.flag;
                    // The current root insets seed the state before the listeners are attached,
                    // and requestApplyInsets then triggers a fresh dispatch to them.
                    int mask = InsetsMask.compute(RootInsets.of(view));
                    listener.insetsState.setIntValue(mask);
                    ViewListeners.setApplyInsetsListener(view, listener);
                    ViewCallbacks.setAnimationCallback(view, listener);
                    view.requestApplyInsets();
                }
                return new DisposeAction(listener, (byte) 7);
            }
            case 11: {
                PopupOwner owner = (PopupOwner) target;
                DisposableScope scope = (DisposableScope) object;
                // The scope is unused; cases 11 and 12 differ only in the owner type and the
                // dispose kind.
                return new DisposeAction(owner, (byte) 8);
            }
            case 12: {
                DialogOwner owner = (DialogOwner) target;
                DisposableScope scope = (DisposableScope) object;
                return new DisposeAction(owner, (byte) 10);
            }
            case 13: {
                Integer num = (Integer) object;
                // Ignores the index and always returns the same target.
                return target;
            }
            case 14: {
                ScrollDragState dragState = (ScrollDragState) target;
                // The incoming scroll is negated here, and the result is negated back on return.
                float delta = -(Float) object;
                // A negative delta needs backward room and a positive one needs forward room; zero
                // always passes, and a refused drag leaves amount at zero.
                if ((!(delta < 0.0F) || dragState.canScrollBackward()) && (!(delta > 0.0F) || dragState.canScrollForward())) {
                    if (!(Math.abs(dragState.pendingScroll) <= 0.5F)) {
                        StateChecks.report("entered drag with non-zero pending scroll");
                    }
                    dragState.dragging = true;
                    // Sub-pixel drags accumulate in pendingScroll until they exceed half a pixel;
                    // then the total is rounded, so for example 1.7 becomes a 2-step shift.
                    if (Math.abs(dragState.pendingScroll += delta) > 0.5F) {
                        float pending = dragState.pendingScroll;
                        int steps = Math.round(pending);
                        LayoutSnapshot shifted = ((LayoutSnapshot) dragState.layoutState.getValue()).shiftBy(steps, !dragState.reverseLayout);
                        if (shifted != null) {
                            LayoutSnapshot approach = dragState.approachSnapshot;
                            // If an approach snapshot exists but cannot shift by the same steps,
                            // the whole shift is dropped, so the two snapshots stay in step.
                            if (approach != null) {
                                LayoutSnapshot shiftedApproach = approach.shiftBy(steps, true);
                                if (shiftedApproach != null) {
                                    dragState.approachSnapshot = shiftedApproach;
                                } else {
                                    shifted = null;
                                }
                            }
                        }
                        if (shifted != null) {
                            dragState.applySnapshot(shifted, dragState.reverseLayout, true);
                            dragState.remeasureTrigger.setValue(unit);
                            // The part of pending scroll that applying the snapshot used up is
                            // passed on together with the snapshot it produced.
                            dragState.dispatchRemaining(pending - dragState.pendingScroll, shifted);
                        } else {
                            // When no shift is possible, any prefetch is cancelled and the
                            // remainder is dispatched against the current snapshot.
                            PrefetchHandle prefetch = dragState.prefetchHandle;
                            if (prefetch != null) {
                                prefetch.cancel();
                            }
                            dragState.dispatchRemaining(pending - dragState.pendingScroll, dragState.currentSnapshot());
                        }
                    }
                    // Pending scroll still above half a pixel is removed from the consumed amount
                    // and cleared, so it is reported as not consumed.
                    if (!(Math.abs(dragState.pendingScroll) <= 0.5F)) {
                        delta -= dragState.pendingScroll;
                        dragState.pendingScroll = 0.0F;
                    }
                    amount = delta;
                }
                return -amount;
            }
            case 15: {
                Filter filter = (Filter) target;
                // A null filter accepts every value.
                return filter != null ? filter.accepts(object) : defaultResult;
            }
            case 16: {
                ListenerHost host = (ListenerHost) target;
                ValueEvent event = (ValueEvent) object;
                host.sink.accept(event.value);
                return unit;
            }
            case 17:
                // Returns the provider's item at the given index.
                return ((IndexedProvider) target).get((Integer) object);
            case 18: {
                CompletionHandle handle = (CompletionHandle) target;
                Throwable cause = (Throwable) object;
                // The handle is finished with null whether or not there was a cause.
                handle.finish(null);
                return unit;
            }
            case 19: {
                Context context = (Context) target;
                Bundle bundle = (Bundle) object;
                // Builds a navigation host and, when a saved Bundle is given, restores its state;
                // with a null bundle the fresh host is returned.
                NavControllerHost host = Factories.createNavController(context);
                if (bundle != null) {
                    // Setting the class loader first lets parcelables in the bundle unmarshal with
                    // the host context's loader.
                    bundle.setClassLoader(host.context.getClassLoader());
                }
                NavState state = host.state;
                LinkedHashMap backStackStates = state.backStackStates;
                if (bundle != null) {
                    Bundle navigatorState;
                    if (bundle.containsKey("android-support-nav:controller:navigatorState")) {
                        navigatorState = bundle.getBundle("android-support-nav:controller:navigatorState");
                        // A key that is present but holds no value is reported as missing and then
                        // thrown.
                        if (navigatorState == null) {
                            BundleErrors.missingKey("android-support-nav:controller:navigatorState");
                            throw null;
                        }
                    } else {
                        navigatorState = null;
                    }
                    state.navigatorStateToRestore = navigatorState;
                    state.backStackToRestore = bundle.containsKey("android-support-nav:controller:backStack")
                            ? (Bundle[]) BundleReader.getParcelableList("android-support-nav:controller:backStack", bundle)
                            .toArray(new Bundle[0]) : null;
                    // Saved back stack states are cleared before refilling, so old entries never
                    // mix with restored ones.
                    backStackStates.clear();
                    if (bundle.containsKey("android-support-nav:controller:backStackDestIds")
                            && bundle.containsKey("android-support-nav:controller:backStackIds")) {
                        int[] destIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds");
                        if (destIds == null) {
                            BundleErrors.missingKey("android-support-nav:controller:backStackDestIds");
                            throw null;
                        }
                        List backStackIds = bundle.getStringArrayList("android-support-nav:controller:backStackIds");
                        if (backStackIds == null) {
                            BundleErrors.missingKey("android-support-nav:controller:backStackIds");
                            throw null;
                        }
                        // Destination ids and back stack ids are paired by position, and an empty
                        // id string becomes null; for example [5, 7] with ["a", ""] maps 5 to "a"
                        // and 7 to null.
                        int position = 0;
                        for (int destId : destIds) {
                            int next = position + 1;
                            Integer key = destId;
                            state.backStackMap.put(key,
                                    !Intrinsics.areEqual(backStackIds.get(position), "") ? (String) backStackIds.get(position) : null);
                            position = next;
                        }
                    }
                    if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                        ArrayList<String> stateIds = bundle.getStringArrayList("android-support-nav:controller:backStackStates");
                        if (stateIds == null) {
                            BundleErrors.missingKey("android-support-nav:controller:backStackStates");
                            throw null;
                        }
                        int size = stateIds.size();
                        int position = 0;
                        while (position < size) {
                            Object item = stateIds.get(position);
                            position++;
                            String stateId = (String) item;
                            // Each listed state id that has its own key becomes a deque of entry
                            // states in saved order; ids without a key are skipped.
                            if (bundle.containsKey("android-support-nav:controller:backStackStates:" + stateId)) {
                                ArrayList list = BundleReader.getParcelableList("android-support-nav:controller:backStackStates:" + stateId,
                                        bundle);
                                BackStackDeque deque = new BackStackDeque(list.size());
                                int listSize = list.size();
                                int entryIndex = 0;
                                while (entryIndex < listSize) {
                                    Object entry = list.get(entryIndex);
                                    entryIndex++;
                                    Bundle entryBundle = (Bundle) entry;
                                    deque.addLast(new BackStackEntryState(entryBundle));
                                }
                                backStackStates.put(stateId, deque);
                            }
                        }
                    }
                }
                if (bundle != null) {
                    boolean handled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false);
                    Boolean restored;
                    // A missing key reads false and true under the two defaults, leaving the flag unset
                    if (!handled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                        restored = null;
                    } else {
                        restored = handled;
                    }
                    // With the flag unset, i, which is still 0, makes deepLinkHandled false.
                    host.deepLinkHandled = restored != null ? restored.booleanValue() : i != 0;
                }
                return host;
            }
            case 20:
                ((OffsetReceiver) target).setOffset((int) (((IntOffsetValue) object).packed >> 32));
                return unit;
            case 21: {
                DestinationNavigator navigator = (DestinationNavigator) target;
                BackStackEntry entry = (BackStackEntry) object;
                ArgumentsHolder arguments = entry.arguments;
                Destination destination = entry.destination;
                if (destination == null) {
                    destination = null;
                }
                // A missing destination, or one the navigator cannot resolve, gives a null result.
                if (destination != null) {
                    arguments.getArguments();
                    Destination navigated = navigator.navigateTo(destination);
                    if (navigated != null) {
                        // The same destination reuses the entry as is; a different one gets a new
                        // entry whose arguments are merged with the new destination's defaults.
                        if (navigated.equals(destination)) {
                            found = entry;
                        } else {
                            found = navigator.getNavState().createEntry(navigated, navigated.withDefaults(arguments.getArguments()));
                        }
                    }
                }
                return found;
            }
            case 22:
                ((EventConsumer) target).consume((EventInput) object);
                // Always reports the event as consumed.
                return Boolean.TRUE;
            case 23: {
                AnnotatedSource source = (AnnotatedSource) target;
                DescriptorBuilder builder = (DescriptorBuilder) object;
                List annotations = source.annotations;
                // The builder shares the source's annotation list as is.
                builder.annotations = annotations;
                return unit;
            }
            case 24: {
                ClosableResource resource = (ClosableResource) target;
                Throwable cause = (Throwable) object;
                // The resource is closed whether or not there was a cause.
                resource.close();
                return unit;
            }
            case 25: {
                PagerDragHandler handler = (PagerDragHandler) target;
                float floatValue = (Float) object;
                PageLayoutState pagerState = handler.pagerState;
                // The drag distance in pixels becomes whole pages; for example 230 px with 100 px
                // pages gives 2, and a zero page size gives 0 instead of dividing.
                int pageDelta = MathUtil.roundToInt(pagerState.getPageSize() != 0 ? floatValue / pagerState.getPageSize() : amount);
                // The target page is clamped to the pager's valid range before it is stored.
                int page = pagerState.coercePage(pagerState.getCurrentPage() + pageDelta);
                pagerState.targetPage.setIntValue(page);
                return unit;
            }
            case 26: {
                TypeDescriptor descriptor = (TypeDescriptor) target;
                int intValue = (Integer) object;
                // Formats one element as "name: serialName" for the given index.
                return descriptor.getElementName(intValue) + ": " + descriptor.getElementDescriptor(intValue).getSerialName();
            }
            case 27: {
                PolymorphicTypeHandler handler = (PolymorphicTypeHandler) target;
                DescriptorBuilder builder = (DescriptorBuilder) object;
                // The polymorphic descriptor has two elements: a string "type" and a contextual
                // "value" named after the base type's simple name.
                DescriptorBuilder.element(builder, "type", StringTypeDescriptor.INSTANCE);
                DescriptorBuilder.element(builder, "value", Factories.buildSerialDescriptor(
                        "kotlinx.serialization.Polymorphic<" + handler.baseType.getSimpleName() + ">",
                        DescriptorKinds.CONTEXTUAL, new TypeDescriptor[0]));
                builder.annotations = EmptyLists.EMPTY;
                return unit;
            }
            case 28: {
                ProgressSource source = (ProgressSource) target;
                SemanticsScope semantics = (SemanticsScope) object;
                // A range with an upper bound of 1 is set only once progress is above zero.
                if (source.getProgress() > 0.0F) {
                    SemanticsProps.setProgressRange(semantics, new ProgressRangeInfo(source.getProgress(), new UnitInterval(1.0F)));
                }
                return unit;
            }
            default: {
                ChannelCloser closer = (ChannelCloser) target;
                Throwable cause = (Throwable) object;
                // A null cause, meaning normal completion, leaves the channel untouched.
                if (cause != null) {
                    if (cause instanceof CancellationException) {
                        cancellation = (CancellationException) cause;
                        found = cancellation;
                    }
                    // A cause that is not a cancellation is wrapped in one, using its message or
                    // "Channel was cancelled" if it has none.
                    if (found == null) {
                        String message = cause.getMessage();
                        cancellation = CancellationFactory.create(message == null ? "Channel was cancelled" : message, cause);
                        found = cancellation;
                    }
                    // Only the first cause is recorded and the channel is closed only once; later
                    // causes are ignored.
                    if (closer.closeCause == null) {
                        closer.closeCause = new ClosedState(cancellation);
                        closer.channel.close();
                    }
                }
                return unit;
            }
        }
    }

    public MultiTaskFunction(Object target, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
