package pearson.exhibit;

import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Value class for exhibit window state. Holds position and size of window, list of opened exhibits,
 * and which exhibit is currently active (the active tab of the TabbedPane).
 */
public class ExhibitWindowState {
	private List<String> exhibits = new ArrayList<String>();

	private String activeExhibit;

	private boolean displayed;

	private Point location;

	private Dimension size;

	ExhibitWindowState() {
	}

	public String getActiveExhibit() {
		return this.activeExhibit;
	}

	/**
	 * @return unmodifiable List of all exhibits showed by this window.
	 */
	public List<String> getExhibits() {
		return Collections.unmodifiableList(this.exhibits);
	}

	public Point getLocation() {
		return this.location;
	}

	public Dimension getSize() {
		return this.size;
	}

	public boolean isDisplayed() {
		return this.displayed;
	}

	/**
	 * Rejects null, so once set the active exhibit can only be replaced, never cleared.
	 */
	public void setActiveExhibit(String activeExhibitName) {
		Validator.requireNonNull("activeExhibit", (Object) activeExhibitName);
		this.activeExhibit = activeExhibitName;
	}

	public void setDisplayed(boolean displayed) {
		this.displayed = displayed;
	}

	/**
	 * The list is copied, so later changes to the caller's list do not show here. The first name
	 * becomes active only if none is set yet; an empty list then throws from get(0).
	 */
	public void setExhibits(List<String> exhibitNames) {
		Validator.requireNonNull("exhibitNames", (Object) exhibitNames);
		this.exhibits.clear();
		this.exhibits.addAll(exhibitNames);
		if (this.activeExhibit == null) {
			this.activeExhibit = exhibitNames.get(0);
		}
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}

}
