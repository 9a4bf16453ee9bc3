/*
 * ScreenDensity whose density and font scale are both 1.0 for every variant byte, since each
 * switch returns 1.0 in case 0 and in default alike.
 */
package unnamed;

public final class ConstantScale implements ScreenDensity {
    public final byte variant;

    public ConstantScale(byte variant) {
        this.variant = variant;
    }

    @Override
    public final float getDensity() {
        switch (variant) {
            case 0:
                return 1.0f;
            default:
                return 1.0f;
        }
    }

    @Override
    public final float getFontScale() {
        switch (variant) {
            case 0:
                return 1.0f;
            default:
                return 1.0f;
        }
    }
}
