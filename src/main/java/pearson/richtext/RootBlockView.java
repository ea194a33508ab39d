package pearson.richtext;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.html.BlockView;

/**
 * The block view of the root element of a {@link ZoomableEditorPane}: it lays out and paints its
 * content scaled by the document's "ZOOM_FACTOR" property (1.0 when absent).
 */
final class RootBlockView extends BlockView
{

    RootBlockView(final Element elem, final int axis)
    {
        super(elem, axis);
    }

    /**
     * The zoom factor of the document.
     */
    private double getZoomFactor()
    {
        final Object factor = getDocument().getProperty("ZOOM_FACTOR");
        // A missing property, or one that is not a Number, means no zoom.
        return (factor instanceof Number) ? ((Number) factor).doubleValue() : 1.0d;
    }

    @Override
    public final void paint(final Graphics g, final Shape allocation)
    {
        final double zoom = getZoomFactor();
        final Graphics2D g2 = (Graphics2D) g;
        final AffineTransform saved = g2.getTransform();
        // The children are laid out in unzoomed units. Painting therefore scales the graphics and
        // passes an unzoomed allocation, and the saved transform is restored so later painting is
        // not scaled.
        g2.scale(zoom, zoom);
        super.paint(g2, unscale(allocation, zoom));
        g2.setTransform(saved);
    }

    @Override
    public final float getMinimumSpan(final int axis)
    {
        // Spans are reported in zoomed units so that the parent allocates the zoomed size.
        return (float) (super.getMinimumSpan(axis) * getZoomFactor());
    }

    @Override
    public final float getPreferredSpan(final int axis)
    {
        return (float) (super.getPreferredSpan(axis) * getZoomFactor());
    }

    @Override
    public final float getMaximumSpan(final int axis)
    {
        return (float) (super.getMaximumSpan(axis) * getZoomFactor());
    }

    @Override
    protected final void layout(final int width, final int height)
    {
        final double zoom = getZoomFactor();
        // This is the inverse of the spans. For example, a width of 300 at zoom 1.5 is laid out at
        // 200, and ceil keeps a fractional pixel from shrinking the layout.
        super.layout((int) Math.ceil(width / zoom), (int) Math.ceil(height / zoom));
    }

    @Override
    public final Shape modelToView(final int pos, final Shape allocation, final Position.Bias bias) throws BadLocationException
    {
        final double zoom = getZoomFactor();
        final Rectangle r = super.modelToView(pos, unscale(allocation, zoom), bias).getBounds();
        // The unzoomed result is mapped back to zoomed coordinates. Ceil keeps width and height at
        // no less than their scaled extent.
        return new Rectangle((int) (r.x * zoom), (int) (r.y * zoom), (int) Math.ceil(r.width * zoom),
                (int) Math.ceil(r.height * zoom));
    }

    @Override
    public final int viewToModel(final float x, final float y, final Shape allocation, final Position.Bias[] bias)
    {
        final double zoom = getZoomFactor();
        // Points are divided by the zoom to reach layout coordinates, matching the unscaled
        // allocation.
        return super.viewToModel((float) (x / zoom), (float) (y / zoom), unscale(allocation, zoom), bias);
    }

    /**
     * Returns the given allocation in unzoomed coordinates.
     */
    private static Rectangle unscale(final Shape allocation, final double zoom)
    {
        final Rectangle r = allocation.getBounds();
        return new Rectangle((int) (r.x / zoom), (int) (r.y / zoom), (int) Math.ceil(r.width / zoom),
                (int) Math.ceil(r.height / zoom));
    }
}
