package com.dorlera.core.ui.tooltip;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * A UI (user interface) for a tool tip that has multiple lines.
 */
public final class MultiLineToolTipUI extends BasicToolTipUI
{
    /** A flyweight instance. */
    private static final ComponentUI INSTANCE = new MultiLineToolTipUI();

    /** The default dimensions for a tool tip if no text is specified. */
    private static final Dimension defaultSize = new Dimension(4, 2);

    /** The text lines to display. */
    private List<TextLayout> lines = new LinkedList();

    /** The positions at which text should be drawn. */
    private List<Point2D.Float> positions = new LinkedList();

    /** Constructs a new <code>MultiLineToolTipUI</code>. */
    private MultiLineToolTipUI()
    {
    }

    /**
     * Returns the shared UI instance for the specified component.
     *
     * @param component  the <code>JComponent</code>.
     */
    public static ComponentUI createUI(final JComponent component)
    {
        return INSTANCE;
    }

    /**
     * Returns the dimensions at which this UI (user interface) should be
     * painted, based on the text to display in the tool tip.
     *
     * @param component  the <code>JComponent</code>.
     */
    @Override
    public final Dimension getPreferredSize(final JComponent component)
    {
        // Computes the line layouts and positions that paint() later draws, so paint relies on
        // this method having run first for the same text; the lists live on the shared flyweight
        // instance.
        final String tipText = ((JToolTip)component).getTipText();
        if (tipText == null || tipText.length() <= 0) {
            // Empty or null text gets a fixed 4 by 2 size and leaves the previous lines untouched.
            return defaultSize;
        }

        // Get the width of the screen minus a margin.
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Lines wrap at the screen width less 16 pixels, so a 1920 pixel screen wraps at
        // 1904; newline characters in the text also end a line.
        final int maxWidth = toolkit.getScreenSize().width - 16;

        // Get a configured string iterator from the text of the tooltip.
        final FontRenderContext frc = new FontRenderContext(null, true, true);
        final AttributedString source = new AttributedString(tipText);
        source.addAttribute(TextAttribute.FONT, component.getFont());
        source.addAttribute(TextAttribute.FOREGROUND,
            component.getForeground());
        final AttributedCharacterIterator it = source.getIterator();

        // Create a line-break measurer, which is an object that performs
        // the task of splitting text in the iterator into text lines.
        final LineBreakMeasurer measurer = new LineBreakMeasurer(it, frc);

        // Start new lists of lines and positions.
        lines = new LinkedList();
        // Fresh lists replace the old ones instead of clearing them, so a paint already holding
        // the old lists still sees a consistent pair.
        positions = new LinkedList();

        // Generate all lines and positions and calculate maximum width
        // needed to display the entire text.
        int maxNeededWidth = 0;
        // A left inset of 4 and top inset of 2 match the 8 added to the width and the 2 added at
        // the bottom.
        float x = 4.0f;
        float y = 2.0f;
        while (measurer.getPosition() < it.getEndIndex()) {
            int limit = tipText.indexOf('\n', measurer.getPosition());
            if (limit < 0) {
                limit = it.getEndIndex();
            } else if (limit == measurer.getPosition()) {
                measurer.setPosition(limit + 1);
                continue;
            }
            final TextLayout layout = measurer.nextLayout(maxWidth, limit, false);
            lines.add(layout);

            // Positions are baselines: each line is drawn ascent below the running top, then
            // descent and leading move to the next line's top.
            y += layout.getAscent();
            positions.add(new Point2D.Float(x, y));
            y += layout.getDescent();
            y += layout.getLeading();

            // Width uses the visible bounds of the glyphs, truncated to int, so trailing spaces do
            // not widen the tip.
            final int neededWidth = (int)layout.getBounds().getMaxX();
            maxNeededWidth = Math.max(maxNeededWidth, neededWidth);
        }
        // Bottom inset mirroring the initial top inset of 2.
        y += 2.0f;

        // Return the width and height of the area painted by this UI.
        return new Dimension(maxNeededWidth + 8, (int)y);
    }

    /**
     * Paints the specified component according to the UI delegate's
     * current look and feel.
     *
     * @param g          the graphics context to use for painting.
     * @param component  the <code>JComponent</code>.
     */
    @Override
    public final void paint(final Graphics g, final JComponent component)
    {
        // Loop through the text lines and draw each one at its position.
        final int lineCount = lines.size();
        // Lines and positions are filled in step, so index i of one always matches index i of the
        // other.
        for (int i = 0; i < lineCount; i++) {
            final TextLayout layout = lines.get(i);
            final Point2D.Float pos = positions.get(i);
            layout.draw((Graphics2D)g, pos.x, pos.y);
        }
    }
}
