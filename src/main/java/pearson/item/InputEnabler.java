package pearson.item;

/**
 * Hands the input enabled flag of an item controller to its response controllers on the event dispatch thread.
 */
final class InputEnabler
	implements Runnable
{

	/**
	 * the item controller that owns this instance
	 */
	final ItemController owner;

	/**
	 * @param itemController the item controller that owns this instance
	 */
	InputEnabler(final ItemController itemController)
	{
		this.owner = itemController;
	}

	@Override
	public final void run()
	{
		for (pearson.response2.ResponseComponent2 controller : this.owner.responseControllers)
		{
			controller.setInputEnabled(this.owner.inputEnabled);
		}
	}
}
