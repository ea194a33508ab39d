package pearson.exam.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import pearson.input.FormattedKeyValueInput;

/**
 * Renders the values of a drop-down response as HTML, colored by the strategy that fits the
 * cell's selection and the view's enabled state.
 */
final class ValueCellRenderer extends JLabel implements ListCellRenderer
{

	private static final long serialVersionUID = 1L;

	/**
	 * the view whose values this instance renders
	 */
	private final DropDownResponseView owner;

	private boolean antiAliasingEnabled;

	ValueCellRenderer(final DropDownResponseView view)
	{
		this.owner = view;
		// A JLabel is transparent by default; it is made opaque so the background set by the color
		// strategy is painted.
		setOpaque(true);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// Values are FormattedKeyValueInputs whose value may carry HTML markup; anything else is
		// shown by its string form.
		String text = (value instanceof FormattedKeyValueInput) ? ((FormattedKeyValueInput) value).getValue()
				: String.valueOf(value);
		// The text is always wrapped as HTML, so a '<' in a plain value is also read as markup.
		setText("<html>" + text + "</html>");
		setFont(list.getFont());
		setEnabled(list.isEnabled());
		setComponentOrientation(list.getComponentOrientation());
		// The colors depend on the view's enabled flag as well as on the selection.
		ColorStrategyFactory.getColorStrategy(isSelected, this.owner.enabled).setColors(this, list);
		// The same label serves every cell, so each property is set again on every call.
		return this;
	}

	@Override
	public final void paintComponent(Graphics g)
	{
		// The hint is set before the label paints its text, so it applies to that text.
		if (this.antiAliasingEnabled)
		{
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}

	public final void setAntiAliasingEnabled(boolean enabled)
	{
		this.antiAliasingEnabled = enabled;
		// Repaints so the new setting shows without waiting for another change.
		repaint();
	}
}
