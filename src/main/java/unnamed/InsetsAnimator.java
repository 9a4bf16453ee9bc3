/*
 * Animates an integer inset, kept in insetsState, toward the height read from window insets, with
 * one coroutine job per target. Outside a system insets animation, onApplyInsets animates straight
 * to the new height. Between onPrepare and onEnd it only stores that height in lastInset. onStart
 * then animates to it with mode 2, and onProgress cancels any job and writes each frame's height
 * directly. onEnd clears the stored height, re-reads the view's root insets and animates to them.
 */
package unnamed;

import android.view.View;

import java.util.List;
import kotlinx.coroutines.CoroutineScope;

public final class InsetsAnimator extends InsetsAnimationCallback implements InsetsListener {
    public final CoroutineScope scope;
    public final View view;
    public final IntState insetsState;
    public Job animationJob;
    public final InsetsAnimatorObserver postCallback;
    public int targetInset;
    public boolean animating;
    public Integer lastInset;

    @Override
    public final WindowInsetsData onProgress(WindowInsetsData windowInsets, List runningAnimations) {
        windowInsets.getClass();
        runningAnimations.getClass();
        Job job = this.animationJob;
        if (job != null) {
            // Per-frame system values take over here, so any launched job is cancelled and does
            // not keep writing its own values.
            job.cancel(null);
        }
        int inset = InsetHeights.of(windowInsets);
        this.insetsState.setIntValue(inset);
        return windowInsets;
    }

    @Override
    public final void onPrepare(InsetsAnimation animation) {
        this.animating = true;
    }

    @Override
    public final void onEnd(InsetsAnimation animation) {
        this.animating = false;
        // Cleared so that a later onStart does not animate to a height stored during this finished
        // animation.
        this.lastInset = null;
        int level = InsetsSupport.level;
        Integer inset = InsetHeights.of(RootInsets.of(this.view));
        animateTo(inset.intValue(), 0);
        this.view.post(new ViewRunnable(this, (byte) 8));
    }

    public final void animateTo(int target, int mode) {
        Job job = this.animationJob;
        // A new job starts only when none is active or the target differs; repeated calls with the
        // same target while a job runs do nothing.
        if (job == null || !job.isActive() || this.targetInset != target) {
            Job previousJob = this.animationJob;
            if (previousJob != null) {
                previousJob.cancel(null);
            }
            Integer currentInset = Integer.valueOf(this.insetsState.getIntValue());
            // If the state already equals the target, no job is launched and targetInset keeps its
            // earlier value.
            if (currentInset.intValue() != target) {
                this.targetInset = target;
                InsetAnimationBlock animationFrameCallback = new InsetAnimationBlock(mode, this, target, null);
                this.animationJob = TaskLauncher.launch(this.scope, null, null, animationFrameCallback, 3);
            }
        }
    }

    @Override
    public final WindowInsetsData onApplyInsets(View view, WindowInsetsData windowInsetsCompat) {
        view.getClass();
        // During a system animation the height is only stored; onStart picks it up instead of
        // starting a competing job now.
        if (this.animating) {
            Integer inset = InsetHeights.of(windowInsetsCompat);
            this.lastInset = inset;
        } else {
            Integer inset = InsetHeights.of(windowInsetsCompat);
            animateTo(inset.intValue(), 0);
        }
        return windowInsetsCompat;
    }

    @Override
    public final AnimationBounds onStart(InsetsAnimation animation, AnimationBounds bounds) {
        Integer targetInset = this.lastInset;
        if (targetInset != null) {
            animateTo(targetInset.intValue(), 2);
        }
        return bounds;
    }

    public InsetsAnimator(View view, CoroutineScope coroutineScope) {
        super(1);
        coroutineScope.getClass();
        this.view = view;
        this.scope = coroutineScope;
        this.insetsState = new IntState(0);
        this.postCallback = new InsetsAnimatorObserver(this);
    }
}
