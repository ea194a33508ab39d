/*
 * Places a tab at its stop's own position measured from the paragraph's tab base.
 */
package pearson.richtext;

import javax.swing.text.TabStop;

final class PositionTabAligner implements TabStopCalculator
{
    final TabbedParagraphView tabView;

    PositionTabAligner(final TabbedParagraphView tabView)
    {
        this.tabView = tabView;
    }

    @Override
    public final float nextTabStop(final float x, final int tabOffset, final TabStop currentTab)
    {
        // The x and tabOffset arguments are ignored; a tab base of 10 and a stop at 72 give 82.
        return tabView.getTabBase() + currentTab.getPosition();
    }
}
