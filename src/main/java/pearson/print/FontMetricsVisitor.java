/*
 * Passes one Graphics, possibly null, to each SearchTextPane reached during a component traversal
 * through setGraphicFontMetrics. ScoreReportPrinter.applyGraphics sets it before a view is printed
 * and clears it with null afterwards; other components are left untouched.
 */
package pearson.print;

import java.awt.Component;
import java.awt.Graphics;

import pearson.swing2.SearchTextPane;
import pearson.visit.TraversalVisitor;

final class FontMetricsVisitor
    implements TraversalVisitor<Component> {
    private final Graphics graphics;

    FontMetricsVisitor(Graphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public final boolean enter(Component component) {
        if (SearchTextPane.class.isAssignableFrom(component.getClass())) {
            ((SearchTextPane) component).setGraphicFontMetrics(graphics);
        }
        return true;
    }

    @Override
    public final boolean leave(Component component) {
        return true;
    }
}
