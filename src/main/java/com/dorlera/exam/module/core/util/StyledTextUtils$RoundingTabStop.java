package com.dorlera.exam.module.core.util;

import javax.swing.text.TabStop;

/**
 * TabStop that keeps the unrounded source position next to the rounded position of the tab stop.
 */
public final class StyledTextUtils$RoundingTabStop extends TabStop
{
    private final float sourceValue;

    public StyledTextUtils$RoundingTabStop(float position, int alignment, int leader)
    {
        // Rounds half up for positions of zero or more: 10.5 becomes 11 and 10.4 becomes 10. The
        // cast truncates, so -0.7 becomes 0.
        super((int) (position + .5), alignment, leader);
        sourceValue = position;
    }

    /**
     * TabStop positions are already floats, so copying one keeps its exact value as the source
     * value.
     */
    StyledTextUtils$RoundingTabStop(TabStop tabStop)
    {
        this(tabStop.getPosition(), tabStop.getAlignment(), tabStop.getLeader());
    }

    public final float getSourceValue()
    {
        return sourceValue;
    }
}
