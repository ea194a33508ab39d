package pearson.response2;

import java.awt.Component;

/**
 * Removes a choice button from its parent on the event dispatch thread when the choice buttons are hidden.
 */
final class RemoveFromParentTask implements Runnable
{
	private final boolean showChoiceButton;
	private final Component component;

	/**
	 * The flag and the component are captured here and passed unchanged to
	 * ChoiceButton.removeFromParent when the task runs.
	 */
	RemoveFromParentTask(final boolean showChoiceButton, final Component component)
	{
		this.showChoiceButton = showChoiceButton;
		this.component = component;
	}

	@Override
	public final void run()
	{
		ChoiceButton.removeFromParent(this.showChoiceButton, this.component);
	}
}
