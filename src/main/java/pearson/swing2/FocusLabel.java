/*
 * A label that can paint with anti-aliasing, draw a one-pixel underline and carry a focus
 * indicator. The indicator is installed through FocusBorderInstaller whenever the policy or the
 * text changes, once a policy is set and the text is non-empty, and the stored color is then
 * passed to the focus border strategy. Set the color first, since setting it alone applies
 * nothing.
 */
package pearson.swing2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class FocusLabel extends JLabel implements FocusTarget {
    private boolean antiAliasingEnabled;
    private boolean underlineEnabled;
    private FocusBorderStrategy focusBorderStrategy;
    private Color focusIndicatorColor;
    private FocusVisibilityPolicy focusIndicatorPolicy;

    public FocusLabel() {
    }

    public FocusLabel(String text) {
        super(text, null, LEADING);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    public FocusBorderStrategy getFocusBorderStrategy() {
        return focusBorderStrategy;
    }

    private void applyFocusIndicator() {
        // Skips when no policy is set or the text is null or empty, so a label without text gets
        // no indicator. When a color is set, focusBorderStrategy must be non-null here, as it is
        // dereferenced.
        if (!(focusIndicatorPolicy == null
                || getText() == null
                || getText().isEmpty())) {
            FocusBorderInstaller.install(this, focusIndicatorPolicy);
            if (focusIndicatorColor != null) {
                focusBorderStrategy.setFocusColor(focusIndicatorColor);
            }
        }
    }

    public boolean isAntiAliasingEnabled() {
        return antiAliasingEnabled;
    }

    public boolean isUnderlineEnabled() {
        return underlineEnabled;
    }

    @Override
    public void paintComponent(Graphics g) {
        // The hint is set before super paints, so the label text is drawn with it.
        if (antiAliasingEnabled) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        super.paintComponent(g);
        // Drawn after the text, along the bottom pixel row (height - 1) across the full width.
        if (underlineEnabled) {
            g.drawLine(0, this.getHeight() - 1, this.getWidth(), this.getHeight() - 1);
        }
    }

    public void setAntiAliasingEnabled(boolean antiAliasingEnabled) {
        this.antiAliasingEnabled = antiAliasingEnabled;
    }

    @Override
    public void setFocusBorderStrategy(FocusBorderStrategy focusBorderStrategy) {
        this.focusBorderStrategy = focusBorderStrategy;
    }

    public void setFocusIndicatorColor(Color focusIndicatorColor) {
        this.focusIndicatorColor = focusIndicatorColor;
    }

    public void setFocusIndicatorPolicy(FocusVisibilityPolicy policy) {
        this.focusIndicatorPolicy = policy;
        applyFocusIndicator();
    }

    public void setUnderlineEnabled(boolean flag) {
        this.underlineEnabled = flag;
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        applyFocusIndicator();
    }
}
