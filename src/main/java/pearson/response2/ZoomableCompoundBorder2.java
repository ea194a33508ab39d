/*
 * Joins two zoomable borders into one Swing compound border, with the first outside and the second
 * inside. Zoom reaches both; background and highlight go to the first, while selection and
 * painting go to the second.
 */
package pearson.response2;

import java.awt.Color;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import vue.exam.core.resource.ZoomableBorder;

final class ZoomableCompoundBorder2 extends CompoundBorder implements ZoomableBorder
{
    private static final long serialVersionUID = -5413531525267353062L;

    private final ZoomableBorder first, second;

    ZoomableCompoundBorder2(final ZoomableBorder first, final ZoomableBorder second)
    {
        // Swing paints the raw borders passed up here; the wrappers are kept to forward zoom and
        // paint settings.
        super(first.getBorder(), second.getBorder());

        this.first = first;
        this.second = second;
    }

    @Override
    public final void applyZoomFactor(final double coef)
    {
        this.first.applyZoomFactor(coef);
        this.second.applyZoomFactor(coef);
    }

    @Override
    public final Border getBorder()
    {
        // Returns itself, since this object already is the combined Swing border.
        return this;
    }

    @Override
    public final void setBackground(final Color color)
    {
        this.first.setBackground(color);
    }

    public final void setHighlighted(final boolean highlighted)
    {
        this.first.setIsPainted(highlighted);
    }

    @Override
    public final void setIsPainted(final boolean painted)
    {
        this.second.setIsPainted(painted);
    }

    public final void setSelected(final boolean selected)
    {
        this.setIsPainted(selected);
    }
} // class ZoomableCompoundBorder2
