/*
 * Layout node whose apply step only clears the ScrollState it is given; DEFAULT is one shared
 * instance built with the arguments 0, 0 and 3.
 */
package unnamed;

public final class NoopNode extends BaseNode {

    public static final NoopNode DEFAULT;

    static {
        int i = 0;
        int i2 = 0;
        int i3 = 3;
        NoopNode node = new NoopNode(i, i2, i3);
        DEFAULT = node;
    }

    @Override
    public final void apply(MeasureScope scope, LayoutContext context, ScrollState indents, Dimens minWidth, Measurement maxWidth) {
        ScrollState state = indents;
        // The scope, context and both size arguments are ignored; only the state passed as indents
        // is changed.
        state.clear();
    }

    public NoopNode(int max, int align, int defaults) {
        super(max, align, defaults);
    }

}
