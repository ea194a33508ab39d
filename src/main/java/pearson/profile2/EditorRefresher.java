/*
 * Recolors the active cell editor's text by the same rules ValidatingCellRenderer applies to
 * stored values: gray when the row's value cell is not editable, black otherwise, and red when a
 * custom row's text fails its validations. Editors that are not text fields are left alone.
 */
package pearson.profile2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTextField;

final class EditorRefresher
implements Runnable
{
    final EditKeyListener editor;

    EditorRefresher(EditKeyListener listener)
    {
        this.editor = listener;
    }

    @Override
    public final void run()
    {
        PropertyTablePanel pt = this.editor.editor;
        int row = this.editor.editor.table.getEditingRow();
        Component c = this.editor.editor.table.getEditorComponent();
        if ((c instanceof JTextField))
        {
            // The raw text, not a converted value, is what the validations receive.
            Object v = ((JTextField) c).getText();
            ProfileTableModel model = pt.getTableModel();
            Color foreground = model.isCellEditable(row, 2) ? Color.BLACK : Color.GRAY;
            if ((model.isCustom(row)) && (v != null) && (!pt.isValueValid(row, v)))
            {
                foreground = Color.RED;
            }
            c.setForeground(foreground);
            c.repaint();
        }
    }
}
