package pearson.response2;

import pearson.input.TableInput;

/**
 * Pushes the filtered entries into the owner's list component. It reads controller.owner fields at run
 * time, not at construction.
 */
final class EntriesUpdateTask implements Runnable
{
	final TableInput entries;
	final FilterTask controller;

	EntriesUpdateTask( final FilterTask filter, final TableInput entries )
	{
		this.controller = filter;
		this.entries = entries;
	}

	@Override
	public final void run()
	{
		// The list component may be absent when the task runs, and then the entries are discarded.
		if ( controller.owner.listComponent != null )
			controller.owner.listComponent.setEntries( this.entries, controller.owner.input );
	}
}
