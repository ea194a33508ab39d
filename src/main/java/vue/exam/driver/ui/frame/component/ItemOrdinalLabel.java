/*
 * Shows the current item's position, and optionally its name, as the text of a single button that
 * is also the view and the focus component. The label templates are stored in knownText and
 * unknownText, which the button's setters write. refreshLabel fills in the ordinal and cardinal
 * placeholders from the Sequencer's current item, records whether any text resulted, and queues a
 * ButtonTextUpdater on the event thread. Availability updates, clicks and perform all lead to
 * refreshLabel. A click also flips the expanded flag when the button is collapsible.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.control.sequencing.Sequencer;

/**
 * A GUI widget that displays the current item's ordinal and, if configured, its identifier.
 */
public class ItemOrdinalLabel implements ActionListener, AccessibleFrameComponent, MediatedFrameComponent {
    /**
     * Package-visible so the nested button class can log through it.
     */
    static final Category logger = Logger.getLogger(ItemOrdinalLabel.class);

    /**
     * The cardinal placeholder is replaced only for a known cardinal, so in the unknown-cardinal
     * template it would stay in the text as written.
     */
    private static final CharSequence cardinalPlaceholder = "${itemCardinal}";
    private static final CharSequence ordinalPlaceholder = "${itemOrdinal}";

    private final ItemOrdinalLabel$ItemOrdinalButton button;

    // ------------------------------------------------------------------------
    // Internal State
    // ------------------------------------------------------------------------
    private boolean available;

    // Label templates, set through the button
    String knownText = "";
    /**
     * With these empty defaults the label stays blank, and the component unavailable, until a
     * template is set, unless the item identifier is shown.
     */
    String unknownText = "";

    private final Sequencer sequencer;
    private static final FrameComponentTag tag = FrameComponentTag.ITEM_ORDINAL_LABEL;

    /**
     * Starts expanded; only a click on a collapsible button toggles it.
     */
    private boolean expanded = true;

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    /**
     * Creates a new instance.
     *
     * @param mouseListener The MouseListener for this component.
     * @param sequencer The Sequencer that supplies the current item.
     */
    public ItemOrdinalLabel(
            final MouseListener mouseListener,
            final Sequencer sequencer) {
        Validator.requireNonNull("mouseListener", mouseListener);
        Validator.requireNonNull("sequencer", sequencer);

        this.sequencer = sequencer;
        button = new ItemOrdinalLabel$ItemOrdinalButton(this);
        button.setName(tag.getTagName());
        button.addMouseListener(mouseListener);
        button.addActionListener(this);
        // The button starts hidden.
        button.setVisible(false);
    }

    // ------------------------------------------------------------------------
    // Special Methods
    // ------------------------------------------------------------------------

    @Override
    public void actionPerformed(final ActionEvent e) {
        Validator.requireNonNull("ActionEvent", e);

        // Only events from this button count; perform builds one whose source is the view, which
        // is the same button, so it passes.
        if (e.getSource().equals(button)) {
            // A non-collapsible button still refreshes the label but keeps expanded unchanged.
            if (isCollapsible()) expanded = !expanded;
            refreshLabel();
        }
    }

    @Override
    public void setMessagePump(@Nonnull final pearson.screenreader.MessageBuffer pump) {
    }

    @Override
    public String getComponentName() {
        return getView().getName();
    }

    @Override
    @Nonnull
    public JComponent getFocusComponent() {
        return button;
    }

    @Override
    public String getTagName() {
        return tag.getTagName();
    }

    @Override
    public JComponent getView() {
        return button;
    }

    @Override
    public boolean isAccommodationComponent() {
        return false;
    }

    public boolean isCollapsible() {
        return button.isCollapsible();
    }

    @Override
    public boolean isEnabled() {
        // Reflects the result of the last refreshLabel call, not the enabled state of the Swing
        // button.
        return available;
    }

    @Override
    public void perform() {
        actionPerformed(new ActionEvent(getView(), 1, ""));
    }

    @Override
    public void registerKeyStroke(@Nonnull final Set<KeyStroke> stroke) {
    }

    @Override
    public void updateAvailability(
            vue.exam.core.state.DeliveryStateMachine deliveryStateMachine,
            final vue.exam.core.state.DeliveryStateMachine navStateMachine) {
        // Both state machines are ignored, because the label depends only on the Sequencer.
        refreshLabel();
    }

    /**
     * Builds the label text for the current item and enqueues an update of the button.
     */
    private void refreshLabel() {
        // An inactive sequencer is treated like having no current item, which gives an empty
        // label.
        final pearson.response.Item item = sequencer.isActivated() ? sequencer.getCurrentItem() : null;
        String labelText = "";
        vue.exam.driver.control.sequencing.ItemOrdinal itemOrdinal = null;

        if (item != null) {
            if ((itemOrdinal = item.getOrdinal()) != null) {
                if (itemOrdinal.isUnknownCardinal()) {
                    // For example, unknownText "Item ${itemOrdinal}" with ordinal 3 yields "Item
                    // 3".
                    labelText = unknownText.replace(ordinalPlaceholder, String.valueOf(itemOrdinal.getOrdinal()));
                } else {
                    labelText = knownText.replace(ordinalPlaceholder, String.valueOf(itemOrdinal.getOrdinal()));
                    // For example, knownText "${itemOrdinal} of ${itemCardinal}" with ordinal 3
                    // and cardinal 10 yields "3 of 10".
                    labelText = labelText.replace(cardinalPlaceholder, String.valueOf(itemOrdinal.getCardinal()));
                }
            }

            if (item.isItemIdentifierShown()) {
                // With label "3 of 10" and item name "Q7" the result is "3 of 10 (Q7)"; with no
                // ordinal text, only the name is shown.
                labelText = labelText.length() == 0
                        ? item.getName()
                        : labelText + " (" + item.getName() + ')';
            }
        }

        // This is set on the calling thread before the Swing update is queued, so isEnabled can
        // change before the button text does.
        available = labelText.length() != 0;

        DisplayUtils.runOnEventThread(new ButtonTextUpdater(button, expanded, labelText));

    }

}
