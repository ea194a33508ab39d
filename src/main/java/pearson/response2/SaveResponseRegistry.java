package pearson.response2;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers {@link SaveResponse}s to be called upon when responses should be
 * saved.
 * 
 */
public final class SaveResponseRegistry
{
	private final Collection<SaveResponse> saveResponses;

	public SaveResponseRegistry()
	{
		// Copy-on-write lets a SaveResponse add or remove registrations while notifySaveResponses
		// is iterating, without a ConcurrentModificationException.
		saveResponses = new CopyOnWriteArrayList<SaveResponse>();
	}

	public final void addSaveResponse(SaveResponse saveResponse)
	{
		saveResponses.add(saveResponse);
	}

	public final void notifySaveResponses()
	{
		// Iteration uses a snapshot, so registrations changed during a save take effect only on
		// the next call.
		for (SaveResponse saveMe : saveResponses)
			saveMe.save();
	}

	public final void removeSaveResponse(SaveResponse saveResponse)
	{
		saveResponses.remove(saveResponse);
	}
}
