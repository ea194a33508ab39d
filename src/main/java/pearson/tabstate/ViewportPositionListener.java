/*
 * Keeps the registry's saved view position for one tab in step with its scroll pane's viewport. On
 * construction it moves the viewport to the position already saved for the tab, if the registry
 * has one.
 */
package pearson.tabstate;

import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pearson.exhibit.ExhibitStateRegistry;

public class ViewportPositionListener implements ChangeListener {
    private final String tabName;
    private final ExhibitStateRegistry stateCache;
    private final JScrollPane scrollPane;
    private Point viewPosition;


    public ViewportPositionListener( String tabName, ExhibitStateRegistry stateCache, JScrollPane scrollPane ) {
        this.tabName = tabName;
        this.stateCache = stateCache;
        this.scrollPane = scrollPane;

        // Restoring here also seeds viewPosition, so a later event at the same spot does not write
        // that position back to the registry again.
        if ( stateCache.containsKey( tabName ) ) {
            this.viewPosition = this.stateCache.getExhibitState( tabName ).getViewPosition();
            this.scrollPane.getViewport().setViewPosition( this.viewPosition );
        }
    }


    @Override
    public void stateChanged( ChangeEvent ce ) {
        // Events while the pane is not on screen, for example while another tab is selected, are
        // ignored and leave the saved position as it was.
        if ( this.scrollPane.isShowing() ) {
            JViewport viewport = (JViewport) ce.getSource();
            Point newViewPosition = viewport.getViewPosition();
            // Point.equals compares x and y; while viewPosition is still null, the first event
            // seen while showing is always recorded.
            if ( !newViewPosition.equals( this.viewPosition ) ) {
                this.viewPosition = newViewPosition;
                this.stateCache.update( this.tabName, this.viewPosition );
            }
        }
    }
}
