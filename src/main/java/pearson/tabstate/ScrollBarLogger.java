/*
 * Logs where a scroll bar comes to rest, as a fraction of its range, together with its orientation
 * and name.
 */
package pearson.tabstate;

import java.awt.Adjustable;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.DecimalFormat;

import javax.swing.JScrollBar;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public final class ScrollBarLogger implements AdjustmentListener {
    private static final Category LOG = Logger.getLogger( ScrollBarLogger.class );

    // set once the scroll bar has been visible; nothing is logged before that
    private boolean scrolled;
    /**
     * A shared static format that prints at most four decimal places.
     */
    private static DecimalFormat positionFormat = new DecimalFormat( "#.####" );


    @Override
    public final void adjustmentValueChanged( AdjustmentEvent ae ) {
        Adjustable adjustable = ae.getAdjustable();
        // The cast requires the listener to be registered on a JScrollBar; any other source throws
        // ClassCastException.
        JScrollBar scrollBar = (JScrollBar) ae.getSource();
        // The first event while the bar is visible only sets the flag below, and events during a
        // drag are skipped, so only the settled value is logged.
        if ( this.scrolled && scrollBar.isVisible() && !ae.getValueIsAdjusting() ) {
            // This is the trailing edge of the visible window over the maximum; for example, value
            // 300, visible amount 100 and maximum 800 give 0.5, and scrolling to the end gives 1.
            double percentage = (double) (ae.getValue() + adjustable.getVisibleAmount()) / adjustable.getMaximum();
            String displayValue = positionFormat.format( percentage );

            if ( adjustable.getOrientation() == Adjustable.VERTICAL ) {
                LOG.info( "Vertical scroll bar adjusted to \"" + displayValue + "\" for \"" + scrollBar.getName() + "\"" );
            } else {
                LOG.info( "Horizontal scroll bar adjusted to \"" + displayValue + "\" for \"" + scrollBar.getName() + "\"" );
            }
        }

        if ( scrollBar.isVisible() ) {
            this.scrolled = true;
        }
    }
}
