package pearson.exam.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders cells like the default renderer and sets each cell's tooltip to the same text the cell
 * displays.
 */
final class TooltipCellRenderer extends DefaultTableCellRenderer
{

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int rowIndex, int colIndex)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				rowIndex, colIndex);
		String comp = getText();
		setToolTipText(comp);
		return this;
	}

}
