/*
 * invoke picks one body by kind and returns Unit, a Float, a Modifier or null. Most bodies are
 * composable: they read a Composer from p2 and change flags from p3, and run their content only
 * when composer.shouldExecute agrees, calling skipToGroupEnd otherwise. They keep objects across
 * passes through rememberedValue and updateRememberedValue. Kinds 4, 12, 14 and 17 use no
 * composer: they hand a continuation to c02.l, pick a settle target from a velocity, add an
 * argument to a uc0 path or query, and set a typeface span. Kind 15 and the default wrap their
 * work in a replace group and return a Modifier.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

/**
 * One object covers nineteen lambda bodies. The kind picks the body in invoke, and payload and extra
 * are cast to that body's types, so a kind paired with other types fails with ClassCastException.
 */
public final class ComposeLambda implements Function3<Object, Object, Object, Object> {
    public final byte kind;
    public final Object payload;
    public final Object extra;

    /**
     * This fixes kind 6, so payload must be a d30 and extra the Float width that kind 6 passes on.
     */
    public ComposeLambda(d30 payload, Float extra) {
        this.kind = 6;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The parameter order is extra, payload, kind. Swapping the first two compiles but fails at
     * the casts inside invoke.
     */
    public ComposeLambda(Object extra, Object payload, byte kind) {
        this.kind = kind;
        this.extra = extra;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Any kind other than 0 to 17, including 18 and negative bytes, reaches the default body.
        switch (kind) {
            case 0: {
                d30 content = (d30) payload;
                String sharedPrefix = (String) extra;
                lm2 scope = (lm2) p1;
                Composer composer = (Composer) p2;
                int flags = (Integer) p3;
                scope.getClass();
                // Bits 1 and 2 (mask 6) carry the scope's change state. When both are clear, it is
                // asked for: 4 if changed, 2 if not. For example, flags 16 with an unchanged scope
                // become 18, so flags & 0x13 equals 18 and shouldExecute gets false.
                if ((flags & 6) == 0) {
                    flags |= composer.changed(scope) ? 4 : 2;
                }
                // The body runs only when shouldExecute returns true. It gets bit 0 and whether flags & 0x13
                // differs from 18, the value meaning bit 0 is clear and the scope is recorded as
                // unchanged. Otherwise skipToGroupEnd is called.
                if (composer.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
                    // The scope and the composer each feed a modifier step, and g03.D receives
                    // 24.0F and 32.0F on top of that chain.
                    Modifier paddedModifier = g03.D(g03.Q(g03.B(po3.b, scope), g03.I(composer)), 24.0F, 32.0F);
                    pm align = wa3.u;
                    q10 contCol = o10.a(rf.d, align, composer, 54);
                    // The hash is taken before startNode, so it belongs to the group that encloses
                    // the new node.
                    int idHash = Long.hashCode(composer.compoundKeyHash);
                    vr2 latestComp = composer.currentLocals();
                    Modifier combinedModifier = ef3.U(composer, paddedModifier);
                    e40.c.getClass();

                    // Each startNode() is matched by one endGroup(true) at the end. inserting decides whether
                    // createNode builds the node from nodeFactory or useNode is called.
                    composer.startNode();
                    ub1 nodeFactory = hq1.V;
                    if (composer.inserting) composer.createNode(nodeFactory); else composer.useNode();

                    // The four mw1.t calls apply measure policy, locals, hash and modifier to the
                    // node just created or reused. The modifier is set after mw1.s.
                    l30 setMeasurePolicy = p91.q;
                    mw1.t(setMeasurePolicy, composer, contCol);
                    l30 setLocals = p91.p;
                    mw1.t(setLocals, composer, latestComp);

                    Integer finalId = idHash;
                    l30 setHash = p91.r;
                    mw1.t(setHash, composer, finalId);

                    mw1.s(composer);

                    l30 setModifier = p91.o;
                    mw1.t(setModifier, composer, combinedModifier);

                    // po3.l gets 384.0F and po3.c gets 1.0F. This modifier is for the inner node
                    // only.
                    Modifier containerMod = po3.c(po3.l(384.0F), 1.0F);

                    qq0 textColorOverride = new qq0((byte) 1);
                    // The inner node's policy comes from a pf built with 16.0F and true, aligned
                    // by wa3.t, with flag 0 where the outer call used 54.
                    q10 boxBehav = o10.a(new pf(16.0F, true, textColorOverride), wa3.t, composer, 0);
                    int innerIdHash = Long.hashCode(composer.compoundKeyHash);
                    vr2 innerComp = composer.currentLocals();
                    Modifier childModifier = ef3.U(composer, containerMod);

                    composer.startNode();
                    if (composer.inserting) composer.createNode(nodeFactory); else composer.useNode();
                    mw1.t(setMeasurePolicy, composer, boxBehav);
                    mw1.t(setLocals, composer, innerComp);
                    // The inner node sets its hash through yk2.s with the same setter, in place of
                    // the separate mw1.t and mw1.s steps of the outer node.
                    yk2.s(innerIdHash, composer, setHash, composer);
                    mw1.t(setModifier, composer, childModifier);

                    // The title and then payload's content are composed inside the inner node,
                    // before either node is closed.
                    PageTitle.E(sharedPrefix, composer, 6);
                    content.j(composer, 0);
                    // The first endGroup(true) closes the inner node and the second closes the outer one;
                    // dropping either leaves a group open.
                    composer.endGroup(true);
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                op1 direction = (op1) extra;
                d30 child = (d30) payload;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                // No parameter state is read here, so mask 0x11 tests only bit 0 and bit 4.
                // changed 16 gives false, while 0 or 17 give true.
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // d50.n.a turns the direction into the value that y00.c supplies around child,
                    // with flags 8.
                    y00.c(d50.n.a(direction), child, composer, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 2: {
                LoadState child = (LoadState) extra;
                RetryViewModel self = (RetryViewModel) payload;
                dr1 scope = (dr1) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // extra must be a FailedLoadState by this point, or the cast throws
                    // ClassCastException.
                    FailedLoadState w = (FailedLoadState) child;
                    boolean isCursor = composer.changedInstance(self);
                    Object callback = composer.rememberedValue();
                    // The retry callback is built once and stored through updateRememberedValue. It is rebuilt only
                    // when changedInstance reports that self changed.
                    if (isCursor || callback == Composer.Empty) {
                        callback = new h2(0, self, RetryViewModel.class, "retry", "retry()V", 0, (byte) 12);
                        composer.updateRememberedValue(callback);
                    }
                    // The remembered h2 is handed over as the Function0 that ErrorWithRetry
                    // invokes.
                    ErrorWithRetry.b(w, (Function0<Object>) callback, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 3: {
                SectionCallbacks next = (SectionCallbacks) payload;
                SectionData detacher = (SectionData) extra;
                dr1 scope = (dr1) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    List cursorised = detacher.b;
                    Function1<Object, Object> permit = next.a;
                    Function1<Object, Object> exitTab = next.b;
                    // Both callbacks from SectionCallbacks are wrapped into one ListCallbacks, and
                    // dw1.f lays out detacher.b with them.
                    dw1.f(cursorised, new ListCallbacks(permit, exitTab), null, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 4: {
                Function1<Object, Object> handler = (Function1<Object, Object>) extra;
                // Only p3 is read, as the Continuation. Whatever c02.l returns is discarded, and
                // Unit is returned.
                c02.l(handler, payload, (Continuation<?>) p3);
                return Unit.INSTANCE;
            }

            case 5: {
                m80 component = (m80) payload;
                Composer composer = (Composer) p2;
                Function1<Object, Object> unique = (Function1<Object, Object>) extra;
                int changed = (Integer) p3;
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    Object distance = composer.rememberedValue();
                    if (distance == Composer.Empty) {
                        // The n80 is created on the first pass only and reused on later passes.
                        distance = new n80();
                        composer.updateRememberedValue(distance);
                    }
                    n80 leftBound = (n80) distance;
                    // The reused n80 keeps entries from the previous pass, so clearing them before
                    // unique refills it stops duplicates from piling up.
                    leftBound.a.clear();
                    unique.invoke(leftBound);
                    leftBound.a(component, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 6: {
                d30 slotContent = (d30) payload;
                Float width = (Float) extra;
                boolean showFlag = (Boolean) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                // The change state of showFlag comes from changedBoolean into bits 1 to 2, as in kind 0.
                if ((changed & 6) == 0) changed |= composer.changedBoolean(showFlag) ? 4 : 2;
                if (composer.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                    // The width reaches slotContent only while showFlag is true, and otherwise
                    // null is passed.
                    slotContent.h(showFlag ? width : null, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 7: {
                SectionItem item = (SectionItem) extra;
                Function1<Object, Object> divider = (Function1<Object, Object>) payload;
                dr1 scope = (dr1) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // SectionCard.c receives the nested item.a.a value and the divider callback,
                    // with null for its second argument.
                    SectionCard.c(item.a.a, null, divider, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 8: {
                FieldValue engine = (FieldValue) extra;
                ValueChangeHandler next = (ValueChangeHandler) payload;
                dr1 scope = (dr1) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // The modifier is built as po3.c with 1.0F on EmptyModifier.b, then g03.E adds
                    // 16.0F and 0.0F with mask 2.
                    Modifier composedModifier = po3.c(EmptyModifier.b, 1.0F);
                    TextInput.l(engine.a, next, g03.E(composedModifier, 16.0F, 0.0F, 2), false, false, true, null, null,
                            composer, 196608, 216);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 9: {
                ArrayList main = (ArrayList) extra;
                Function1<Object, Object> sideActivate = (Function1<Object, Object>) payload;
                dr1 scope = (dr1) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // CardColumn.f renders the whole list in one call, passing null for its second
                    // argument.
                    CardColumn.f(main, null, sideActivate, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 10: {
                CardArguments frozenArgs = (CardArguments) extra;
                CardCallback prev = (CardCallback) payload;
                dr1 scope = (dr1) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // Fields a and e of the arguments and field b of the callback are passed on.
                    // The other fields of both are not read here.
                    TwoLineCard.a(frozenArgs.a, frozenArgs.e, prev.b, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 11: {
                List<MenuEntry> walked = (List<MenuEntry>) extra;
                Function0<Object> parentSlot = (Function0<Object>) payload;
                r10 scope = (r10) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // The loop runs once per entry in list order, so an empty list composes
                    // nothing while still counting as executed.
                    for (MenuEntry appliedEl : walked) {
                        appliedEl.getClass();
                        ic1 srcImage = appliedEl.c;
                        d30 content;
                        // Each branch opens a group with startReplaceGroup under its own key and closes it with
                        // endGroup(false), which keeps the null and non-null image paths in separate
                        // groups.
                        if (srcImage == null) {
                            composer.startReplaceGroup(1023284511);
                            composer.endGroup(false);
                            content = null;
                        } else {
                            composer.startReplaceGroup(1023284512);
                            // kk1.d0 turns the MenuEntryIcon into composable content under a fixed
                            // key, so the icon's identity stays stable across passes.
                            content = kk1.d0(1635910777, new MenuEntryIcon(srcImage, (byte) 3), composer);
                            composer.endGroup(false);
                        }
                        d30 nameContent = kk1.d0(1117495622, new MenuEntryName(appliedEl, (byte) 1), composer);
                        // The non-short-circuit | runs both changed calls every time, so the composer
                        // sees the same calls on each pass even when the first reports a change.
                        boolean memoChanged = composer.changed(parentSlot) | composer.changed(appliedEl);
                        Object memoSlot2 = composer.rememberedValue();
                        if (memoChanged || memoSlot2 == Composer.Empty) {
                            memoSlot2 = new BoundClick(parentSlot, appliedEl, (byte) 16);
                            composer.updateRememberedValue(memoSlot2);
                        }
                        // The remembered BoundClick is passed as the click Function0, the icon
                        // content as the fourth argument and true as the fifth.
                        vh4.k(nameContent, (Function0<Object>) memoSlot2, null, content, true, null, null, composer, 6, 468);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 12: {
                ho2 animateBlocked = (ho2) extra;
                op1 accessSide = (op1) payload;
                float velX = (Float) p1;
                float leftOverlay = (Float) p2;
                float rightConfig = (Float) p3;
                // c02.u gives the side from the velocity. Only a non-vertical orientation together
                // with a non-Ltr direction inverts it.
                boolean leftActive = c02.u(animateBlocked, velX);
                if (animateBlocked.m().e != dl2.Vertical && accessSide != op1.Ltr)
                    leftActive = !leftActive;
                int pageCount = animateBlocked.m().b;
                float ancestorWeight;
                // A page count of zero yields 0.0F instead of dividing by zero.
                if (pageCount == 0) {
                    ancestorWeight = 0.0F;
                } else {
                    ancestorWeight = c02.o(animateBlocked) / pageCount;
                }
                // This keeps the fractional part, because the int cast truncates toward zero. 2.7
                // gives about 0.7, and -1.3 gives about -0.3.
                float cursorTruncate = ancestorWeight - (int) ancestorWeight;
                dh0 overlay = animateBlocked.n;
                // 0: velocity below the threshold, 1: positive velocity, 2: negative velocity
                int flingDirection = 0;
                // The threshold is overlay.C(400.0F). A speed exactly at the threshold counts as a
                // fling.
                if (!(Math.abs(velX) < overlay.C(400.0F))) {
                    flingDirection = velX > 0.0F ? 1 : 2;
                }
                float target = 0.0F;
                if (flingDirection == 0) {
                    // Without a fling, a fraction past one half settles by side: p3 if leftActive,
                    // p2 otherwise. For a fraction of 0.5 or less, the nested condition decides.
                    // If the weight reaches the ratio of min(C(56.0F), o()/2) to o(), leftActive
                    // decides. Otherwise the bound with the smaller absolute value wins, so bounds
                    // -0.2 and 0.8 give -0.2.
                    if (Math.abs(cursorTruncate) > 0.5F) {
                        target = !leftActive ? leftOverlay : rightConfig;
                    } else if (Math.abs(ancestorWeight) >= Math.abs(Math.min(animateBlocked.n.C(56.0F),
                            animateBlocked.o() / 2.0F) / animateBlocked.o()) ? leftActive
                            : Math.abs(leftOverlay) < Math.abs(rightConfig)) {
                        target = leftOverlay;
                    } else {
                        target = rightConfig;
                    }
                } else if (flingDirection == 1) {
                    target = rightConfig;
                } else if (flingDirection == 2) {
                    target = leftOverlay;
                }
                // The float is boxed into a Float because invoke returns Object.
                return target;
            }

            case 13: {
                List cols = (List) extra;
                ShizukuCardCallbacks provider = (ShizukuCardCallbacks) payload;
                r10 scope = (r10) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    int imgLocleIdx = 0;
                    for (Object imgLocalized : cols) {
                        int childGen = imgLocleIdx++;
                        if (childGen < 0) {
                            y00.d0();
                            throw null;
                        }
                        DetailEntry articleEntry = (DetailEntry) imgLocalized;
                        int steady = cols.size();
                        // This holds the index and the total: the second of three entries gives
                        // RowPosition(1, 3).
                        RowPosition cleared = new RowPosition(childGen, steady);
                        DetailRowData image = articleEntry.a;
                        String title = image.b;
                        String format = image.d;
                        // The BoundClick object is rebuilt when provider or the entry changes; both f
                        // calls always run.
                        boolean vary2 = composer.changed(provider) | composer.changed(articleEntry);
                        Object applyRef = composer.rememberedValue();
                        if (vary2 || applyRef == Composer.Empty) {
                            applyRef = new BoundClick(provider, articleEntry, (byte) 18);
                            composer.updateRememberedValue(applyRef);
                        }
                        dw1.h(cleared, title, null, format, null, false, (Function0<Object>) applyRef,
                                kk1.d0(137757676, new OpenRowIcon(articleEntry), composer), composer, 12582912, 52);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 14: {
                Map<String, List<String>> urls = (Map<String, List<String>>) extra;
                uc0 tgtCache = (uc0) payload;
                int index = (Integer) p1;
                String str = (String) p2;
                ed2 value = (ed2) p3;
                str.getClass();
                value.getClass();
                Object list = urls.get(str);
                // getClass on the map entry throws NullPointerException when urls has no list for
                // str.
                list.getClass();
                List<String> joinedList = (List<String>) list;
                // A w00 value or a true result from k(index) selects QUERY, and any other case
                // selects PATH.
                int ordinal = (!(value instanceof w00) && !((pn1) tgtCache.g).d().k(index) ? g73.PATH : g73.QUERY)
                        .ordinal();
                // Ordinal 0 takes the single-value branch and 1 takes the per-value branch. Any
                // other ordinal calls qq0.d() and returns null.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        qq0.d();
                        return null;
                    }
                    // query arguments: one entry per value
                    Iterator iterator = joinedList.iterator();
                    while (iterator.hasNext()) {
                        // tgtCache.h is called once for each value, so an empty list adds nothing,
                        // and repeated values are added repeatedly.
                        tgtCache.h(str, (String) iterator.next());
                    }
                } else {
                    // path arguments take exactly one value, appended as a segment
                    if (joinedList.size() != 1) {
                        String message = yk2.p("Expected one value for argument ", str, ", found ")
                                .append(joinedList.size()).append("values instead.").toString();
                        throw new IllegalArgumentException(message);
                    }
                    String segment = (String) x00.m0(joinedList);
                    String path = (String) tgtCache.i;
                    // The single value is appended after a slash. A path "items" with value "7"
                    // becomes "items/7".
                    tgtCache.i = new StringBuilder(path).append('/').append(segment).toString();
                }
                return Unit.INSTANCE;
            }

            case 15: {
                Function1<Object, Object> expr = (Function1<Object, Object>) payload;
                Function0<Object> materialAccess = (Function0<Object>) extra;
                Composer composer = (Composer) p2;
                // startReplaceGroup opens a group that endGroup(false) closes just before the return, so every path
                // through this body must reach it.
                composer.startReplaceGroup(759876635);
                // The four rememberedValue reads happen in a fixed order on every pass (State, xb,
                // step closure, tc2), so the slots line up. Reordering them would swap what each
                // slot holds.
                Object arrowRef = composer.rememberedValue();
                if (arrowRef == Composer.Empty) {
                    arrowRef = qq3.b(materialAccess);
                    composer.updateRememberedValue(arrowRef);
                }
                State resolvedBounds = (State) arrowRef;
                Object arrowDesc = composer.rememberedValue();
                if (arrowDesc == Composer.Empty) {
                    // The xb is built once from the State's value at that moment. Later changes to
                    // that value do not rebuild it.
                    xh2 bgSlot = (xh2) resolvedBounds.getValue();
                    t64 animationSpec = sg3.b;
                    xh2 patternRef = new xh2(sg3.c);
                    arrowDesc = new xb(bgSlot, animationSpec, patternRef, 8);
                    composer.updateRememberedValue(arrowDesc);
                }
                xb captured = (xb) arrowDesc;
                boolean token2 = composer.changedInstance(captured);
                Object stepClosure = composer.rememberedValue();
                // The step closure is rebuilt only when changedInstance reports that captured changed.
                if (token2 || stepClosure == Composer.Empty) {
                    stepClosure = new i(resolvedBounds, captured, null, (byte) 26);
                    composer.updateRememberedValue(stepClosure);
                }
                // y00.i is handed the step closure with Unit.INSTANCE as its key.
                y00.i((Function2<Object, Object, Object>) stepClosure, composer, Unit.INSTANCE);
                pd signaturePart = captured.c;
                boolean tagPresent = composer.changed(signaturePart);
                Object garbageSlot2 = composer.rememberedValue();
                // The tc2 wrapper follows captured.c and is rebuilt when changed reports it changed.
                if (tagPresent || garbageSlot2 == Composer.Empty) {
                    garbageSlot2 = new tc2(signaturePart, (byte) 2);
                    composer.updateRememberedValue(garbageSlot2);
                }
                // expr receives the remembered tc2 as a Function0, and its result must be a
                // Modifier or the cast throws.
                Modifier scala = (Modifier) expr.invoke((Function0<Object>) garbageSlot2);
                composer.endGroup(false);
                return scala;
            }

            case 16: {
                ShizukuCardState state = (ShizukuCardState) extra;
                ShizukuCardCallbacks callbacks = (ShizukuCardCallbacks) payload;
                r10 scope = (r10) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                scope.getClass();
                if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
                    // getClass makes a null status fail here with NullPointerException, before any
                    // card is built.
                    ShizukuStatus status = state.a;
                    status.getClass();
                    int apiVersion = status.c;
                    ShizukuCardTone informative = ShizukuCardTone.Informative;
                    ShizukuCardModel card;
                    // Each status ordinal from 0 to 3 maps to one card with its own title, body,
                    // tone, button text and action. Any other ordinal calls qq0.d() and returns
                    // null before anything is composed.
                    switch (status.a.ordinal()) {
                        case 0: {
                            ShizukuCardAction action = ShizukuCardAction.OpenWebsite;
                            card = new ShizukuCardModel("Silent install unavailable", "Shizuku is not installed. Without it, every install needs a system prompt", informative, "Get Shizuku", action);
                            break;
                        }
                        case 1: {
                            ShizukuCardAction action = ShizukuCardAction.LaunchShizuku;
                            card = new ShizukuCardModel("Shizuku installed, not started", "Start the Shizuku service to let Yuki install apps without a prompt", informative, "Launch Shizuku", action);
                            break;
                        }
                        case 2: {
                            ShizukuCardAction action = ShizukuCardAction.RequestPermission;
                            ShizukuCardTone neutral = ShizukuCardTone.Neutral;
                            card = new ShizukuCardModel("Awaiting authorization", "Shizuku is running. Authorize Yuki to use it for silent installs", neutral, "Request permission", action);
                            break;
                        }
                        case 3: {
                            // An apiVersion of -1 reads as "Version unknown", and other values go
                            // through yk2.i with the "API " prefix.
                            String body = "Yuki installs without a prompt through " + ux1.u(status) + ", " + (apiVersion == -1 ? "Version unknown" : yk2.i(apiVersion, "API "));
                            ShizukuCardTone positive = ShizukuCardTone.Positive;
                            // The active state has no button, so its button text and action are
                            // null.
                            card = new ShizukuCardModel("Silent install active", body, positive, null, null);
                            break;
                        }
                        default:
                            qq0.d();
                            return null;
                    }
                    ShizukuCard.d(card, callbacks, composer, 0);
                    // The two detail rows are placed as positions 1 and 2 of 3 after the card.
                    RowPosition modeRow = new RowPosition(1, 3);
                    dw1.h(modeRow, "Privilege mode", null, ux1.u(status), null, false, null, null, composer, 48, 244);
                    RowPosition versionRow = new RowPosition(2, 3);
                    String version = apiVersion != -1 ? yk2.i(apiVersion, "API ") : "Version unknown";
                    dw1.h(versionRow, "Version", null, version, null, false, null, null, composer, 48, 244);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 17: {
                Spannable spannable = (Spannable) extra;
                c9 fontContext = (c9) payload;
                or3 spanStyle = (or3) p1;
                int start = (Integer) p2;
                int end = (Integer) p3;
                az0 fontFamily = spanStyle.f;
                a01 styleWeight = spanStyle.c;
                // Missing style fields fall back to defaults: weight a01.j, style 0 and synthesis
                // 65535.
                a01 weight = styleWeight == null ? a01.j : styleWeight;
                wz0 fontStyle = spanStyle.d;
                int styleValue = fontStyle != null ? fontStyle.a : 0;
                xz0 fontSynthesis = spanStyle.e;
                int synthesisValue = fontSynthesis != null ? fontSynthesis.a : 65535;
                d9 resolverHolder = (d9) fontContext.g;
                k74 resolved = ((bz0) resolverHolder.j).b(fontFamily, weight, styleValue, synthesisValue);
                Typeface typeface;
                // A resolved j74 supplies its typeface directly. Any other result is pushed onto
                // resolverHolder.o as a new vz that keeps the previous head, and its i field is
                // read as the typeface.
                if (!(resolved instanceof j74)) {
                    // keep the pending result linked to the previous one
                    vz previous = resolverHolder.o;
                    vz pending = new vz(resolved, previous);
                    resolverHolder.o = pending;
                    Object current = pending.i;
                    current.getClass();
                    typeface = (Typeface) current;
                } else {
                    Object immutable = ((j74) resolved).f;
                    immutable.getClass();
                    typeface = (Typeface) immutable;
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end of
                // start..end stays outside the typeface span.
                spannable.setSpan(new dz0(typeface, (byte) 1), start, end, 33);
                return Unit.INSTANCE;
            }

            default: {
                s62 tracker = (s62) extra;
                r92 releaseScope = (r92) payload;
                Composer composer = (Composer) p2;
                // The group that startReplaceGroup opens here is closed by endGroup(false) before the return.
                composer.startReplaceGroup(-102778667);
                Object flowState = composer.rememberedValue();
                if (flowState == Composer.Empty) {
                    // The CoroutineScope from y00.z is created on the first pass and kept for the
                    // composable's lifetime.
                    flowState = y00.z(composer);
                    composer.updateRememberedValue(flowState);
                }
                CoroutineScope tracerLinked = (CoroutineScope) flowState;
                Object shutdownTarget = composer.rememberedValue();
                if (shutdownTarget == Composer.Empty) {
                    shutdownTarget = dw1.A(null);
                    composer.updateRememberedValue(shutdownTarget);
                }
                MutableState probeScope2 = (MutableState) shutdownTarget;
                // Unlike the remembered states above, dw1.B is called on every pass with the
                // current tracker.
                MutableState fallbackSignal = dw1.B(tracker, composer);
                boolean needFluid = composer.changed(releaseScope);
                Object closeSource2 = composer.rememberedValue();
                if (needFluid || closeSource2 == Composer.Empty) {
                    closeSource2 = new qc2(probeScope2, releaseScope, (byte) 22);
                    composer.updateRememberedValue(closeSource2);
                }
                // y00.f runs the remembered qc2 keyed on releaseScope, and the qc2 is rebuilt when
                // releaseScope changes.
                y00.f(releaseScope, (Function1<Object, Object>) closeSource2, composer);
                // The non-short-circuit | calls all three checks on every pass. The y04 handler is
                // rebuilt when the scope instance, releaseScope or the tracker state changes.
                boolean mutableNext = composer.changedInstance(tracerLinked) | composer.changed(releaseScope) | composer.changed(fallbackSignal);
                Object nextRef = composer.rememberedValue();
                if (mutableNext || nextRef == Composer.Empty) {
                    nextRef = new y04(tracerLinked, probeScope2, releaseScope, fallbackSignal);
                    composer.updateRememberedValue(nextRef);
                }
                PointerInputEventHandler handler = (PointerInputEventHandler) nextRef;
                // pw3.a attaches the pointer handler to EmptyModifier.b, keyed by releaseScope.
                Modifier composed = pw3.a(EmptyModifier.b, releaseScope, handler);
                composer.endGroup(false);
                return composed;
            }
        }
    }
}
