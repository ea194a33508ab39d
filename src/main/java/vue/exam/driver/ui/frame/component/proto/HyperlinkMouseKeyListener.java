/*
 * Turns clicks and space key presses on a component into ActionEvents that carry the toggle
 * button's current action command, and hands each one to the given action. ToggleBar's constructor
 * registers it as a mouse listener on the left label, with the hyperlink dispatcher as the action.
 * A click there therefore runs the dispatcher's busy check, recolouring and listener notification.
 */
package vue.exam.driver.ui.frame.component.proto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class HyperlinkMouseKeyListener
    implements KeyListener, MouseListener
{
    /**
     * Each converted event goes here; an ActionDispatcher ignores the event's source, id and
     * command and fires its own.
     */
    private final ActionListener action;

    final ToggleBar toggleBar;


    HyperlinkMouseKeyListener(final ToggleBar xFlag, final ActionListener xAction)
    {
        this.toggleBar = xFlag;
        this.action = xAction;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public final void mouseClicked( final MouseEvent xEvent)
    {
        // The id is copied from the mouse event rather than being ACTION_PERFORMED, and the
        // command is read on every click. A double click arrives here twice, with click counts 1
        // and 2, and both are forwarded.
        final ActionEvent event = new ActionEvent( xEvent.getSource(), xEvent.getID(), toggleBar.toggleButton.getActionCommand());

        action.actionPerformed( event);
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public final void mouseEntered( final MouseEvent xEvent)
    {
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public final void mouseExited( final MouseEvent xEvent)
    {
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public final void mousePressed( final MouseEvent xEvent)
    {
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public final void mouseReleased( final MouseEvent xEvent)
    {
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public final void keyPressed( final KeyEvent xEvent)
    {
        final char keyChar = xEvent.getKeyChar();
        // Only space is checked here, not Enter.
        if (keyChar == KeyEvent.VK_SPACE) {
            final ActionEvent event = new ActionEvent( xEvent.getSource(), xEvent.getID(), toggleBar.toggleButton.getActionCommand());

            action.actionPerformed( event);
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public final void keyReleased( final KeyEvent xEvent)
    {
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public final void keyTyped( final KeyEvent xEvent)
    {
    }
}
