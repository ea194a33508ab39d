package pearson.exam.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import pearson.accommodations.HoverTable;
import pearson.window.ManagedWindow;
import vue.exam.core.util.HtmlUtil;

/**
 * Renders table cells that hold ManagedWindow values as HTML showing the window title. The title
 * is underlined only in the cell under the HoverTable's cursor. On each render it applies its
 * border and optional font, and it grows the table's row height to fit the cell; painting can
 * switch on anti-aliasing.
 */
final class FormattedCellRenderer extends DefaultTableCellRenderer
{

	private boolean antiAliasingEnabled;
	private Border cellBorder = new EmptyBorder(0, 0, 0, 0);
	private Font cellFont;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		ManagedWindow mw = (ManagedWindow) value;
		int screenCursorRow = ((HoverTable) table).getCurrentCursorRow();
		int screenCursorColumn = ((HoverTable) table).getCurrentCursorColumn();
		String windowTitle = mw.getTitle();
		StringBuilder sb = new StringBuilder();
		char[] windowTitleArr = windowTitle.toCharArray();
		// Each character is swapped for its HTML escape when the shared table has one, so markup
		// characters in a title show as text instead of being read as HTML.
		for (char c : windowTitleArr)
		{
			String escReplacement = HtmlUtil.HTML_ESCAPE_REPLACEMENTS
					.get(Character.valueOf(c));
			sb.append(escReplacement == null ? Character.valueOf(c)
					: escReplacement);
		}
		String escTitle = sb.toString();
		String cellVal = String.format("<html><u>%s</u></html>", escTitle);
		// The underlined form is kept only for the cursor cell; every other cell gets the plain
		// title.
		if (row != screenCursorRow || column != screenCursorColumn)
		{
			cellVal = String.format("<html>%s</html>", escTitle);
		}
		Component c = super.getTableCellRendererComponent(table, cellVal,
				isSelected, hasFocus, row, column);
		setBorder(this.cellBorder);
		if (this.cellFont != null)
		{
			setFont(this.cellFont);
			// The font is set on both the renderer and the table so the table's own measurements
			// use the same font as the cells.
			table.setFont(this.cellFont);
		}
		int preferredHeight = c.getPreferredSize().height;
		// Row height only grows: with a row height of 16 and a cell wanting 20, every row becomes
		// 20, and a later cell wanting 18 leaves it at 20.
		if (preferredHeight > table.getRowHeight())
		{
			table.setRowHeight(preferredHeight);
		}
		return c;
	}

	@Override
	public final void paintComponent(Graphics g)
	{
		// The hint is set before the superclass paints, so the text it draws is anti-aliased.
		if (this.antiAliasingEnabled)
		{
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}

	public final void setAntiAliasingEnabled(boolean enabled)
	{
		this.antiAliasingEnabled = enabled;
	}

	public final void setCellBorder(Border b)
	{
		this.cellBorder = b;
	}

	public final void setCellFont(Font f)
	{
		this.cellFont = f;
	}

}
