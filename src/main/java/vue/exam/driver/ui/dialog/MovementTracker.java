package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

/**
 * Once the dialog has moved away from its recorded origin, the flag stays set until reset is
 * called.
 */
public class MovementTracker extends ComponentAdapter {

    private int originalX;

    private int originalY;

    private JDialog dialog;

    private boolean moved = false;

    private boolean cascaded = false;

    /**
     * Creates a new MovementTracker object.
     *
     * @param dialog
     *            The dialog to track movement for.
     *
     * @param originalX
     *            The original X position of the dialog
     *
     * @param originalY
     *            The original Y position of the dialog
     *
     * @param cascaded Whether the dialogs should be cascaded.
     */
    public MovementTracker(JDialog dialog, int originalX, int originalY, boolean cascaded) {
        this.dialog = dialog;

        this.originalX = originalX;
        this.originalY = originalY;

        this.cascaded = cascaded;
    }

    /**
     * Compares the X and Y positions of the dialog to see if it has been moved.
     *
     * @param componentEvent A component event to process.
     */
    @Override
    public void componentMoved(ComponentEvent componentEvent) {
        // Null events or components are ignored rather than throwing.
        if ((componentEvent != null) && (componentEvent.getComponent() != null)) {
            final Component rawComponent = componentEvent.getComponent();
            int newX = rawComponent.getX();
            int newY = rawComponent.getY();

            // After the flag is set, later moves are not compared. Moving back to the origin does
            // not clear it.
            if (!moved) {
                if (originalX != newX || originalY != newY) {
                    moved = true;
                }
            }
        }
    }

    /**
     * Returns whether the dialog has moves.
     *
     * @return True if the dialog has moved.
     */
    public boolean isMoved() {
        return moved;
    }

    /**
     * Resets the movement flag and sets the new location for the originalX and
     * originalY to the current location.
     */
    public void reset() {
        // The origin is only rebased when a move was recorded, so calling reset on an unmoved
        // dialog keeps the first origin.
        if (isMoved()) {
            originalX = dialog.getX();
            originalY = dialog.getY();

            moved = false;
        }
    }

    /**
     * Whether this movement tracker is "cacading" or not.
     *
     * @return True if this movement tracker is "cascading".
     */
    public boolean isCascadedMode() {
        return cascaded;
    }
}
