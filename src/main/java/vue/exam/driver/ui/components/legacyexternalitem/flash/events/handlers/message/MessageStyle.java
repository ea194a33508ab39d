package vue.exam.driver.ui.components.legacyexternalitem.flash.events.handlers.message;

import com.dorlera.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import vue.exam.driver.ui.dialog.DialogButton;

/**
 * Button layouts for a message dialog, each listing its buttons in display order with the result
 * each produces.
 */
public enum MessageStyle {

    /**
     * The message dialog's buttons will be Abort, Retry and Ignore
     */
    ABORT_RETRY_IGNORE(2,
            "vtsAbortRetryIgnore",
            false,
            false,
            new Pair[] { new Pair<String, MessageResult>("Abort", MessageResult.ABORT),
                    new Pair<String, MessageResult>("Retry", MessageResult.RETRY),
                    new Pair<String, MessageResult>("Ignore", MessageResult.IGNORE) }),

    /**
     * The message dialog's will not have any buttons
     */
    NO_BUTTONS(6, "vtsNoButtons", false, true, new Pair[] {}),

    /**
     * The message dialog's only button will be OK
     */
    OK_ONLY(0, "vtsOKOnly", false, true, new Pair[] { new Pair<String, MessageResult>("OK", MessageResult.OK) }),

    /**
     * The message dialog's buttons will be OK and Cancel
     */
    OK_CANCEL(1,
            "vtsOKCancel",
            true,
            false,
            new Pair[] { new Pair<String, MessageResult>("OK", MessageResult.OK),
                    new Pair<String, MessageResult>("Cancel", MessageResult.CANCEL) }),

    /**
     * The message dialog's buttons will be Retry and Cancel
     */
    RETRY_CANCEL(5,
            "vtsRetryCancel",
            true,
            false,
            new Pair[] { new Pair<String, MessageResult>("Retry", MessageResult.RETRY),
                    new Pair<String, MessageResult>("Cancel", MessageResult.CANCEL) }),
    /**
     * The message dialog's buttons will be Yes and No
     */
    YES_NO(4,
            "vtsYesNo",
            false,
            false,
            new Pair[] { new Pair<String, MessageResult>("Yes", MessageResult.YES),
                    new Pair<String, MessageResult>("No", MessageResult.NO) }),

    /**
     * The message dialog's buttons will be Yes, No and Cancel
     */
    YES_NO_CANCEL(3,
            "vtsYesNoCancel",
            true,
            false,
            new Pair[] { new Pair<String, MessageResult>("Yes", MessageResult.YES),
                    new Pair<String, MessageResult>("No", MessageResult.NO),
                    new Pair<String, MessageResult>("Cancel", MessageResult.CANCEL) });

    /**
     * Returns the button arrangement for the button selection
     *
     * @return the button arrangement for the button selection
     */
    public final String[] getButtonOrder() {
        // Labels come out in the same order as the constant's pair array, so DefaultButton offsets
        // index into this array.
        final Collection<String> result = new ArrayList<String>();

        for (final Pair<String, MessageResult> pair : buttonSpecs) {
            result.add(pair.getLeft());
        }

        return result.toArray(new String[result.size()]);
    }

    /**
     * Returns the buttons of this style in order, each mapped to the result it produces
     *
     * @return the buttons of this style in order, each mapped to the result it produces
     */
    public final Map<DialogButton, MessageResult> getButtonSpecs() {
        // LinkedHashMap keeps the declared button order; a label that maps to the same
        // DialogButton twice would keep only one entry.
        final Map<DialogButton, MessageResult> result = new LinkedHashMap<DialogButton, MessageResult>(buttonSpecs.size());

        for (final Pair<String, MessageResult> pair : buttonSpecs) {
            result.put(DialogButton.buttonForId(pair.getLeft()), pair.getRight());
        }

        return result;
    }

    private static final Map<Integer, MessageStyle> idToMember = new HashMap<Integer, MessageStyle>();
    private static final Map<String, MessageStyle> stringToMember = new HashMap<String, MessageStyle>();

    static {
        // Must follow the constants; the maps are declared above this block so they are not null
        // when it runs.
        createIntegerToStyleMap();
    }

    private final int id;
    private final boolean cancellable;
    private final boolean nonModalAllowed;
    private final String name;
    private final List<Pair<String, MessageResult>> buttonSpecs;

    /**
     * hasCancel is true only for styles that include a Cancel button; nonModal is true only for
     * OK_ONLY and NO_BUTTONS.
     */
    MessageStyle(final int id,
            final String displayName,
            final boolean hasCancel,
            final boolean nonModal,
            final Pair<String, MessageResult>[] buttonSpecs) {
        this.id = id;
        // Fixed-size list view of the constructor array; no caller can add or remove buttons
        // through it.
        this.buttonSpecs = Arrays.asList(buttonSpecs);
        this.cancellable = hasCancel;
        this.nonModalAllowed = nonModal;
        name = displayName;
    }

    private static void createIntegerToStyleMap() {
        for (final MessageStyle style : values()) {
            idToMember.put(style.getID(), style);
        }

        for (final MessageStyle style : values()) {
            stringToMember.put(style.name, style);
        }
    }

    /**
     * Returns the message style index.
     *
     * @return the message style index
     */
    public final int getID() {
        return this.id;
    }

    /**
     * Returns the message style corresponding to the given id.
     *
     * @param id
     *            the id of the message style
     * @return the message style corresponding to the given id
     * @throws NoSuchElementException
     *             if {@code id} isn't a valid message style
     */
    public static MessageStyle fromID(final int id) {
        // Ids 0 to 6 each map to one style; anything else throws.
        final MessageStyle style = idToMember.get(id);

        if (style == null) {
            throw new NoSuchElementException("Invalid Message Style: " + id);
        }

        return style;
    }

    /**
     * Returns the message style corresponding to the given name.
     *
     * @param name
     *            the name of the message style
     * @return the message style corresponding to the given name
     * @throws NoSuchElementException
     *             if {@code name} isn't a valid message style
     */
    public static MessageStyle fromName(final String name) {
        // Matches the "vts" display name exactly.
        final MessageStyle style = stringToMember.get(name);

        if (style == null) {
            throw new NoSuchElementException("Invalid Message Style: " + name);
        }

        return style;
    }

    /**
     * Returns this style can be canceled
     *
     * @return {@code true} if this style can be canceled
     */
    public final boolean isCancellable() {
        return cancellable;
    }

    /**
     * Returns {@code true} if the style can support a non-modal dialog.
     *
     * @return {@code true} if the style can support a non-modal dialog.
     */
    public final boolean isNonModalAllowed() {
        return nonModalAllowed;
    }
}
