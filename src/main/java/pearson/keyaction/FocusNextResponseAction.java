package pearson.keyaction;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.KeyStroke;

import pearson.response.Item;
import pearson.response2.ResponseComponent2;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Ctrl+R cycles focus forward through the current item's response controllers and beeps on
 * wrapping; subclasses change the direction through the two protected hooks.
 */
public class FocusNextResponseAction extends BaseAction
{
    public FocusNextResponseAction(Sequencer sequencer)
    {
        super();
        this.sequencer = sequencer;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // No current item means nothing to focus.
        Item currentItem = sequencer.getCurrentItem();
        if (currentItem == null)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        ResponseComponent2[] controllers = currentItem.getResponseControllers();
        // An empty array, or a null first entry, means there are no usable controllers; later null
        // entries are not checked.
        if (controllers.length <= 0 || controllers[0] == null)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // Tracks only whether any controller had focus; it separates the first press from a wrap.
        ResponseComponent2 focusedController = null;
        for (ResponseComponent2 controller : controllers)
        {
            if (controller.isFocusedController())
            {
                // we found the current focused controller
                focusedController = controller;
                break;
            }
        }

        ResponseComponent2 next = findNextController(controllers);
        ResponseComponent2 first = findFirstController(controllers);
        // if the 'first' and the 'next' controller are the same and
        // we had a focused controller play the beep sound.
        // Play the system Beep sound when all the response components are accessed
        if (first.equals(next) && focusedController != null)
        {
            Toolkit.getDefaultToolkit().beep();
        }
        next.requestFocus();
    }

    @Override
    public KeyStroke getKeystroke()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_DOWN_MASK);
    }

    /**
     * Hook returning the controller after the focused one, wrapping to the first; subclasses
     * reverse it.
     */
    protected ResponseComponent2 findNextController(ResponseComponent2[] controllers)
    {
        // Default when nothing has focus or the focused controller is the last one.
        ResponseComponent2 next = controllers[0];

        // Find the controller after the controller with focus
        // and the first controller if no controller has focus.
        Iterator<ResponseComponent2> iter = Arrays.asList(controllers).iterator();
        while (iter.hasNext())
        {
            ResponseComponent2 controller = iter.next();
            if (!controller.isFocusedController()) // skip controllers without focus
            {
                continue;
            }

            // we found the current focused controller
            // the next one will be the one after it
            if (iter.hasNext())
            {
                next = iter.next();
            }
            break;
        }
        return next;
    }

    /**
     * Must match the controller that findNextController gives after wrapping, so the wrap beep is
     * detected.
     */
    protected ResponseComponent2 findFirstController(
                    ResponseComponent2[] controllers)
    {
        return controllers[0];
    }


    private static final long serialVersionUID = -8469456698912463033L;
    private final Sequencer sequencer;
}
