package pearson.keyaction;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.ListIterator;

import javax.swing.KeyStroke;

import pearson.response2.ResponseComponent2;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Walks response controllers backwards by reusing the forward action's flow and overriding only
 * the two lookup hooks.
 */
public class FocusPreviousResponseAction
extends FocusNextResponseAction
{

    public FocusPreviousResponseAction(Sequencer sequencer)
    {
        super(sequencer);
    }

    @Override
    public KeyStroke getKeystroke()
    {
        // Shift added to the forward action's Ctrl+R key, so Ctrl+Shift+R moves backwards.
        return KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK);
    }

    @Override
    protected final ResponseComponent2 findNextController(ResponseComponent2[] controllers)
    {
        // Default when no controller has focus, or when the focused one is already first: wrap to
        // the last controller.
        ResponseComponent2 next = controllers[controllers.length - 1];

        // Find the controller before the controller with focus
        // and the last controller if no controller has focus.
        ListIterator<ResponseComponent2> iter = Arrays.asList(controllers).listIterator(
                        controllers.length);
        // Starts past the end, so the first previous() returns the last element.
        while (iter.hasPrevious())
        {
            ResponseComponent2 controller = iter.previous();
            if (!controller.isFocusedController()) // skip controllers without focus
            {
                continue;
            }

            // we found the current focused controller
            // the next one will be the one before it
            if (iter.hasPrevious())
            {
                // A second previous() on the same iterator steps to the element just before the
                // focused controller.
                next = iter.previous();
            }
            break;
        }

        return next;
    }
    @Override
    protected final ResponseComponent2 findFirstController(
                    ResponseComponent2[] controllers)
    {
        // Going backwards, the last controller is "first", so the beep in actionPerformed fires on
        // wrapping.
        return controllers[controllers.length - 1];
    }


    private static final long serialVersionUID = -2310891912783831755L;
}
