/*
 * Builds the screen content for one navigation destination, chosen by kind. invoke casts its four
 * arguments to an animated scope, a back-stack entry, a composer and a change mask. It then
 * fetches or creates callbacks bound to the shared ListingViewModel and passes them, with the
 * navigator, to exactly one screen function. Each callback is cached in a remembered slot of the
 * composer and is rebuilt only when composer.changed reports the view model or the slot still
 * holds Composer.Empty. rememberedValue takes no key, so each cached value is tied to the order in
 * which a branch reads its slots.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * One instance serves one destination: kind is fixed at construction and picks the switch branch
 * in invoke, and any kind other than 0 to 5 falls to the default branch.
 */
public final class ActionFactory implements Function4<Object, Object, Object, Object, Object> {
    public final byte kind;
    /**
     * Receiver of every callback built here; it is also the value handed to composer.changed
     * before each remembered slot is read.
     */
    public final ListingViewModel viewModel;
    /**
     * Passed unchanged to whichever screen function the branch calls.
     */
    public final Navigator navigator;

    public ActionFactory(ListingViewModel viewModel, Navigator navigator, byte kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        Object unit = Unit.INSTANCE;
        // Composer.Empty marks a slot that has not been written yet, and the identity checks below
        // tell it apart from a stored callback.
        Object empty = Composer.Empty;
        switch (this.kind) {
            case 0: {
                AnimatedScope navScope = (AnimatedScope) scopeArg;
                BackStackEntry navEntry = (BackStackEntry) entryArg;
                NodeHost composer = (NodeHost) composerArg;
                ((Integer) changedArg).getClass();
                // These getClass calls, with the one on the change mask above, serve only as null
                // checks: a null scope, entry or mask throws NullPointerException before any slot
                // is touched.
                navScope.getClass();
                navEntry.getClass();
                ListingViewModel viewModel = this.viewModel;
                // A fresh callback is built when composer.changed reports the view model or the
                // slot is still empty; otherwise the stored object is reused, so the screen gets
                // the same function instance across recompositions.
                boolean changedListing = composer.changed(viewModel);
                Object openListing = composer.rememberedValue();
                if (changedListing || openListing == empty) {
                    // Arity 1 plus the method name and JVM signature describe openListing(String)
                    // on the view model; the trailing byte is passed through as is, and each call
                    // site uses its own value.
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openListing",
                            "openListing(Ljava/lang/String;)V", 0, (byte) 0);
                    // The new reference is stored before it is used, so the next call with the
                    // same view model takes the reuse path.
                    composer.updateRememberedValue(ref);
                    openListing = ref;
                }
                // The slot is typed Object, so this cast depends on this slot position holding
                // only the openListing callback.
                Function1<Object, Object> onOpenListing = (Function1<Object, Object>) openListing;
                boolean changedBack = composer.changed(viewModel);
                Object navigateUp = composer.rememberedValue();
                if (changedBack || navigateUp == empty) {
                    // navigateUp takes no argument, so it is wrapped as a zero-arity ActionRef and
                    // used below as a Function0.
                    ActionRef ref = new ActionRef(0, viewModel, ListingViewModel.class, "navigateUp", "navigateUp()V", 0,
                            (byte) 12);
                    composer.updateRememberedValue(ref);
                    navigateUp = ref;
                }
                Function0<Object> onNavigateUp = (Function0<Object>) navigateUp;
                boolean changedAuthor = composer.changed(viewModel);
                Object openAuthor = composer.rememberedValue();
                if (changedAuthor || openAuthor == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openAuthor",
                            "openAuthor(Ljava/lang/String;)V", 0, (byte) 1);
                    composer.updateRememberedValue(ref);
                    openAuthor = ref;
                }
                Function1<Object, Object> onOpenAuthor = (Function1<Object, Object>) openAuthor;
                // Both nulls and the trailing 0 go to detailScreen as they are; the navigator is
                // the one captured at construction.
                ListFactory.detailScreen(onOpenListing, onNavigateUp, this.navigator, null, onOpenAuthor, null, composer, 0);
                return unit;
            }
            // Only a navigateUp callback is needed, so this branch reads a single remembered slot
            // before calling BackScreen.content.
            case 1: {
                AnimatedScope navScope = (AnimatedScope) scopeArg;
                BackStackEntry navEntry = (BackStackEntry) entryArg;
                NodeHost composer = (NodeHost) composerArg;
                ((Integer) changedArg).getClass();
                navScope.getClass();
                navEntry.getClass();
                ListingViewModel viewModel = this.viewModel;
                boolean changedBack = composer.changed(viewModel);
                Object navigateUp = composer.rememberedValue();
                if (changedBack || navigateUp == empty) {
                    ActionRef ref = new ActionRef(0, viewModel, ListingViewModel.class, "navigateUp", "navigateUp()V", 0,
                            (byte) 16);
                    composer.updateRememberedValue(ref);
                    navigateUp = ref;
                }
                BackScreen.content((Function0<Object>) navigateUp, this.navigator, null, composer, 0);
                return unit;
            }
            // Same open-listing and open-author callbacks as kind 0, but with no back action,
            // handed to FeedScreen.content.
            case 2: {
                AnimatedScope navScope = (AnimatedScope) scopeArg;
                BackStackEntry navEntry = (BackStackEntry) entryArg;
                NodeHost composer = (NodeHost) composerArg;
                ((Integer) changedArg).getClass();
                navScope.getClass();
                navEntry.getClass();
                ListingViewModel viewModel = this.viewModel;
                boolean changedListing = composer.changed(viewModel);
                Object openListing = composer.rememberedValue();
                if (changedListing || openListing == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openListing",
                            "openListing(Ljava/lang/String;)V", 0, (byte) 8);
                    composer.updateRememberedValue(ref);
                    openListing = ref;
                }
                Function1<Object, Object> onOpenListing = (Function1<Object, Object>) openListing;
                boolean changedAuthor = composer.changed(viewModel);
                Object openAuthor = composer.rememberedValue();
                if (changedAuthor || openAuthor == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openAuthor",
                            "openAuthor(Ljava/lang/String;)V", 0, (byte) 9);
                    composer.updateRememberedValue(ref);
                    openAuthor = ref;
                }
                Function1<Object, Object> onOpenAuthor = (Function1<Object, Object>) openAuthor;
                FeedScreen.content(onOpenListing, this.navigator, null, onOpenAuthor, null, composer, 0);
                return unit;
            }
            // Three cached callbacks plus a header. The openCategory reference names a method that
            // takes a category model object rather than a String.
            case 3: {
                AnimatedScope navScope = (AnimatedScope) scopeArg;
                BackStackEntry navEntry = (BackStackEntry) entryArg;
                NodeHost composer = (NodeHost) composerArg;
                ((Integer) changedArg).getClass();
                navScope.getClass();
                navEntry.getClass();
                ListingViewModel viewModel = this.viewModel;
                boolean changedListing = composer.changed(viewModel);
                Object openListing = composer.rememberedValue();
                if (changedListing || openListing == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openListing",
                            "openListing(Ljava/lang/String;)V", 0, (byte) 2);
                    composer.updateRememberedValue(ref);
                    openListing = ref;
                }
                Function1<Object, Object> onOpenListing = (Function1<Object, Object>) openListing;
                boolean changedCategory = composer.changed(viewModel);
                Object openCategory = composer.rememberedValue();
                // Built through the same changed-or-empty check as the other callbacks, in the
                // slot right after openListing.
                if (changedCategory || openCategory == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openCategory",
                            "openCategory(Lapp/yuki/core/model/ListingCategory;)V", 0, (byte) 3);
                    composer.updateRememberedValue(ref);
                    openCategory = ref;
                }
                Function1<Object, Object> onOpenCategory = (Function1<Object, Object>) openCategory;
                boolean changedAuthor = composer.changed(viewModel);
                Object openAuthor = composer.rememberedValue();
                if (changedAuthor || openAuthor == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openAuthor",
                            "openAuthor(Ljava/lang/String;)V", 0, (byte) 4);
                    composer.updateRememberedValue(ref);
                    openAuthor = ref;
                }
                Function1<Object, Object> onOpenAuthor = (Function1<Object, Object>) openAuthor;
                // Unlike the callbacks, this code does not keep the header in a remembered slot; a
                // ViewModelLambda over the same view model is wrapped by
                // Comparisons.composableLambda on each call.
                ComposableLambda header = Comparisons.composableLambda(1962142364, new ViewModelLambda(viewModel, (byte) 3),
                        composer);
                Catalog.browseScreen(onOpenListing, onOpenCategory, this.navigator, null, onOpenAuthor, header, null,
                        composer, 196608);
                return unit;
            }
            case 4: {
                AnimatedScope navScope = (AnimatedScope) scopeArg;
                BackStackEntry navEntry = (BackStackEntry) entryArg;
                NodeHost composer = (NodeHost) composerArg;
                ((Integer) changedArg).getClass();
                navScope.getClass();
                navEntry.getClass();
                ListingViewModel viewModel = this.viewModel;
                boolean changedListing = composer.changed(viewModel);
                Object openListing = composer.rememberedValue();
                // This branch builds its one-argument callbacks as UnaryRef rather than
                // UnaryActionRef; both are cast to Function1 below, so either type must implement
                // it.
                if (changedListing || openListing == empty) {
                    UnaryRef ref = new UnaryRef(1, viewModel, ListingViewModel.class, "openListing",
                            "openListing(Ljava/lang/String;)V", 0, (byte) 28);
                    composer.updateRememberedValue(ref);
                    openListing = ref;
                }
                Function1<Object, Object> onOpenListing = (Function1<Object, Object>) openListing;
                boolean changedBack = composer.changed(viewModel);
                Object navigateUp = composer.rememberedValue();
                if (changedBack || navigateUp == empty) {
                    ActionRef ref = new ActionRef(0, viewModel, ListingViewModel.class, "navigateUp", "navigateUp()V", 0,
                            (byte) 11);
                    composer.updateRememberedValue(ref);
                    navigateUp = ref;
                }
                Function0<Object> onNavigateUp = (Function0<Object>) navigateUp;
                boolean changedAuthor = composer.changed(viewModel);
                Object openAuthor = composer.rememberedValue();
                if (changedAuthor || openAuthor == empty) {
                    UnaryRef ref = new UnaryRef(1, viewModel, ListingViewModel.class, "openAuthor",
                            "openAuthor(Ljava/lang/String;)V", 0, (byte) 29);
                    composer.updateRememberedValue(ref);
                    openAuthor = ref;
                }
                Function1<Object, Object> onOpenAuthor = (Function1<Object, Object>) openAuthor;
                Flows.listingScreen(onOpenListing, onNavigateUp, this.navigator, null, onOpenAuthor, null, composer, 0);
                return unit;
            }
            // A single openListing callback, passed straight to GridScreen.content without a local
            // variable.
            case 5: {
                AnimatedScope navScope = (AnimatedScope) scopeArg;
                BackStackEntry navEntry = (BackStackEntry) entryArg;
                NodeHost composer = (NodeHost) composerArg;
                ((Integer) changedArg).getClass();
                navScope.getClass();
                navEntry.getClass();
                ListingViewModel viewModel = this.viewModel;
                boolean changedListing = composer.changed(viewModel);
                Object openListing = composer.rememberedValue();
                if (changedListing || openListing == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openListing",
                            "openListing(Ljava/lang/String;)V", 0, (byte) 10);
                    composer.updateRememberedValue(ref);
                    openListing = ref;
                }
                GridScreen.content((Function1<Object, Object>) openListing, this.navigator, null, composer, 0);
                return unit;
            }
            // Handles every kind not listed above. Its second callback is a ViewModelAction rather
            // than a method reference, but it is cached with the same changed-or-empty rule.
            default: {
                AnimatedScope navScope = (AnimatedScope) scopeArg;
                BackStackEntry navEntry = (BackStackEntry) entryArg;
                NodeHost composer = (NodeHost) composerArg;
                ((Integer) changedArg).getClass();
                navScope.getClass();
                navEntry.getClass();
                ListingViewModel viewModel = this.viewModel;
                boolean changedListing = composer.changed(viewModel);
                Object openListing = composer.rememberedValue();
                if (changedListing || openListing == empty) {
                    UnaryActionRef ref = new UnaryActionRef(1, viewModel, ListingViewModel.class, "openListing",
                            "openListing(Ljava/lang/String;)V", 0, (byte) 5);
                    composer.updateRememberedValue(ref);
                    openListing = ref;
                }
                Function1<Object, Object> onOpenListing = (Function1<Object, Object>) openListing;
                boolean changedAction = composer.changed(viewModel);
                Object action = composer.rememberedValue();
                if (changedAction || action == empty) {
                    // The action is created and stored only on the first call or when the view
                    // model is reported as changed.
                    action = new ViewModelAction(viewModel, (byte) 0);
                    composer.updateRememberedValue(action);
                }
                PermissionUtils.listingsScreen(onOpenListing, (Function0<Object>) action, this.navigator, null, composer, 0);
                return unit;
            }
        }
    }
}
