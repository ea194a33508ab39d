package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.JButton;

/**
 * The selected default button
 */
public enum DefaultButton {
    /**
     * The first button with the default focus
     */
    BUTTON1(0x00000000, "vtsDefaultButton1", 0),

    /**
     * The second button with the default focus
     */
    BUTTON2(0x00000100, "vtsDefaultButton2", 1),

    /**
     * The third button with the default focus
     */
    BUTTON3(0x00000200, "vtsDefaultButton3", 2);

    /**
     * Filled once by the static block below and only read afterwards; ids must be unique or a
     * later constant would replace an earlier one in the map.
     */
    private static final Map<Integer, DefaultButton> idToMember = new HashMap<Integer, DefaultButton>();
    private static final Map<String, DefaultButton> nameToMember = new HashMap<String, DefaultButton>();

    static {
        // Static initialisers run in textual order after the constants exist, so values() is
        // already complete here; moving the map fields below this block would leave them null.
        createIntegerToButtonMap();
    }

    private final int id;
    private final int arrayOffset;
    private final String name;

    /**
     * arrayOffset is the zero-based position of the default button in a style's button list, so
     * BUTTON3 (offset 2) needs at least three buttons.
     */
    DefaultButton(final int id, final String name, final int arrayOffset) {
        this.id = id;
        this.name = name;
        this.arrayOffset = arrayOffset;
    }

    /**
     * Builds both lookup tables; despite its name it also fills the name map used by fromName.
     */
    private static void createIntegerToButtonMap() {
        for (final DefaultButton button : DefaultButton.values()) {
            idToMember.put(button.getID(), button);
        }

        for (final DefaultButton button : DefaultButton.values()) {
            nameToMember.put(button.name, button);
        }
    }

    /**
     * Returns the default button with the given id.
     *
     * @param id
     *            the id of the default button
     * @return the default button with the given id
     * @throws NoSuchElementException
     *             if {@code id} isn't a valid default button
     */
    public static DefaultButton fromID(final int id) {
        // Any id other than the three listed, including combinations with other bits, yields no
        // member and throws.
        final DefaultButton button = idToMember.get(id);

        if (button == null) {
            throw new NoSuchElementException("Invalid Message Button: " + id);
        }

        return button;
    }

    /**
     * Returns the default button with the given name.
     *
     * @param name
     *            the name of the default button
     * @return the default button with the given name
     * @throws NoSuchElementException
     *             if {@code name} isn't a valid default button
     */
    public static DefaultButton fromName(final String name) {
        // Lookup is exact and case-sensitive; a null name finds nothing and throws here.
        final DefaultButton button = nameToMember.get(name);

        if (button == null) {
            throw new NoSuchElementException("Invalid Message Button: " + name);
        }

        return button;
    }

    /**
     * Returns the number of the default button
     *
     * @return the number of the default button
     */
    private int getID() {
        return this.id;
    }

    /**
     * Returns the button in the provided array whose formatting differs from the rest of the buttons
     *
     * @param buttons
     *            the array in which to find the default button
     * @throws ArrayIndexOutOfBoundsException
     *             if the default button isn't present in the specified list.
     * @return the button in the provided array whose formatting differs from the rest of the buttons
     */
    public final JButton getDefault(final JButton[] buttons) {
        Validator.requireNonNull("buttons", (Object) buttons);
        // Guards with a clearer message than the raw index failure; a negative offset never occurs
        // because offsets are fixed at 0 to 2.
        if (arrayOffset >= buttons.length) {
            throw new ArrayIndexOutOfBoundsException("Default button is not present in specified button list.");
        }
        return buttons[arrayOffset];
    }

    /**
     * Returns the name of the default button from the list of button labels
     *
     * @param buttons
     *            the array of button labels in which to find the default button
     * @throws ArrayIndexOutOfBoundsException
     *             if the default button isn't present in the specified list.
     * @return the name of the default button
     */
    public final String getDefaultButton(final String[] buttons) {
        Validator.requireNonNull("buttons", (Object) buttons);
        // Same bounds rule as getDefault, applied to button labels instead of components.
        if (arrayOffset >= buttons.length) {
            throw new ArrayIndexOutOfBoundsException("Default button is not present in specified button list.");
        }
        return buttons[arrayOffset];
    }
}
