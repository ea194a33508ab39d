/*
 * Lets the space key choose an option: while the owner is mutable, a typed space makes every
 * option containing the source component simulate input. Options are scanned under the owner's
 * lock, as the click listener does.
 */
package pearson.response2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class SpaceBarListener extends KeyAdapter
{
    final MultipleChoiceResponse owner;

    SpaceBarListener(final MultipleChoiceResponse owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void keyTyped(final KeyEvent event)
    {
        // VK_SPACE cast to char is the space character itself.
        if (this.owner.isMutable() && event.getKeyChar() == (char) KeyEvent.VK_SPACE)
        {
            final Object source = event.getSource();
            synchronized (this.owner.lock)
            {
                for (final InputControl control : this.owner.options)
                {
                    if (control.containsComponent(source))
                    {
                        control.simulateInput(this.owner);
                    }
                }
            }
           
        }
    } // keyTyped()
} // class SpaceBarListener
