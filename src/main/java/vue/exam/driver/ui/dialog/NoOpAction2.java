package vue.exam.driver.ui.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that does nothing and is used to mask other actions.
 */
final class NoOpAction2 extends AbstractAction
{
	/**
	 * For serialization.
	 */
	private static final long serialVersionUID = -578964140846308086L;
	/**
	 * The text pane.
	 */
	final ScratchPadTextPane textPane;

	/**
	 * Constructor.
	 * @param aTextPane the text pane
	 */
	NoOpAction2(final ScratchPadTextPane aTextPane)
	{
		super();
		this.textPane = aTextPane;
	}

	/**
	 * The action is bound in place of another so that its key does nothing. The pane reference is
	 * kept but never used here.
	 */
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		//  Empty because it simply does nothing
	}

	//  Makes cloning publicly available
	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		// clone is public here so that callers outside the hierarchy can copy the action.
		return super.clone();
	}
}
