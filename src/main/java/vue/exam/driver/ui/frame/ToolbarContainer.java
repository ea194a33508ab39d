package vue.exam.driver.ui.frame;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;

import javax.swing.JPanel;

import pearson.block.EqualHeightRowLayout;

/**
 * Toolbar container with a minimum height that takes its width from the nearest sized ancestor
 */
public class ToolbarContainer extends JPanel {

    /**
     * Instantiates a new instance
     */
    public ToolbarContainer() {
        super(new EqualHeightRowLayout());
    }

    @Override
    public void setComponentOrientation(final ComponentOrientation orientation) {
        super.setComponentOrientation(orientation);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dim;
        // Heights under 36 are raised to 36 and the width is kept, so an empty toolbar still takes
        // up a row.
        if ((dim = super.getPreferredSize()).getHeight() < 36.0d) {
            dim = new Dimension((int) dim.getWidth(), 36); // set minimum height for 'toolbar'
        }
        return dim;
    }

    @Override
    public int getWidth() {
        int w;
        // Before layout the width is 0, so this walks up to the nearest ancestor that has a
        // non-zero width; if none has one, it stays 0.
        if ((w = super.getWidth()) == 0) {
            Component c = getParent();
            while (w == 0 && (c != null)) {
                w = c.getWidth();
                c = c.getParent();
            }
        }
        return w;
    }
}
