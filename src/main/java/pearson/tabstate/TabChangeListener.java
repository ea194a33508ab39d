/*
 * On each tab switch, logs the selected exhibit, restores that exhibit's saved scroll position the
 * first time its tab is shown, and marks it in the registry. The restored map belongs to the
 * caller and is keyed by each scroll pane's name, which serves as the exhibit id.
 */
package pearson.tabstate;

import com.dorlera.util.Validator;

import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exhibit.ExhibitState;
import pearson.exhibit.ExhibitStateRegistry;

public class TabChangeListener implements ChangeListener {
    private static final Category LOG = Logger.getLogger( TabChangeListener.class );

    private final Map<String, Boolean> restoredTabs;
    private final ExhibitStateRegistry stateCache;
    private final JTabbedPane tabbedPane;


    public TabChangeListener( Map<String, Boolean> restored, JTabbedPane tabbedPane, ExhibitStateRegistry stateCache ) {
        Validator.requireNonNull( "restored", (Object) restored );
        Validator.requireNonNull( "tabbedPane", tabbedPane );
        Validator.requireNonNull( "stateCache", stateCache );

        this.restoredTabs = restored;
        this.tabbedPane = tabbedPane;
        this.stateCache = stateCache;
    }


    @Override
    public void stateChanged( ChangeEvent ce ) {
        // Every tab's component must be a JScrollPane whose name is its exhibit id; any other
        // component throws ClassCastException.
        JScrollPane scrollPane = (JScrollPane) this.tabbedPane.getSelectedComponent();
        String exhibitId = scrollPane.getName();
        LOG.info( "Tab \"" + exhibitId + "\" selected" );

        // The Boolean is unboxed, so an id missing from the map throws NullPointerException; the
        // map must hold an entry for every tab.
        if ( !this.restoredTabs.get( exhibitId ) ) {
            ExhibitState exhibitState = this.stateCache.getExhibitState( exhibitId );
            if ( !exhibitState.isPositionCurrent( scrollPane ) ) {
                // The restore is deferred with invokeLater and queued only when the saved position
                // differs from the pane's current one.
                SwingUtilities.invokeLater( new ScrollPositionRestorer( scrollPane, exhibitState ) );
            }

            // The tab is marked even when no restore was needed, so later selections of it skip
            // the check.
            this.restoredTabs.put( exhibitId, true );
        }

        // The reset is called before the update, so the update for this exhibit is the last
        // registry change made.
        this.stateCache.resetActiveExhibit();
        this.stateCache.update( exhibitId, true );
    }

}
