package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * The mouse event listener for handling hover events.
 */
final class ButtonHoverListener implements MouseListener
{
	/**
	 * The controller which handles user interface style for the view.
	 */
	private final DisplayStyleManager displayStyleManager;

	/**
	 * Constructor. Provides access to the user interface controller.
	 * @param aController the user interface controller
	 */
	ButtonHoverListener(final DisplayStyleManager aController)
	{
		Validator.requireNonNull("controller", aController);
		this.displayStyleManager = aController;
	}

	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		//  Empty because it is not necessary to perform any actions
	}

	@Override
	public final void mousePressed(final MouseEvent e)
	{
		//  Empty because it is not necessary to perform any actions
	}

	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		//  Empty because it is not necessary to perform any actions
	}

	@Override
	public final void mouseEntered(final MouseEvent e)
	{
		// The rollover colour is applied to whichever component fired the event, so one listener
		// can serve many buttons.
		e.getComponent().setForeground(this.displayStyleManager.getPrimaryColor(UIColorRole.ROLLOVER_FOREGROUND));
	}

	@Override
	public final void mouseExited(final MouseEvent e)
	{
		// This restores the primary text colour, not the colour the component had before entering,
		// so any other foreground set earlier is lost.
		e.getComponent().setForeground(this.displayStyleManager.getPrimaryTextColor());
	}
}
