package pearson.navigator;

import com.dorlera.util.Validator;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import pearson.event2.DefaultJumpEvent;

import vue.exam.core.state.DeliveryStateMachine;

/**
 * RowActivationListener is a listener that listens, via the event dispatch thread, for mouse or key events that
 * activate a table row and create a JumpEvent to preform that nav jump.
 * 
 * 
 */
public final class RowActivationListener extends MouseAdapter implements KeyListener
{
	/**
	 * The nav state machine for the current page.
	 */
	private final DeliveryStateMachine navStateMachine;

	/**
	 * The table that activates a row.
	 */
	private final JTable table;

	/**
	 * Creates a listener for the specified table and fires events to the specified nav state machine.
	 * 
	 * @param jTable
	 *            The table that registers and activates a row change, cannot be null.
	 * @param stateMachine
	 *            The nav state machine for the table, cannot be null.
	 */
	public RowActivationListener(JTable jTable, DeliveryStateMachine stateMachine)
	{
		Validator.requireNonNull("table", jTable);
		Validator.requireNonNull("navStateMachine", stateMachine);

		table = jTable;
		navStateMachine = stateMachine;
	}

	/**
	 * Performs a JumpEvent if a space key is pressed while a row is selected.
	 * 
	 * @param e
	 *            The key event that is verified on the event dispatch thread.
	 */
	@Override
	public final void keyPressed(KeyEvent e)
	{
		Validator.requireNonNull("e", e);

		if (e.getKeyCode() == KeyEvent.VK_SPACE)
		{
			activateRow();
		}
	}

	/**
	 * Unused.
	 * 
	 * @param e
	 *            The key event that is unused.
	 */
	@Override
	public final void keyReleased(KeyEvent e)
	{
		// Stub.
	}

	/**
	 * Unused.
	 * 
	 * @param e
	 *            The key event that is unused.
	 */
	@Override
	public final void keyTyped(KeyEvent e)
	{
		// Stub.
	}

	/**
	 * Performs a JumpEvent when a mouse is clicked on a selected row.
	 * 
	 * @param e
	 *            The mouse event that is verified on the event dispatch thread.
	 */
	@Override
	public final void mouseClicked(MouseEvent e)
	{
		Validator.requireNonNull("e", e);

		activateRow();
	}

	/**
	 * Gets the journal index of the row that was just activated events to perform a JumpEvent to that log entry in the
	 * items portion of the log.
	 */
	private void activateRow()
	{
		// A row is activated only when the selection is in column 0; clicks and spaces in any
		// other column are ignored.
		if (table.getSelectedColumn() == 0)
		{
			NavigatorTableModel model = (NavigatorTableModel) table.getModel();
			// Uses the selected row index directly as a model index, so the view must not be
			// sorted or filtered separately from the model.
			NavigatorRow row = model.getRowEntry(table.getSelectedRow());
			// The row must hold a non-null Integer journal index, otherwise unboxing throws.
			int journalIndex = (Integer) row.getEntry(NavigatorColumn.ITEM_JOURNAL_INDEX);
			// The jump is queued with the state machine rather than processed inside this input
			// event.
			navStateMachine.processLater(new DefaultJumpEvent(journalIndex));
		}
	}
}
