package pearson.swing3;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * <p>Formats and decorates UI components with application
 * standards.</p>
 */
public final class ComponentFactory {
	/** An empty inset specification. */
	public static final Insets NO_INSETS = new Insets(0, 0, 0, 0);
	/**
	 * Foreground shared by buttons, check boxes, labels and table headers built here.
	 */
	private static final Color ACCENT_COLOR = new Color(25,105,166);
	/** Padding inset specification. */
	public static final Insets PADDED_INSETS = new Insets(2,2,2,2);

	/**
	 * <p>Create and return a new button with standard formatting.
	 * Optional defaults for icon, tooltip and listener.</p>
	 *
	 * @param text    Label for button (null throws IllegalArgumentException).
	 * @param tooltip Optional default for tooltip.
	 * @param icon    Optional default for icon.
	 * @param action  Optional default for action listener.
	 * @return Button created from parameters and default formatting.
	 */
	public static JButton createButton(final String text, final String tooltip,
									   final ImageIcon icon, final ActionListener action)
	{
		// Rejects null text up front instead of creating an unlabeled button.
		if(text == null) throw new IllegalArgumentException("Null: text");
		final JButton jButton = new JButton(text);
		jButton.setForeground(ACCENT_COLOR);
		setTooltip(jButton, tooltip);
		// Null icon or action leaves the button without one rather than failing.
		if(icon != null) jButton.setIcon(icon);
		if(action != null) jButton.addActionListener(action);
		return jButton;
	}

	/**
	 * <p>Create check box for text and tool tip.</p>
	 *
	 * @param text Text for check box.
	 * @param tip  Text for tool tip.
	 * @return Formatted check box.
	 */
	public static JCheckBox createCheckBox(final String text, final String tip) {
		final JCheckBox jCheckBox = new JCheckBox(text);
		setTooltip(jCheckBox, tip);
		jCheckBox.setForeground(ACCENT_COLOR);
		return jCheckBox;
	}

	/**
	 * <p>Create a list with a tool tip.</p>
	 *
	 * @param tooltip Text to display when mouse hovers over list.
	 * @param data    Reference to an array of objects to display in the list.
	 * @return Formatted jList with data.
	 */
	public static JList createList(final String tooltip, final Object[] data)
	{
		final JList jList = new JList();
		setTooltip(jList, tooltip);
		// The list shows the given array's elements in order.
		jList.setListData(data);
		return jList;
	}

	/**
	 * <p>Create label with text, icon and tooltip.</p>
	 *
	 * @param text    Label for button (null throws IllegalArgumentException).
	 * @param icon    Optional default for icon.
	 * @param tooltip Optional default for tooltip.
	 */
	public static JLabel createLabel(final String text,
									 final ImageIcon icon,
									 final String tooltip)
	{
		if(text == null) throw new IllegalArgumentException("Null: text");
		final JLabel jLabel = new JLabel(text);
		jLabel.setForeground(ACCENT_COLOR);
		setTooltip(jLabel, tooltip);
		if(icon != null) jLabel.setIcon(icon);
		return jLabel;
	}

	/**
	 * <p>Create a spinner for the specified model, column width and change listeners.</p>
	 *
	 * @param model     Model to be used for spinner.
	 * @param numColumns Width of spinner in columns; only applied if positive.
	 * @param tooltip   Tooltip for spinner.
	 * @param listeners Array of change listeners to be used for spinner.
	 * @return Spinner for each model and column width.
	 */
	public static JSpinner createSpinner(SpinnerModel model,
										 int numColumns,
										 String tooltip,
										 ChangeListener... listeners)
	{
		// Unlike other factory methods, a null model raises NullPointerException.
		if(model == null) throw new NullPointerException("Null: model");
		JSpinner spinner = new JSpinner(model);
		// The cast assumes the spinner's editor is a DefaultEditor; a zero or negative column
		// count keeps the editor's default width.
		if(numColumns > 0) ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setColumns(numColumns);
		// Listeners are added in the given order; with no varargs nothing is added.
		for(ChangeListener listener : listeners) spinner.addChangeListener(listener);
		setTooltip(spinner, tooltip);
		return spinner;
	}

	/**
	 * <p>Create a single-selection table that fills its viewport height.</p>
	 */
	public static JTable createTable(final AbstractTableModel tableModel) {
		// Single selection lets at most one row be selected at a time.
		JTable jTable = new FillViewportTable(tableModel);
		jTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final JTableHeader header = jTable.getTableHeader();
		header.setForeground(ACCENT_COLOR);
		return jTable;
	}

	/**
	 * <p>Create text field with tool tip.</p>
	 *
	 * @param tooltip Text tool tip
	 * @param isEditable True/False whether text field is editable.
	 * @return Formatted text field with optional tool tip.
	 */
	public static JTextField createTextField(final String tooltip, final boolean isEditable) {
		final JTextField jTextField = new JTextField();
		setTooltip(jTextField, tooltip);
		jTextField.setEditable(isEditable);
		return jTextField;
	}

	/**
	 * <p>Set tool tip, if present.</p>
	 *
	 * @param jComponent Component to tool tip.
	 * @param tooltip    Text to be used for tool tip (no tool tip if null or empty.)
	 */
	private static void setTooltip(final JComponent jComponent, final String tooltip) {
		if (jComponent == null) throw new IllegalArgumentException("Null: jComponent");
		// Empty or null tooltips leave any existing tooltip untouched rather than clearing it.
		if(tooltip != null && tooltip.length() > 0) jComponent.setToolTipText(tooltip);
	}
}
