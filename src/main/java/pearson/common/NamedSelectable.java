package pearson.common;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Useful for selectors - has a name for comparison, a label to show to users
 * and an associated static method to get a value from its textual
 * representation. Getters are final except for {@link #getName()}. If you
 * extend this class with the default constructor, call the initialize method
 * once, usually within the static block.
 */
public class NamedSelectable {

	private transient boolean initialized;
	private String label, name;
	
	/**
	 * Default constructor. Sets not initialized
	 */
	protected NamedSelectable() {}

	/**
	 * Initializes the object.
	 * 
	 * @param name internal object's name
	 * @param label label to show to users in the UI
	 */
	protected NamedSelectable(String name, String label) {
		initialize(name, label);
	}

	public void checkInitialization() {
		if (!initialized)
			throw new IllegalStateException("Not initialized.");
	}

	@Override
	public final boolean equals(Object obj) {
		checkInitialization();
		return super.equals(obj);
	}

	public final String getLabel() {
		checkInitialization();
		return label;
	}

	@Override
	public final int hashCode() {
		checkInitialization();
		return super.hashCode();
	}

	/**
	 * Initializes the object. This method may be called only once, otherwise
	 * an {@link IllegalStateException} is thrown.
	 * 
	 * @param name internal object's name
	 * @param label label to show to users in the UI
	 */
	protected final void initialize(String name, String label) {
		if (initialized) {
			throw new IllegalStateException("Already initialized.");
		}
		this.name = name;
		this.label = label;
		// Set last, so name and label are assigned before the object counts as initialized.
		initialized = true;
	}
	
	/**
	 * For when extending classes need a method to find the extending class from
	 * a String, such as a file or property. The name is compared ignoring case.
	 * 
	 * @param enumeration any enumeration of NamedSelectables
	 * @param key the name of the object you're looking for
	 * @return the Object whose name matches the given key.
	 * 
	 * @throws NoSuchElementException if not found
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends NamedSelectable> T findByName(
			Enumeration<T> enumeration, String key) {
		NamedSelectable child;
		while (enumeration.hasMoreElements()) {
			child = enumeration.nextElement();
			// Matching goes through toString, so an uninitialized element throws
			// IllegalStateException instead of being skipped.
			if (child.toString().equalsIgnoreCase(key)) {
				return (T) child;
			} 
		}
		throw new NoSuchElementException("Undefined selector: \"" + key + "\"");
	}

	@Override
	public final String toString() {
		checkInitialization();
		return name;
	}

	/**
	 * @return The {@link #name} of this object - used in machine representations.
	 */
	public String getName() {
		return name;
	}
}
