/*
 * Shows a SelectionStrategy in a Swing panel: it draws the strategy's already scaled background
 * image, lets the strategy paint over it, and takes its preferred size from that image. The panel
 * listens to its own mouse events. Moves and exits are stored in the strategy in pixels and cause
 * a cursor update and a repaint. Clicks are converted back into the strategy's unscaled units and
 * passed to the adapter given by setMouseListener. These events are ignored while the panel is
 * disabled.
 */
package pearson.hotspot2;

import com.dorlera.util.Validator;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

final class ShowSelectionPanel extends JPanel implements MouseListener, MouseMotionListener {

    private final SelectionStrategy strategy;
    /**
     * Receives the converted clicks; it must be set before an enabled panel is clicked, because
     * mouseClicked calls it without a null check.
     */
    private MouseAdapter mouseListener;

    /**
     * Initializes a new instance of the <code>ShowSelectionPanel</code> class.
     *
     * @param strategy the selection strategy instance to display
     */
    ShowSelectionPanel(SelectionStrategy strategy) {
        Validator.requireNonNull("showSelectionStrategy", strategy);

        this.strategy = strategy;

        addMouseListener(this);
        addMouseMotionListener(this);
    }

    public final void setMouseListener(MouseAdapter mouseAdapter) {
        this.mouseListener = mouseAdapter;
    }

    /**
     * Sets the current mouse cursor using the selection strategy.
     *
     * @param mousePoint the point to test for cursor selection
     */
    public final void selectMouseCursor(Point mousePoint) {
        if (mousePoint != null) {
            setCursor(strategy.getMouseCursor(mousePoint));
        }
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (isEnabled()) {
            Point pixelPoint = e.getPoint();
            // Inverse of BaseSelectionStrategy.scalePoint; for example, pixel (40, 20) at zoom 2
            // becomes (300, 150).
            int updatedX = (int) Math.round(15d / strategy.getZoomFactor() * pixelPoint.getX());
            int updatedY = (int) Math.round(15d / strategy.getZoomFactor() * pixelPoint.getY());

            // The new event carries the converted coordinates and copies the original's id, time,
            // modifiers, click count and popup flag, with this panel as its source.
            MouseEvent event = new MouseEvent(this,
                    e.getID(),
                    e.getWhen(),
                    e.getModifiers(),
                    updatedX,
                    updatedY,
                    e.getClickCount(),
                    e.isPopupTrigger());

            mouseListener.mouseClicked(event);
        }
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        setCursor(isEnabled() ? strategy.getMouseCursor(e.getPoint()) : Cursor.getDefaultCursor());
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        setCursor(Cursor.getDefaultCursor());

        if (isEnabled()) {
            // Stores the point where the mouse left the panel, so the repaint that follows sees
            // that last position.
            strategy.setLastMousePositionInPixels(e.getPoint());
            repaint();
        }
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        if (isEnabled()) {
            strategy.setLastMousePositionInPixels(e.getPoint());
            selectMouseCursor(strategy.getLastMousePositionInPixels());
            repaint();
        }
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final Dimension getPreferredSize() {
        Dimension dimension;
        ImageIcon backgroundImage = strategy.getScaledBackgroundImage();

        if (backgroundImage == null) {
            // Falls back to 10 by 10 pixels until a scaled image is set.
            dimension = new Dimension(10, 10);
        } else {
            dimension = new Dimension(backgroundImage.getIconWidth(), backgroundImage.getIconHeight());
        }

        return dimension;
    }

    @Override
    public final void paint(Graphics g) {
        // super.paint runs first, so the background image and the strategy's drawing land on top
        // of the standard panel painting.
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;
        ImageIcon backgroundImage = strategy.getScaledBackgroundImage();

        if (backgroundImage != null) {
            g.drawImage(backgroundImage.getImage(), 0, 0, null);
        }

        FontMetrics fontMetrics = getFontMetrics(getFont());
        // The font that is measured is also set on g2, so the label widths the strategy computes
        // match the text it draws.
        g2.setFont(getFont());

        strategy.paint(g2, fontMetrics);
    }

    /**
     * Repaints the marker points and updates the mouse cursor.
     */
    public final void refreshMarkerPoints() {
        repaint();
        selectMouseCursor(strategy.getLastMousePositionInPixels());
    }
}
