package pearson.response2;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers {@link Saveable}s to be called upon when responses should be
 * saved.
 * 
 */
public final class SaveResponseRegistry
{
	private final Collection<Saveable> saveResponses;

	public SaveResponseRegistry()
	{
		// Copy-on-write lets a Saveable add or remove registrations while notifySaveResponses
		// is iterating, without a ConcurrentModificationException.
		saveResponses = new CopyOnWriteArrayList<Saveable>();
	}

	public final void addSaveResponse(Saveable saveResponse)
	{
		saveResponses.add(saveResponse);
	}

	public final void notifySaveResponses()
	{
		// Iteration uses a snapshot, so registrations changed during a save take effect only on
		// the next call.
		for (Saveable saveMe : saveResponses)
			saveMe.save();
	}

	public final void removeSaveResponse(Saveable saveResponse)
	{
		saveResponses.remove(saveResponse);
	}
}
