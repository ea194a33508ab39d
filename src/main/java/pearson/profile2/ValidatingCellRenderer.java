/*
 * Wraps another cell renderer and changes only the foreground of the component it returns: black
 * by default, gray in the value column (index 2) when that cell is not editable, and red when a
 * custom row's stored value fails its validations. The checked value is looked up in the model's
 * data by the row's key, not taken from the value argument.
 */
package pearson.profile2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class ValidatingCellRenderer
implements TableCellRenderer
{
    private final TableCellRenderer delegate;
    final PropertyTablePanel owner;

    ValidatingCellRenderer(PropertyTablePanel o, TableCellRenderer delegate)
    {
        this.owner = o;
        this.delegate = delegate;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component c = this.delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        ProfileTableModel model = this.owner.getTableModel();
        Color foreground = (!model.isCellEditable(row, 2)) && (column == 2) ? Color.GRAY : Color.BLACK;
        Object v;
        if ((column == 2) && (model.isCustom(row)) && ((v = model.getData().get(model.getKeys().get(row))) != null) && (!this.owner.isValueValid(row, v)))
        {
            foreground = Color.RED;
        }
        c.setForeground(foreground);
        return c;
    }
}
