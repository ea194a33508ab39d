package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import pearson.response.ExhibitViewState;

/** Used to facilitate sequencing control and limitations based on an item's specified exhibits. */
final class ExhibitTracker
{
	private final Map<String, pearson.response.ExhibitViewState> exhibits = new HashMap<>();

	private final boolean mustViewByDefault;

	/**
	 * The default applies only to exhibits that arrive without their own must-view setting.
	 */
	ExhibitTracker(boolean mustViewByDefault)
	{
		this.mustViewByDefault = mustViewByDefault;
	}

	/** Returns true if all registered exhibits have been viewed in their entirety. */
	public final boolean isAllExhibitsViewed()
	{
		// Exhibits whose must-view flag is still null are skipped, so they never block completion.
		for (ExhibitViewState state : exhibits.values())
		{
			Boolean mustViewCompletely;
			if ((mustViewCompletely = state.isMustViewCompletely()) != null)
			{
				// If the state must be viewed completely and not yet been, return false.
				if (Boolean.TRUE.equals(mustViewCompletely) && !state.isViewedCompletely())
				{
					return false;
				}
			}
		}
		return true;
	}

	/** Registers an exhibit view state with the specified exhibit identifier.
	 * @param exhibit Must not be null.
	 */
	public final void registerExhibit(ExhibitViewState exhibit)
	{
		Validator.requireNonNull("exhibitViewedState", exhibit);
		// An unset flag takes the tracker default, so the stored state always carries a flag.
		if (exhibit.isMustViewCompletely() == null)
		{
			exhibit.setMustViewCompletely(mustViewByDefault);
		}
		final String exhibitID = exhibit.getExhibitID();
		final ExhibitViewState existing;
		if ((existing = exhibits.get(exhibitID)) == null)
		{
			exhibits.put(exhibitID, exhibit);
		}
		else
		{
			// Registering the same identifier twice can only tighten the rule: once an exhibit
			// must be viewed completely, a later registration cannot relax it.
			if (!existing.isMustViewCompletely())
			{
				existing.setMustViewCompletely(exhibit.isMustViewCompletely());
			}
		}
	}

	/** Sets the exhibit with the given exhibit identifer viewed status to true.
	 * @param exhibitID Identifer of the registered exhibit. If the exhibit
	 *                  identifer is not registered, an attempt to set it to viewed is an error.
	 *
	 * @throws IllegalStateException if the given exhibit identifier is not registered.
	 */
	public final void setExhibitViewed(String exhibitID)
	{
		// Viewing an unregistered exhibit is rejected rather than silently adding it.
		if (!exhibits.containsKey(exhibitID))
		{
			throw new IllegalStateException("Exhibit [" + exhibitID + "] not registered, cannot set to viewed.");
		}
		exhibits.get(exhibitID).setViewedCompletely(true);
	}
}
