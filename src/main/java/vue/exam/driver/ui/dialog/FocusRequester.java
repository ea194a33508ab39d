/*
 * Focus listener that, whenever its source gains focus, asks the wrapped option dialog button to
 * take focus within its window, and ignores focus loss.
 */
package vue.exam.driver.ui.dialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusRequester implements FocusListener
{
	final OptionDialogButton component;

	FocusRequester(final OptionDialogButton component)
	{
		this.component = component;
	}
	
	@Override
	public final void focusGained(final FocusEvent fe)
	{
		component.requestFocusInWindow();
	}

	@Override
	public final void focusLost(final FocusEvent fe)
	{
		
	}
}
