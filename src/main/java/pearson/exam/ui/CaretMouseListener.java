package pearson.exam.ui;

import com.dorlera.exam.module.ui.markup.MarkupRegion;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.Caret;

import org.apache.log4j.Logger;

/**
 * A {@code MouseAdapter} implementation used by {@code MarkupTextPane} to respond to mouse events
 * on behalf of components that are markup targets.
 *
 */
final class CaretMouseListener
        extends
        MouseAdapter {

    /**
     * The logging channel to which information concerning mouse inputs is to be sent.
     *
     */
    private static final Logger LOG = Logger.getLogger(CaretMouseListener.class);

    /**
     * The {@code MarkupTextPane} this object is concerned with.
     *
     */
    private final MarkupTextPane textPane;

    /**
     * A constructor specifying the {@code MarkupTextPane} this object is concerning with.
     *
     */
    CaretMouseListener(final MarkupTextPane textPane) {
        super();
        this.textPane = textPane;
    }

    /**
     * Produces an appropriate log message that conveys the general form of the specified event.
     *
     *
     * @param event       the event concerning which a description is required.
     * @param description the name of the occurring event.
     */
    public static void describeEvent(final MouseEvent event, final String description) {

        final Point point = event.getPoint();
        LOG.info(description + "(consumed? " + event.isConsumed() + ") at (" + point.getX() + ',' +
                point.getY() + ')');
    }

    @Override
    public final void mouseDragged(final MouseEvent event) {

        describeEvent(event, "mouseDragged");
        // Dragging moves only the dot, which extends the selection from the mark set on press.
        final int viewLocation = this.textPane.viewToModel(event.getPoint());
        final Caret caret = this.textPane.getCaret();
        caret.moveDot(viewLocation);
    }

    @Override
    public final void mousePressed(final MouseEvent event) {

        describeEvent(event, "mousePressed");
        // The controller is told a selection is starting before the caret moves to the press
        // point.
        this.textPane.getMarkupController().beginSelection();

        final int viewLocation = this.textPane.viewToModel(event.getPoint());
        final Caret caret = this.textPane.getCaret();
        caret.setDot(viewLocation);
    }

    @Override
    public final void mouseReleased(final MouseEvent event) {

        describeEvent(event, "mouseReleased");
        final int viewLocation = this.textPane.viewToModel(event.getPoint());
        final Caret caret = this.textPane.getCaret();
        caret.moveDot(viewLocation);
        final int pos = caret.getDot();
        final int mark = caret.getMark();

        // If there is a selection, process it
        if (pos != mark) {

            // Establish start and end of selection
            final int start = Math.min(pos, mark);
            // The region is ordered so that start is never greater than end, whichever way the
            // user dragged.
            final int end = Math.max(pos, mark);

            // Create a selection from the selection area
            final MarkupRegion selection = new MarkupRegion(start, end);
            final List<MarkupRegion> selections = new ArrayList<>(1);
            selections.add(selection);

            // Update the markup with the new selection
            this.textPane.getMarkupController().setSelection(selections);
        }
    }
}
