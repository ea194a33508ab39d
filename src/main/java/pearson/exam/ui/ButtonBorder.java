/*
 * Line border of a given color and thickness that reports caller-supplied insets instead of insets
 * derived from the line thickness, so padding is set apart from line width.
 */
package pearson.exam.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.LineBorder;

final class ButtonBorder extends LineBorder
{
    private static final long serialVersionUID = -7039555146464563362L;
    private final Insets insets;

    ButtonBorder(Insets insets, Color color, int thickness)
    {
        super(color, thickness);
        this.insets = insets;
    }

    @Override
    public final Insets getBorderInsets(Component com)
    {
        // The same Insets instance is handed to every caller.
        return insets;
    }
}
