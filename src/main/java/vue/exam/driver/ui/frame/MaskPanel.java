package vue.exam.driver.ui.frame;

import com.dorlera.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Container that covers its content with the mask color while it is not busy
 */
final class MaskPanel extends JPanel {

    boolean busy;
    private Color maskColor;

    /**
     * Instantiates a new instance
     * @param maskColor the mask color
     */
    MaskPanel(final Color maskColor) {
        super(new BorderLayout());
        Validator.requireNonNull("maskColor", maskColor);
        this.maskColor = maskColor;
    }

    @Override
    public final void paint(final Graphics graphics) {
        // The mask is drawn after the children, so it covers them entirely until busy is set.
        super.paint(graphics);
        if (!busy) {
            graphics.setColor(maskColor);
            graphics.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Updates the mask color
     * @param color the new mask color
     */
    public final void setMaskColor(final Color color) {
        Validator.requireNonNull("color", color);
        this.maskColor = color;
    }

    /**
     * Sets the busy flag and schedules a repaint
     */
    static void setBusy(final MaskPanel panel, final boolean busy) {
        panel.busy = busy;
        panel.repaint(0L);
    }

    /**
     * Clears the busy flag, removes all content and schedules a repaint
     */
    static void clear(final MaskPanel panel) {
        // busy is reset so the emptied panel shows the mask until the next paint or setBusy
        // changes it.
        panel.busy = false;
        panel.removeAll();
        // The tree is validated right after removeAll so no layout is left pointing at removed
        // components.
        panel.validateTree();
        panel.repaint(0L);
    }
}
