/*
 * Gives link-style components a hover look while the mouse is over them or while they hold
 * keyboard focus. It restores the default look when the mouse leaves or focus is lost. The focus
 * and mouse callbacks both route to the same two private style methods, which toggle the underline
 * on a FocusLabel and set the foreground from the style manager's content colors. Click, press and
 * release events are ignored. The two paths are independent, so moving the mouse off a focused
 * link removes the hover look even though the link still has focus.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Intercepts various mouse and focus events to manage the rendering of a link.
 */
public class HyperlinkHoverListener implements FocusListener, MouseListener {

    // ------------------------------------------------------------------------
    // Internal State
    // ------------------------------------------------------------------------
    private final vue.exam.driver.ui.controller.DisplayStyleManager lafController;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    /**
     * Initializes a new HoverListener.
     */
    public HyperlinkHoverListener(vue.exam.driver.ui.controller.DisplayStyleManager lafController) {
        Validator.requireNonNull("lafController", lafController);
        this.lafController = lafController;
    }

    // ------------------------------------------------------------------------
    // Interface FocusListener
    // ------------------------------------------------------------------------

    @Override
    public void focusGained(FocusEvent e) {
        // Keyboard focus shows the same look as a mouse hover, so links reached by tabbing are
        // highlighted too.
        applyHoverStyle(e.getComponent());
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Losing focus resets the look even if the mouse is still over the component.
        applyDefaultStyle(e.getComponent());
    }

    // ------------------------------------------------------------------------
    // Interface MouseListener
    // ------------------------------------------------------------------------

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        applyHoverStyle(e.getComponent());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving with the mouse resets the look even if the component still holds focus.
        applyDefaultStyle(e.getComponent());
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    private void applyDefaultStyle(final Component component) {
        // Only a FocusLabel has an underline to toggle; any other component just gets the color
        // change.
        if (component instanceof pearson.swing2.FocusLabel) {
            ((pearson.swing2.FocusLabel) component).setUnderlineEnabled(false);
        }

        // The color is looked up on every event, so a look-and-feel change shows on the next hover
        // or focus change.
        component.setForeground(lafController.getContentColor(vue.exam.driver.ui.controller.UIColorRole.FOREGROUND));
    }

    private void applyHoverStyle(final Component component) {
        if (component instanceof pearson.swing2.FocusLabel) {
            ((pearson.swing2.FocusLabel) component).setUnderlineEnabled(true);
        }

        // The rollover color is used instead of the plain foreground.
        component.setForeground(lafController.getContentColor(vue.exam.driver.ui.controller.UIColorRole.ROLLOVER_FOREGROUND));
    }

}
