package pearson.exhibit;

import java.awt.Point;
import java.util.Collection;

import pearson.exam.ui.ExhibitPage;

/**
 * Keeps the state of each exhibit by name: whether it is the active one, where it was scrolled to
 * and which page currently shows it.
 */
public interface ExhibitStateRegistry {

	/**
	 * @return whether a state is kept for the named exhibit.
	 */
	boolean containsKey(String exhibitName);

	/**
	 * @return the state of the named exhibit, or null if none is kept.
	 */
	ExhibitState getExhibitState(String exhibitName);

	/**
	 * Marks the named exhibit as active or not.
	 */
	void update(String exhibitName, boolean active);

	/**
	 * Records the view position of the named exhibit.
	 */
	void update(String exhibitName, Point viewPosition);

	/**
	 * Marks every exhibit as not active.
	 */
	void resetActiveExhibit();

	/**
	 * Makes sure a state is kept for the named exhibit and records the page that shows it.
	 */
	void setupExhibitState(ExhibitPage page, String exhibitName);

	/**
	 * Lets go of the pages recorded for all exhibits.
	 */
	void clearCachedPages();

	/**
	 * @return the first of the given exhibits that is active, or null if none is.
	 */
	String getActiveExhibit(Collection<String> exhibitNames);
}
