package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.resource.ResourceNotFoundException;

/**
 * Icon kinds selectable by numeric id or name, each bound to an image resource key.
 */
public enum MessageIcon {
    /**
     * The critical icon
     */
    CRITICAL(0x00000010, "vtsCritical", "Critical"),
    /**
     * The exclamation icon
     */
    EXCLAMATION(0x00000030, "vtsExclamation", "Exclamation"),

    /**
     * The informational icon
     */
    INFORMATION(0x00000040, "vtsInformation", "Information"),

    /**
     * The printer icon
     */
    PRINTER(0x00000060, "vtsPrinter", "Printer"),

    /**
     * The question icon
     */
    QUESTION(0x00000020, "vtsQuestion", "Question"),

    /**
     * The time expired icon
     */
    TIME_EXPIRED(0x00000050, "vtsTimeExpired", "TimeExpired");

    /**
     * Ids are distinct per constant; a duplicate would make fromID return only the last one
     * registered.
     */
    private static final Map<Integer, MessageIcon> idToMember = new HashMap<Integer, MessageIcon>();
    private static final Map<String, MessageIcon> nameToMember = new HashMap<String, MessageIcon>();

    static {
        // Runs after all constants are constructed, so values() returns every icon.
        createMappings();
    }

    private final int id;
    private final String name;
    private final String resourceKey;

    MessageIcon(final int id, final String name, final String resourceKey) {
        this.id = id;
        this.name = name;
        this.resourceKey = resourceKey;
    }

    private static void createMappings() {
        for (final MessageIcon icon : values()) {
            idToMember.put(icon.getID(), icon);
        }

        for (final MessageIcon icon : values()) {
            nameToMember.put(icon.name, icon);
        }
    }

    /**
     * Returns the icon for the specified id.
     *
     * @param id
     *            the id of the icon
     * @return the icon for the specified id
     * @throws java.util.NoSuchElementException
     *             if {@code id} isn't a valid icon
     */
    public static MessageIcon fromID(final int id) {
        // Ids are matched exactly; an id holding other flags besides the icon bits is rejected.
        final MessageIcon icon = idToMember.get(id);

        if (icon == null) {
            throw new NoSuchElementException("Invalid Message Icon: " + id);
        }

        return icon;
    }

    /**
     * Returns the value for this button icon
     *
     * @return the value for this button icon
     */
    private int getID() {
        return this.id;
    }

    /**
     * Returns the resource key used to lookup this icon
     *
     * @return the resource key used to lookup this icon
     */
    public final String getResourceKey() {
        return resourceKey;
    }

    /**
     * Returns the icon that is used for this button icon
     *
     * @param container
     *            to retrieve the image resource from
     * @return the icon that is used for this button icon
     * @throws ResourceNotFoundException
     *             if the image resource can't be located
     */
    public final Icon getIcon(final ResourceContainer container) {
        // The image is looked up on every call, not cached, so each call reaches the container.
        Validator.requireNonNull("container", container);

        final ImageIcon result = container.getImageResource("System.UserInterface.Images", resourceKey);
        // A missing image is reported as an exception rather than returning null to callers.
        if (result == null) {
            throw new ResourceNotFoundException("image", "System.UserInterface.Images", resourceKey);
        }
        return result;
    }

    /**
     * Returns the icon with the given name.
     *
     * @param name
     *            the name of the icon
     * @return the icon with the given name
     * @throws java.util.NoSuchElementException
     *             if {@code name} isn't a valid icon
     */
    public static MessageIcon fromName(final String name) {
        // Matches the "vts" name exactly, not the enum constant name or the resource key.
        final MessageIcon icon = nameToMember.get(name);

        if (icon == null) {
            throw new NoSuchElementException("Invalid Message Icon: " + name);
        }

        return icon;
    }
}
