package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import java.awt.Color;

/**
 * The <code>CellMarkup</code> class allows specific style attributes to be applied to a table cell.
 *
 */
public final class CellMarkup
{
    // Strikethrough to be added to text
    private boolean strikethrough;
    // True if the cell is selected
    private boolean selected;
    // Highlight color, or null for none
    private Color highlight;

    /**
     * Construct a mark-up object with strikethrough and highlight properties.
     *
     * @param strikethrough if true, strikethrough is applied.
     * @param selected      if true, cell is selected.
     * @param highlight     if not null, highlighting color to apply.
     */
    public CellMarkup(final boolean selected, final boolean strikethrough, final Color highlight)
    {
        // Constructor order is selected then strikethrough, which differs from the order of the
        // parameter docs.
        this.selected = selected;
        this.strikethrough = strikethrough;
        this.highlight = highlight;
    }

    /**
     * @return the highlight color, or null if no highlighting is in effect.
     */
    public Color getHighlight()
    {
        return this.highlight;
    }

    /**
     * @return true if there is selection, false otherwise.
     */
    public boolean isSelected()
    {
        return this.selected;
    }

    /**
     * @return true if there is a strikethrough, false otherwise.
     */
    public boolean isStrikethrough()
    {
        return this.strikethrough;
    }

    /**
     * Set the highlight color.
     *
     * @param highlight the highlight color, null will remove any color.
     */
    public void setHighlight(final Color highlight)
    {
        this.highlight = highlight;
    }

    /**
     * Set the selection flag.
     *
     * @param selected if true, there is selection.
     */
    public void setSelected(final boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Set the strikethrough attribute.
     *
     * @param strikethrough if true, the cell is to be strikethrough.
     */
    public void setStrikethrough(final boolean strikethrough)
    {
        this.strikethrough = strikethrough;
    }
}
