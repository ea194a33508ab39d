/*
 * Lets the keyboard follow the left label's hyperlink by forwarding a pressed space or Enter key
 * to the bar's hyperlink dispatcher.
 */
package vue.exam.driver.ui.frame.component.proto;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class HyperlinkKeyListener
    implements KeyListener
{
    final ToggleBar toggleBar;


    HyperlinkKeyListener(final ToggleBar xFlag)
    {
        this.toggleBar = xFlag;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public final void keyPressed( final KeyEvent xEvent)
    {
        final char keyChar = xEvent.getKeyChar();
        // VK_SPACE and VK_ENTER equal the space and newline characters, so the key character can
        // be compared with them directly.
        if (keyChar == KeyEvent.VK_SPACE || keyChar == KeyEvent.VK_ENTER) {
            // Listeners never see this null command: the dispatcher ignores the incoming event and
            // builds its own from the toggle button's action command.
            toggleBar.hyperlinkDispatcher.actionPerformed( new ActionEvent( xEvent.getComponent(), xEvent.getID(), null));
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
