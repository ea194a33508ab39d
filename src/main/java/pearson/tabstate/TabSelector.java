/*
 * A Runnable that selects the first tab whose component name equals tabName, ignoring case, and
 * flags that exhibit with true in the registry; if no tab matches, it does nothing.
 */
package pearson.tabstate;

import javax.swing.JTabbedPane;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exhibit.ExhibitStateRegistry;

public class TabSelector implements Runnable {
    private static final Category LOG = Logger.getLogger( TabSelector.class );

    private final String tabName;
    private final JTabbedPane tabbedPane;
    private final ExhibitStateRegistry stateCache;


    public TabSelector( String tabName, JTabbedPane tabbedPane, ExhibitStateRegistry stateCache ) {
        this.tabName = tabName;
        this.tabbedPane = tabbedPane;
        this.stateCache = stateCache;
    }


    @Override
    public void run() {
        for ( int i = 0; i < this.tabbedPane.getTabCount(); i++ ) {
            String exhibitId;
            if ( (exhibitId = this.tabbedPane.getComponentAt( i ).getName()).equalsIgnoreCase( this.tabName ) ) {
                // Only a match at index 0 is logged here; DefaultSingleSelectionModel fires a
                // change event only when the selected index actually changes.
                if ( i == 0 ) {
                    LOG.info( "Tab \"" + this.tabName + "\" selected" );
                }
                this.tabbedPane.setSelectedIndex( i );
                // Flags the exhibit with true in the registry, as TabChangeListener does after a
                // user switches tabs.
                this.stateCache.update( exhibitId, true );

                return;
            }
        }
    }

}
