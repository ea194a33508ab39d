package pearson.response2;

import pearson.input.InputEvent;

import vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper.ItemUpdateEvent;

/**
 * Commits the input of an {@link InputEvent} through its
 * {@link ExternalItemController}.
 */
final class InputDispatchTask implements Runnable
{

	final InputEvent event;
	final ExternalItemController owner;

	InputDispatchTask(ExternalItemController owner, InputEvent event)
	{
		this.owner = owner;
		this.event = event;
	}

	@Override
	public final void run()
	{
		// The ItemUpdateEvent is posted even if commitResponse throws, so listeners still see the input;
		// the exception still propagates afterwards.
		try
		{
			// commit the input
			owner.commitResponse(owner.inputComponentIndex, event.getInput());
		}
		finally
		{
			// post the event whether or not the commit succeeded
			if (owner.eventBus != null)
				owner.eventBus.post(new ItemUpdateEvent(event.getSource()));
		}
	}

}
