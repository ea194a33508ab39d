package vue.exam.core.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.dorlera.interceptor.KeyboardEventRule;
import com.dorlera.interceptor.MouseEventFlags;
import com.dorlera.interceptor.VirtualKey;

/**
 * Holds the keyboard and mouse events to be blocked during delivery, built
 * from textual modifier, key and button descriptions.
 */
public class InputEventsResource {
	/** The set of key events to be blocked during delivery. */
	private Set<KeyboardEventRule> keyboardEvents;

	/** The set of mouse events to be blocked during delivery. */
	private Set<MouseEventFlags> mouseEvents;

	/**
	 * Instantiates a new input events resource.
	 */
	public InputEventsResource() {
		keyboardEvents = new HashSet<>();
		mouseEvents = new HashSet<>();
	}

	/**
	 * Adds the keyboard event to this resource's current blocked set.
	 *
	 * @param modifiers
	 *            the &#44; separated list of names of the modifier keys to be used in the
	 *            event. Each name must match one of the KeyModifier enum names.
	 *
	 * @param virtualKey
	 *            the key to be pressed. This parameter must match one of the VirtualKey enum names.
	 */
	public void addKeyboardEvent(final String modifiers, final String virtualKey) {
		List<KeyModifier> modifierKeys = parseModifierKeys(modifiers);

		// The key name is trimmed and uppercased, so "f4" works; an unknown name throws
		// IllegalArgumentException.
		VirtualKey key = VirtualKey.valueOf(virtualKey.trim().toUpperCase());

		// Only ALT, CTRL and SHIFT reach the rule; any other valid modifier is parsed and then
		// dropped.
		KeyboardEventRule rule = new KeyboardEventRule(modifierKeys.contains(KeyModifier.ALT), modifierKeys.contains(KeyModifier.CTRL),
		        modifierKeys.contains(KeyModifier.SHIFT), key);

		// Backed by a set, so adding an equal rule twice keeps one entry.
		keyboardEvents.add(rule);
	}

	/**
	 * Adds the mouse event to this resource's current blocked set.
	 *
	 * @param modifiers
	 *            the modifier keys that also are pressed at the time of the event
	 * 
	 * @param button
	 *            the name of the button that is to be blocked. this can be scroll,
	 *            left, middle, or right.
	 */
	public void addMouseEvent(final String modifiers, final String button) {

		List<KeyModifier> modifierKeys = parseModifierKeys(modifiers);

		MouseButton mouseButton = MouseButton.valueOf(button.trim().toUpperCase());

		// Mouse rules carry only CTRL and SHIFT, so ALT in the modifiers has no effect here.
		MouseEventFlags rule = new MouseEventFlags(modifierKeys.contains(KeyModifier.CTRL), modifierKeys.contains(KeyModifier.SHIFT),
		        MouseButton.LEFT.equals(mouseButton), MouseButton.MIDDLE.equals(mouseButton), MouseButton.RIGHT.equals(mouseButton),
		        MouseButton.SCROLL.equals(mouseButton));

		this.mouseEvents.add(rule);
	}

	/**
	 * Gets The set of keyboard events to be blocked during delivery.
	 *
	 * @return an unmodifiable set of keyboard events to be blocked during
	 *         delivery.
	 */
	public Set<KeyboardEventRule> getKeyboardEvents() {
		return Collections.unmodifiableSet(keyboardEvents);
	}

	/**
	 * The set of mouse events to be blocked during delivery.
	 *
	 * @return an unmodifiable set of mouse events to be blocked during delivery.
	 */
	public Set<MouseEventFlags> getMouseEvents() {
		return Collections.unmodifiableSet(mouseEvents);
	}

	/**
	 * Gets a list of modifier keys.
	 * <p>
	 * This method tokenizes the given string, uppercases each non-empty token
	 * and converts it to the matching modifier key.
	 * </p>
	 * 
	 * @param modifiers
	 *            the &#44; separated list of modifier keys
	 * 
	 * @return a list of the modifier keys.
	 */
	private static List<KeyModifier> parseModifierKeys(final String modifiers) {

		List<KeyModifier> modifierKeys = new ArrayList<>();

		// A null modifiers string throws NullPointerException; pass "" for no modifiers, since
		// empty tokens are skipped.
		for (String token : modifiers.split(",")) {
			token = token.trim().toUpperCase();
			if (!token.isEmpty()) {
				// An unknown modifier name throws IllegalArgumentException and the event is not
				// added.
				modifierKeys.add(KeyModifier.valueOf(token));
			}
		}

		return modifierKeys;
	}
}
