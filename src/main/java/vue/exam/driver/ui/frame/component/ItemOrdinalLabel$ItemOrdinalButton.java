package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

public class ItemOrdinalLabel$ItemOrdinalButton extends pearson.swing2.MnemonicButton implements pearson.screenreader.ContextHelpTarget {
    /**
     * The button is not collapsible when a screen reader is enabled.
     */
    private boolean collapsible = !pearson.screenreader.ScreenReaderFocusSetup.isScreenReaderEnabled();

    /**
     * Creates a new {@code ItemOrdinalButton} for the given label.
     */
    ItemOrdinalLabel$ItemOrdinalButton(final ItemOrdinalLabel owner) {
        super();
        this.owner = owner;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(final boolean collapsible) {
        // With a screen reader enabled, requests to become collapsible are ignored; requests to
        // become non-collapsible are still applied.
        if (pearson.screenreader.ScreenReaderFocusSetup.isScreenReaderEnabled() && collapsible) {
            if (ItemOrdinalLabel.logger.isDebugEnabled()) {
                ItemOrdinalLabel.logger.debug("The ItemOrdinal button is not collapsible when a screen reader is enabled. Ignoring attempt to set collapsible = true");
            }
            return;
        }

        this.collapsible = collapsible;
        // Focusability follows collapsibility.
        setFocusable(collapsible);
    }

    /**
     * Set the text of this ItemOrdinal to be used when the item cardinal is known
     *
     * @param text the text to replace the default
     */
    public void setItemOrdinalKnownText(final String text) {
        Validator.requireNonNull("text", (Object) text);
        // These setters write directly into the owning label's templates; the change appears at
        // the next refresh.
        owner.knownText = text;
    }

    /**
     * Set the text of this ItemOrdinal to be used when the item cardinal is unknown.
     *
     * @param text the text to replace the default
     */
    public void setItemOrdinalUnknownText(final String text) {
        Validator.requireNonNull("text", (Object) text);
        owner.unknownText = text;
    }

    @Override
    public void setContextHelpKey(final Object key) {
        putClientProperty("ContextHelp", key);
    }

    private final ItemOrdinalLabel owner;

}
