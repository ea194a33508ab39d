/*
 * Transparent overlay that turns mouse input into token drags across the component pane of its
 * parent visual component. A left press on a token snapshots it into an image, picks it up from
 * its holder and starts a drag; each cursor update moves the image and sets the cursor and target
 * highlight. A release drops the token on a holder that accepts it, or else back onto its original
 * token source. draggedToken and tokenImage are set together by beginDrag and cleared by endDrag,
 * so only one drag runs at a time. Hit testing walks down the component tree by hand, since the
 * layer lies over the components it inspects.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.util.CursorUtil;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class DragLayer
        extends JPanel
{
    /**
     * Rule 3 is SRC_OVER, so the dragged image is drawn over the canvas at 75% opacity.
     */
    private static final Composite   dragComposite = AlphaComposite.getInstance(3, 0.75F);
    /**
     * Sentinel for no drag point; setDragPoint compares against it with equals.
     */
    private static final Point       noPoint       = new Point(-1, -1);
    private Container                componentPane;
    private Cursor                   currentCursor;
    private Point                    dragPoint = noPoint;
    private GraphicsConfiguration    graphicsConfig;
    private Target                   highlightedTarget;
    private Token                    highlightedToken;
    private boolean                  inputEnabled;
    private Token                    draggedToken;
    private Image                    tokenImage;
    /**
     * Press point in the token's own coordinates, which keeps the grabbed spot of the image under
     * the cursor.
     */
    private Point                    grabOffset;



    public DragLayer() {
        super(null);
        // Not opaque, so the components below stay visible outside the drag image.
        setOpaque(false);
        DragLayerMouseHandler dragLayerMouseHandler = new DragLayerMouseHandler(this);
        addMouseListener(dragLayerMouseHandler);
        addMouseMotionListener(dragLayerMouseHandler);
    }

    protected final boolean isNotDragging() {
        return draggedToken == null;
    }


    @Override
    public  boolean contains(int x, int y) {
        // With input disabled the layer claims no point, so mouse events go to the components
        // beneath.
        if (!inputEnabled){
            return false;
        } else {
            Component component = getComponentPane2().getComponentAt(x, y);
            int comp_x = x;
            int comp_y = y;
            // points over a scroll bar do not belong to this layer
            while (component != null){
                // Coordinates are made relative to each component as the walk descends; it stops
                // when a component returns itself as the deepest hit.
                comp_x -= component.getX();
                comp_y -= component.getY();
                if (component instanceof JScrollBar){
                    return false;
                }
                Component child = component.getComponentAt(comp_x, comp_y);
                if (component.equals(child)){
                    break;
                }
                component = child;
            }

            return super.contains(x, y);
        }
    }

    private Container getComponentPane2() {
        if (componentPane == null){
            // The parent must be a VisualComponent, and the pane is cached after the first lookup,
            // so the layer has to be added before the first hit test.
            componentPane = ((VisualComponent)getParent()).getComponentPane();
        }
        return componentPane;
    }

    protected final boolean isInputEnabled() {
        return inputEnabled;
    }


    protected final Token findTokenAt2(Point point) {
        // A point over a token holder is converted into the holder's coordinates and passed to its
        // token lookup; otherwise the component found must itself be a token.
        VisualComponent visualComponent =  findVisualComponentAt(getComponentPane2(), point);
        if (visualComponent instanceof TokenHolder){
            Point holderPoint = SwingUtilities.convertPoint(getComponentPane2(), point, visualComponent);
            visualComponent = ((TokenHolder) visualComponent).findTokenAt(holderPoint);
        }
        return (visualComponent != null && visualComponent instanceof Token) ? (Token) visualComponent : null;
    }

    private static VisualComponent findVisualComponentAt(Component component, Point point) {
        Component current = component;
        // Works on a copy so the caller's point is not changed; firstStep forces at least one
        // descent, so the starting component itself is never returned.
        Point localPoint = new Point(point);
        boolean firstStep = true;
        Component child;
        for (child = null; current != null && (!(current instanceof VisualComponent) || firstStep == true);
             current = child, firstStep = false){
            if (current instanceof Container){
                Container container = (Container) current;
                Insets insets = container.getInsets();
                localPoint.x -= insets.left;
                localPoint.y -= insets.top;
            }
            if (current instanceof JViewport){
                JViewport viewport = (JViewport) current;
                Point viewPosition = viewport.getViewPosition();
                localPoint.x += viewPosition.x;
                localPoint.y += viewPosition.y;
                // The viewport is replaced by its view, so the child lookup uses scrolled
                // coordinates: point (50, 40) in a viewport scrolled to (0, 100) becomes (50,
                // 140).
                current = viewport.getView();
            }
            child = current.getComponentAt(localPoint);
            // A component with no child under the point ends the search with null; a point outside
            // every child also yields null through the loop condition.
            if (current.equals(child))
                return null;
            if (child != null){
                localPoint.x -= child.getX();
                localPoint.y -= child.getY();
            }
        }
        return (VisualComponent) current;
    }

    protected void clearHighlight() {
        setHighlightedToken((Token) null);
    }

    protected void highlightToken(Token token) {
        setHighlightedToken(token);
    }

    protected void onMouseMoved(MouseEvent mouseEvent) {
        updateCursor(mouseEvent.getPoint());
    }

    protected void onMousePressed(MouseEvent mouseEvent) {
        // Only a left press with input enabled can start a drag.
        if (SwingUtilities.isLeftMouseButton(mouseEvent) && inputEnabled){
            Point point = mouseEvent.getPoint();
            Token token;
            if ((token = findTokenAt2(point)) != null) {
                beginDrag(point, token);
            }
        }
    }

    protected final void onMouseReleased(MouseEvent mouseEvent) {
        if (draggedToken != null && inputEnabled){
            Point point = mouseEvent.getPoint();
            VisualComponent visualComponent = findVisualComponentAt(getComponentPane2(), point);
            boolean notDropped = true;
            if (visualComponent != null && visualComponent  instanceof TokenHolder){
                TokenHolder tokenHolder = (TokenHolder) visualComponent;
                if (tokenHolder.canAcceptToken(draggedToken)){
                    // The target highlight is cleared before the holders change.
                    highlightTarget(null);
                    TokenHolder sourceHolder = draggedToken.getTokenHolder();

                    // When the token moves to another holder, its source holder closes the gap
                    // before the drop; a drop on the same holder skips this.
                    if (!tokenHolder.equals(sourceHolder))
                        sourceHolder.shiftTokens();
                    tokenHolder.dropToken(draggedToken);
                    // endDrag runs after dropToken because it clears draggedToken; revalidate then
                    // lays out the changed holders.
                    endDrag();
                    revalidate();
                    updateCursor(point);
                    notDropped = false;
                }
            }
            // not dropped on an accepting holder: send the token back where it came from
            if (notDropped) {
                // Cannot be reached with a null token since the enclosing check requires one.
                if (draggedToken == null){
                    throw new IllegalStateException("returnToOrigin called with no dragged token.");
                }
                TokenSource tokenSource = draggedToken.getOriginalTokenSource();
                tokenSource.dropToken(draggedToken);
                endDrag();
                updateCursor(point);
            }
        }
    }

    private void highlightTarget(Target newTarget) {
        if (highlightedTarget != null)
        {
            highlightedTarget.showHighlight(false);
        }
        highlightedTarget = newTarget;
        if (highlightedTarget != null)
        {
            highlightedTarget.showHighlight(true);
        }
    }

    protected final void setHighlightedToken(Token newToken) {
        if (highlightedToken != null)
        {
            highlightedToken.showHighlight(false);
        }
        highlightedToken = newToken;
        if (highlightedToken != null)
        {
            highlightedToken.showHighlight(true);
        }
    }
    @Override
    public void paintComponent(Graphics graphics) {
        if (draggedToken != null){
            // A copy of the graphics is used so composite, translation and clip do not affect
            // later painting; it is disposed at the end.
            Graphics2D graphics2d = (Graphics2D) graphics.create();
            graphics2d.setComposite(dragComposite);
            // Draws at the drag point minus the grab offset, e.g. drag point (200, 150) with
            // offset (10, 5) draws at (190, 145).
            graphics2d.translate(dragPoint.x - grabOffset.x,  dragPoint.y - grabOffset.y);
            graphics2d.setClip(0, 0,  draggedToken.getWidth(), draggedToken.getHeight());
            graphics2d.drawImage(tokenImage, 0, 0,  draggedToken.getWidth(), draggedToken.getHeight(), null);
            graphics2d.dispose();
        }
    }

    protected final void beginDrag(Point point, Token token) {
        setHighlightedToken(null);
        TokenHolder tokenHolder = token.getTokenHolder();
        // Computed before pickup, relative to the token as it sits in its holder.
        grabOffset = SwingUtilities.convertPoint(this, point, token);
        Token token0 = token;
        // A leftover image means an earlier drag never ended.
        if (tokenImage != null)
        {
            throw new IllegalStateException("Expected tokenImage to be null.");
        }
        else
        {
            if (graphicsConfig == null){
                GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
                // The default screen configuration is fetched once and reused for each snapshot.
                graphicsConfig = graphicsEnvironment.getDefaultScreenDevice().getDefaultConfiguration();
            }
            // Transparency 3 is translucent, so the snapshot keeps the token's alpha.
            tokenImage = graphicsConfig.createCompatibleImage(token0.getWidth(), token0.getHeight(), 3);
            // The snapshot is painted before pickupToken, so it shows the token as it looked in
            // place.
            token0.paint(tokenImage.getGraphics());
            draggedToken = tokenHolder.pickupToken(token);
            // setDragPoint reads these two values back as the width and height to repaint at the
            // old drag point.
            draggedToken.setHomeY(draggedToken.getWidth());
            draggedToken.setHomeX(draggedToken.getHeight());
            revalidate();
            updateCursor(point);
        }

    }

    private void endDrag() {
        // The drag point is reset while draggedToken is still set, because setDragPoint reads it
        // to repaint the old area.
        setDragPoint(noPoint);
        draggedToken = null;
        tokenImage = null;
    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    private void setDragPoint(Point newLocation) {
        if (newLocation == null)
            throw new NullPointerException("Null: newLocation");

        // Repaints the old image area first, then the new one unless the drag is ending;
        // grabOffset and draggedToken must be set, so this runs only during a drag.
        repaint(dragPoint.x - grabOffset.x, dragPoint.y - grabOffset.y, draggedToken.getHomeY(), draggedToken.getHomeX());
        dragPoint = newLocation;

        if (!newLocation.equals(noPoint)){
            repaint(dragPoint.x - grabOffset.x, dragPoint.y - grabOffset.y, draggedToken.getWidth(), draggedToken.getHeight());
        }
    }
    /**
     * During a drag the image moves first; then the cursor and highlight are chosen from what lies
     * under the point.
     */
    void updateCursor(Point point) {
        boolean dragging = draggedToken != null;
        Point point0 = point;
        DragLayer dragLayer;
        if (dragging) {
            setDragPoint(point0);
        }
        boolean boolean1 = dragging;
        point0 = point;
        dragLayer = this;
        VisualComponent visualComponent;
        if ((visualComponent = findVisualComponentAt(getComponentPane2(), point0)) instanceof TokenHolder){
            point0 = SwingUtilities.convertPoint(dragLayer.getComponentPane2(), point0, visualComponent);
            Token token;
            if ((token = ((TokenHolder) visualComponent).findTokenAt(point0)) != null) {
                visualComponent = token;
            }
        }
        dragging = boolean1;
        dragLayer = this;
        Cursor newCursor;
        if (dragging){
            Object object = visualComponent;
            TokenHolder tokenHolder;
            // a token lying on a target stands for that target
            if (object instanceof Token)
            {
                tokenHolder = ((Token) object).getTokenHolder();
                if (tokenHolder instanceof Target){
                    object = tokenHolder;
                }
            }
            Target target = (Target) ((object instanceof Target) ? object : null);
            // The drop cursor and target highlight appear only when that target accepts the
            // dragged token; anything else clears the target highlight.
            if (target != null && target.canAcceptToken(dragLayer.draggedToken)){
                Cursor cursor = CursorUtil.CURSOR_DROP_ALLOWED;
                dragLayer.highlightTarget(target);
                newCursor = cursor;
            }
            else
            {
                Cursor cursor = CursorUtil.CURSOR_DROP_NOT_ALLOWED;
                dragLayer.highlightTarget(null);
                newCursor = cursor;
            }
        } else if (visualComponent != null && visualComponent instanceof Token){
            Cursor cursor = CursorUtil.CURSOR_GRABBER;
            dragLayer.highlightToken((Token) visualComponent);
            newCursor = cursor;
        } else {
            Cursor cursor = Cursor.getDefaultCursor();
            dragLayer.clearHighlight();
            newCursor = cursor;
        }
        // setCursor is called only when the cursor actually changes.
        if (!newCursor.equals(dragLayer.currentCursor))
        {
            dragLayer.currentCursor = newCursor;
            dragLayer.setCursor(dragLayer.currentCursor);
        }
    }
}
