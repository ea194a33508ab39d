package pearson.response2;

import javax.swing.text.BadLocationException;

/**
 * Used in EssayController to limit the essay to no more than 50000 characters
 */
final class MaxCharactersTask implements Runnable
{
	/**
	 * Position after which text is removed from the document
	 */
	final int start;
	
	/**
	 * Number of characters to remove
	 */
	final int end;
	
	/**
	 * The length of the entered text
	 */
	final int maxLength;
	
	/**
	 * Hook to the class we're working for
	 */
	final EssayController owner;
	
	/**
	 * Construct for the given controller scope
	 * 
	 * @param parent owning essay controller whose document needs to have characters removed
	 * @param start position after which text is removed from the document
	 * @param end number of characters to remove
	 * @param maxLength the length of the entered text
	 */
	MaxCharactersTask(final EssayController parent, final int start, final int end, final int maxLength)
	{
		this.owner = parent;
		this.start = start;
		this.end = end;
		this.maxLength = maxLength;
	}
	
	@Override public final void run()
	{
		try
		{
			// Removes end characters starting at start + 1. A BadLocationException skips both the
			// log entry and the dialog.
			this.owner.textComponent.getTextPane().getDocument().remove(start + 1, end);
			this.owner.textComponent.getTextPane().getDocument();
			EssayController.logger.warn("Since the text entered length " + maxLength + " is greater than maximum length of 50000"
					+ ", the portion of the text from position " + (start + 1) + " to position " + (maxLength - 1) + " is removed");
			// The dialog is opened only after the removal has succeeded.
			this.owner.dialogFactory.makeOkInformationDialog("MaxCharacters").open();
		}
		catch (BadLocationException e)
		{
			//Give up this alert and return.
			return;
		}
	}
	
}
