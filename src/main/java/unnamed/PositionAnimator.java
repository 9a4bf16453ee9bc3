/*
 * Base class for an animated offset. drawFrame paints through whichever paint the tracker holds,
 * and startAnimation cancels any running job and then either launches a new animation of offset or
 * sets offset to 0. Subclasses supply canAnimate, which gates starting, and declare
 * onAnimationStart and onAnimationStop.
 */
package unnamed;

public abstract class PositionAnimator extends AnimatorBase {

    public final TrackerState tracker;
    public final FlingState flingState;
    public final AnimatableFloat offset;
    /**
     * animationJob and animatable are cleared together at the start of each startAnimation call
     * and set together only when a new animation is launched.
     */
    public Job animationJob;
    public FlingAnimation animatable;
    /**
     * Starts at -1; any value that is not above 0 stops startAnimation from launching.
     */
    public int frameRate;
    public long lowerBound;
    public long upperBound;
    public Style startPoint;
    public Style endPoint;
    public float velocity;
    public float distance;
    public float duration;

    public PositionAnimator(long lowerBound, long upperBound, Style startPoint, Style endPoint, float velocity, float distance, float duration) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.velocity = velocity;
        this.distance = distance;
        this.duration = duration;
        this.tracker = new TrackerState();
        this.flingState = new FlingState();
        this.offset = new AnimatableFloat(0.0f);
        this.frameRate = -1;
    }

    /**
     * Paint choice falls through in order: primary always wins and receives size; secondary is
     * used only when size is exactly 1.0f; otherwise fallback is used, and if it is null nothing
     * is drawn.
     */
    public final void drawFrame(float size, boolean mirror, DrawTarget event) {
        TrackerState tracker = this.tracker;
        PrimaryPaint primary = tracker.primary;
        if (primary != null) {
            AnimationUtils.animateTo(primary, size, event, mirror, 20);
            return;
        }
        if (size == 1.0f) {
            LayerPaint secondary = tracker.secondary;
            if (secondary != null) {
                AnimationUtils.animateSimple(secondary, event, mirror, 10);
                return;
            }
        }
        LayerPaint fallback = tracker.fallback;
        if (fallback != null) {
            AnimationUtils.animateSimple(fallback, event, mirror, 10);
        }
    }

    public final void startAnimation() {
        Job hint = this.animationJob;
        // The previous job is cancelled first so it is stopped before a new one may be started.
        if (hint != null) {
            hint.cancel(null);
        }
        this.animationJob = null;
        this.animatable = null;
        if (attached && VisibilityUtils.isVisible(scope()) && this.canAnimate()) {
            // Holds the sign of duration compared with 0; only a positive result allows an
            // animation.
            int previewSize = FloatComparisons.compare(this.duration, 0.0f);
            AnimatableFloat offset = this.offset;
            if (previewSize > 0 && FloatComparisons.compare(this.distance, 0.0f) > 0) {
                int width = this.frameRate;
                if (width > 0) {
                    // The length in ms is distance / duration * 1000 * frameRate, rounded. For
                    // example, distance 2, duration 10 and frameRate 1 give 200, while distance
                    // 0.01 gives 1, which is raised to 50.
                    int x = Math.round(this.distance / this.duration * 1000.0f * width);
                    // never animate for less than 50 ms
                    int resolvedDuration = x < 50 ? 50 : x;
                    float start = offset.get();
                    // The new animation starts from the current offset, so a restart continues
                    // from where offset was left.
                    this.animatable = InstallUtils.createFloatState(start);
                    this.animationJob = InstallUtils.startCoroutineDefault(scope(), null, null,
                            new AnimationBlock(this, start, resolvedDuration, null), 3);
                    return;
                }
            }
            // Reached when the outer check passes but duration or distance is not positive or
            // frameRate is not above 0; if the outer check fails, offset is left as it is.
            offset.set(0.0f);
        }
    }

    public abstract void onAnimationStart();

    public abstract void onAnimationStop();

    public abstract boolean canAnimate();
}
