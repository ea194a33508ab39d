/*
 * Listens for typing in the property table while a value-column cell (index 2) is being edited: it
 * notifies every modification listener of the panel, then queues an EditorRefresher with
 * invokeLater so the editor's color is updated after the current key event has been handled.
 */
package pearson.profile2;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;

import javax.swing.SwingUtilities;

final class EditKeyListener
implements KeyListener
{
    final PropertyTablePanel editor;

    EditKeyListener(PropertyTablePanel editor)
    {
        this.editor = editor;
    }

    @Override
    public final void keyPressed(KeyEvent evt)
    {
    }

    @Override
    public final void keyReleased(KeyEvent evt)
    {
    }

    @Override
    public final void keyTyped(KeyEvent evt)
    {
        if (this.editor.table.getEditingColumn() == 2)
        {
            for (Iterator iterator = this.editor.listeners.iterator(); iterator.hasNext();)
            {
                ModifiedListener ml = (ModifiedListener) iterator.next();
                ml.modified();
            }
            Runnable refresh = new EditorRefresher(this);
            SwingUtilities.invokeLater(refresh);
        }
    }
}
