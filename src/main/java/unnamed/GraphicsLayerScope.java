/*
 * Drawing scope that forwards unit conversions and draw primitives to an owned CanvasScope and
 * adds drawing of modifier node chains. recordContent installs a node as drawingNode and swaps the
 * draw context's density, direction, canvas, size and layer while node.draw runs. From inside that
 * call, drawContent reads drawingNode, finds the next nodes with draw kind (bit 4) below it and
 * records each through the owner's shared draw scope. When there are none, it draws the layout
 * coordinator instead. drawingNode is the shared state that ties the two together, so drawContent
 * only works while a recordContent call is running.
 */
package unnamed;

public final class GraphicsLayerScope implements DrawingScope {

    /**
     * Node currently being drawn; recordContent sets it for the length of node.draw, and
     * drawContent throws while it is null.
     */
    public DrawNode drawingNode;
    /**
     * Created in the constructor; every forwarding method and drawContent work through this one
     * scope.
     */
    public final CanvasScope drawScope;

    @Override
    public final long dpToSp(float f) {
        return this.drawScope.dpToSp(f);
    }

    @Override
    public final long dpSizeToSize(long j) {
        return this.drawScope.dpSizeToSize(j);
    }

    /**
     * Divides by density: 30 px at density 3.0 gives 10 dp, and dpToPx below multiplies, giving 30
     * px back.
     */
    @Override
    public final float pxToDp(float f) {
        return f / this.drawScope.getDensity();
    }

    @Override
    public final float dpToPx(float f) {
        return this.drawScope.getDensity() * f;
    }

    @Override
    public final DrawingContext getDrawContext() {
        return this.drawScope.drawContext;
    }

    @Override
    public final int roundSpToPx(long j) {
        return this.drawScope.roundSpToPx(j);
    }

    @Override
    public final void drawArc(long color, float startAngle, float sweepAngle, long topLeft, long size, float alpha, PaintStyle style) {
        this.drawScope.drawArc(color, startAngle, sweepAngle, topLeft, size, alpha, style);
    }

    @Override
    public final float spToDp(long j) {
        return this.drawScope.spToDp(j);
    }

    @Override
    public final void drawImage(ImageData image, long j, long j2, long j3, float f, ColorTint tint, int i) {
        this.drawScope.drawImage(image, j, j2, j3, f, tint, i);
    }

    @Override
    public final int roundDpToPx(float f) {
        return this.drawScope.roundDpToPx(f);
    }

    @Override
    public final void drawRect(long j, long j2, long j3, PaintStyle style, int i) {
        this.drawScope.drawRect(j, j2, j3, style, i);
    }

    @Override
    public final long getCenter() {
        return this.drawScope.getCenter();
    }

    @Override
    public final float getDensity() {
        return this.drawScope.getDensity();
    }

    @Override
    public final void drawBrushRect(PaintBrush brush, long j, long j2, float f, PaintStyle style) {
        this.drawScope.drawBrushRect(brush, j, j2, f, style);
    }

    @Override
    public final long sizeToDpSize(long j) {
        return this.drawScope.sizeToDpSize(j);
    }

    @Override
    public final void drawBrushPath(PathShape path, PaintBrush brush, float f, PaintStyle style, int i) {
        this.drawScope.drawBrushPath(path, brush, f, style, i);
    }

    /**
     * Layout direction comes from drawParams, unlike the canvas and layer, which drawContent reads
     * from drawContext.
     */
    @Override
    public final LayoutDir getLayoutDirection() {
        return this.drawScope.drawParams.layoutDirection;
    }

    @Override
    public final void drawPath(PathShape path, long j, float f, PaintStyle style) {
        this.drawScope.drawPath(path, j, f, style);
    }

    @Override
    public final float spToPx(long j) {
        return this.drawScope.spToPx(j);
    }

    @Override
    public final float getFontScale() {
        return this.drawScope.getFontScale();
    }

    @Override
    public final void drawLine(long j, long j2, long j3, float f) {
        this.drawScope.drawLine(j, j2, j3, f);
    }

    @Override
    public final long pxToSp(float f) {
        return this.drawScope.pxToSp(f);
    }

    @Override
    public final void drawCircle(float f, long j, long j2) {
        this.drawScope.drawCircle(f, j, j2);
    }

    @Override
    public final void drawBrushRoundRect(PaintBrush brush, long j, long j2, long j3, float f, PaintStyle style) {
        this.drawScope.drawBrushRoundRect(brush, j, j2, j3, f, style);
    }

    @Override
    public final float intToDp(int i) {
        return this.drawScope.intToDp(i);
    }

    @Override
    public final void drawRoundRect(long j, long j2, long j3, long j4) {
        this.drawScope.drawRoundRect(j, j2, j3, j4);
    }

    @Override
    public final long getSize() {
        return this.drawScope.getSize();
    }

