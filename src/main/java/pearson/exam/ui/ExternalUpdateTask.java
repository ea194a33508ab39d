/*
 * A Runnable that hands a stored input update to a legacy item component, wrapped in an event
 * marked as an external update with this task as its source.
 */
package pearson.exam.ui;

import pearson.input.InputDescriptor;
import pearson.input.InputEvent;

final class ExternalUpdateTask implements Runnable
{

	final InputDescriptor update;
	final LegacyComItemComponent scheduler;

	ExternalUpdateTask(LegacyComItemComponent scheduler, InputDescriptor update)
	{
		this.scheduler = scheduler;
		this.update = update;
	}

	@Override
	public void run()
	{
		ContextualEvent ce = new ContextualEvent(this, UpdateSource.EXTERNAL_UPDATE);
		this.scheduler.notifyInput(new InputEvent(ce, this.update));
	}

}
