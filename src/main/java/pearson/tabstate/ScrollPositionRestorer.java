/*
 * A Runnable that applies an exhibit's saved state to a scroll pane when run; TabChangeListener
 * posts it with invokeLater so the restore runs after the current change event has been handled.
 */
package pearson.tabstate;

import com.dorlera.util.Validator;

import javax.swing.JScrollPane;

import pearson.exhibit.ExhibitState;

public class ScrollPositionRestorer implements Runnable {
    private final JScrollPane scrollPane;
    private final ExhibitState exhibitState;


    public ScrollPositionRestorer( JScrollPane scrollPane, ExhibitState exhibitState ) {
        Validator.requireNonNull( "scrollPane", scrollPane );
        Validator.requireNonNull( "exhibitState", exhibitState );

        this.scrollPane = scrollPane;
        this.exhibitState = exhibitState;
    }


    @Override
    public void run() {
        this.exhibitState.restorePosition( this.scrollPane );
    }

}