    /**
     * Draws whatever follows drawingNode in its node chain, either the next draw nodes or, when
     * there are none, the coordinator's content.
     */
    public final void drawContent() {
        CanvasScope canvasScope = this.drawScope;
        DrawingContext canvasDrawScope = canvasScope.drawContext;
        DrawCanvas canvas = canvasScope.drawContext.getCanvas();
        DrawNode node = this.drawingNode;
        // The node is only set inside recordContent, so a call made outside a draw pass fails here
        // with the long explanation.
        if (node == null) {
            throw CommonUtils.illegalState("Attempting to drawContent for a `null` node. This usually means that a call to ContentDrawScope#drawContent() has been captured inside a lambda, and is being invoked outside of the draw pass. Capturing the scope this way is unsupported - if you are trying to record drawContent with graphicsLayer.record(), make sure you are using the GraphicsLayer#record function within DrawScope, instead of the member function on GraphicsLayer.");
        }
        ModifierNode current = (ModifierNode) node;
        ModifierNode child = current.node.child;
        // Look for the next child of kind 4, giving up at the first child of kind 2
        search: {
            // aggregateKinds on the first child shows whether any node further down has bit 4; if
            // it does not, the walk is skipped.
            if (child != null && (child.aggregateKinds & 4) != 0) {
                for (; child != null; child = child.child) {
                    int kinds = child.kinds;
                    if ((kinds & 2) != 0) {
                        break;
                    }
                    if ((kinds & 4) != 0) {
                        break search;
                    }
                }
            }
            // Reached when the aggregate mask lacks bit 4, the chain ends, or a node of kind 2
            // stops the walk; the coordinator fallback then runs.
            child = null;
        }
        if (child != null) {
            NodeVector pending = null;
            // Visits the found child and any delegates it expands to; pending holds extra nodes
            // until popNext hands them back, and the loop stops once popNext returns null.
            while (child != null) {
                // Each DrawNode is recorded on the current canvas and layer, sized by its own
                // coordinator's measured size, through the owner's shared draw scope.
                if (child instanceof DrawNode) {
                    DrawNode drawNode = (DrawNode) child;
                    LayerHandle layer = (LayerHandle) canvasDrawScope.graphicsLayer;
                    LayoutCoordinator coordinator = NodeUtils.requireCoordinator(drawNode, 4);
                    long size = SizeUtils.toSize(coordinator.measuredSize);
                    LayoutTreeNode layoutNode = coordinator.layoutNode;
                    layoutNode.getClass();
                    ((ComposeHostView) OwnerLookup.requireOwner(layoutNode)).getSharedDrawScope().recordContent(canvas, size, coordinator, drawNode, layer);
                } else if ((child.kinds & 4) != 0 && child instanceof DelegateNode) {
                    ModifierNode delegate = ((DelegateNode) child).delegate;
                    int count = 0;
                    for (; delegate != null; delegate = delegate.child) {
                        if ((delegate.kinds & 4) != 0) {
                            if (++count == 1) {
                                child = delegate;
                            } else {
                                // pending is created only when a second match appears, starting
                                // with room for 16 nodes.
                                if (pending == null) {
                                    pending = new NodeVector(new ModifierNode[16]);
                                }
                                if (child != null) {
                                    pending.add(child);
                                    child = null;
                                }
                                pending.add(delegate);
                            }
                        }
                    }
                    // With exactly one matching delegate, that delegate is already in child, so
                    // the loop continues without popping.
                    if (count == 1) {
                        continue;
                    }
                }
                child = NodeUtils.popNext(pending);
            }
            return;
        }
        // Fallback when no draw node follows: the content of the node's coordinator is drawn
        // directly.
        LayoutCoordinator coordinator = NodeUtils.requireCoordinator(node, 4);
        // When the current node is the coordinator's tail, drawing moves to the wrapped
        // coordinator, and getClass requires that one to be non-null.
        if (coordinator.getTail() == current.node) {
            coordinator = coordinator.wrapped;
            coordinator.getClass();
        }
        coordinator.draw(canvas, (LayerHandle) canvasDrawScope.graphicsLayer);
    }

    /**
     * Swaps drawingNode and the draw context to the given canvas, size, coordinator density,
     * layout direction and layer, runs node.draw with this scope, then puts every earlier value
     * back.
     */
    public final void recordContent(DrawCanvas canvas, long size, LayoutCoordinator coordinator, DrawNode node, LayerHandle layer) {
        DrawNode previousNode = this.drawingNode;
        this.drawingNode = node;
        LayoutDir direction = coordinator.layoutNode.layoutDirection;
        DrawingContext context = this.drawScope.drawContext;
        ScreenDensity previousDensity = context.getDensity();
        LayoutDir previousDirection = context.getLayoutDirection();
        DrawCanvas previousCanvas = context.getCanvas();
        long previousSize = context.getSize();
        // The earlier values are saved first so that nested recordContent calls, started from
        // drawContent inside node.draw, hand the outer state back intact.
        LayerHandle previousLayer = (LayerHandle) context.graphicsLayer;
        context.setDensity(coordinator);
        context.setLayoutDirection(direction);
        context.setCanvas(canvas);
        context.setSize(size);
        context.graphicsLayer = layer;
        // save and restore bracket the node's drawing, so canvas changes made by the node do not
        // leak to later draws.
        canvas.save();
        try {
            node.draw(this);
            canvas.restore();
            context.setDensity(previousDensity);
            context.setLayoutDirection(previousDirection);
            context.setCanvas(previousCanvas);
            context.setSize(previousSize);
            context.graphicsLayer = previousLayer;
            this.drawingNode = previousNode;
        } catch (Throwable th) {
            canvas.restore();
            context.setDensity(previousDensity);
            context.setLayoutDirection(previousDirection);
            context.setCanvas(previousCanvas);
            context.setSize(previousSize);
            context.graphicsLayer = previousLayer;
            throw th;
        }
    }

    /**
     * Each scope owns a new CanvasScope; drawingNode starts null, so drawContent throws until
     * recordContent sets it.
     */
    public GraphicsLayerScope() {
        CanvasScope canvasScope = new CanvasScope();
        this.drawScope = canvasScope;
    }
}
