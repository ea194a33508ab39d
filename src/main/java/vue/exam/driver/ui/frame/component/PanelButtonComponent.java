/*
 * Base class for navigation-style buttons built on a PanelButton. The constructor checks its
 * arguments, names the panel and button from the tag, starts hidden, sets the action command to
 * the event name and attaches a ProcessButtonActionListener for this component. updateAvailability
 * first lets the subclass decide availability through computeAvailabilityChange and setAvailable,
 * then makeAvailabilityChange shows or hides the panel from that flag. perform calls the
 * subclass's processAction directly.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

/**
 * <p>
 * A wrapper for a button panel.
 *
 */
public abstract class PanelButtonComponent implements AccessibleFrameComponent, MediatedFrameComponent {
    private final PanelButton panelButton;
    /**
     * Starts false, matching the hidden panel; isEnabled reports this flag and not the Swing
     * enabled state.
     */
    private boolean available;
    private final StateEvent event;
    private final CommandExecutor executor;
    private final String logMessage;
    private final FrameComponentTag tag;

    protected PanelButtonComponent(final PanelButton baseButton,
                                   final StateEvent eventToFire,
                                   final CommandExecutor commandExecutor,
                                   final MouseListener mouseListener,
                                   final String logMsg,
                                   final FrameComponentTag componentTag) {
        Validator.requireNonNull("component", baseButton);
        Validator.requireNonNull("event", eventToFire);
        Validator.requireNonNull("executor", commandExecutor);
        Validator.requireNonNull("listener", mouseListener);
        Validator.requireNonNull("logMessage", (Object) logMsg);
        Validator.requireNonNull("tag", componentTag);

        panelButton = baseButton;
        event = eventToFire;
        executor = commandExecutor;
        logMessage = logMsg;
        tag = componentTag;

        // With a tag name of "Next", the panel is named "Next" and the inner button "Next_button";
        // getComponentName returns the panel's name.
        baseButton.setName(componentTag.getTagName());
        baseButton.getButton().setName(componentTag.getTagName() + "_button");
        // The panel stays hidden until the first updateAvailability call makes it visible.
        baseButton.setVisible(false); // button is marked as unavailable on startup
        baseButton.addMouseListener(mouseListener);
        // The action command carries the event's name.
        baseButton.setActionCommand(eventToFire.getName());
        baseButton.addActionListener(new ProcessButtonActionListener(this));
    }

    protected abstract void computeAvailabilityChange(final DeliveryStateMachine previousState,
                                                      final DeliveryStateMachine nextState);

    @Override
    public void setMessagePump(@Nonnull pearson.screenreader.MessageBuffer pump) {
        // Intentionally empty
    }

    public String getActionCommand() {
        return panelButton.getActionCommand();
    }

    protected final CommandExecutor getExecutor() {
        return executor;
    }

    protected final PanelButton getPanelButton() {
        return panelButton;
    }

    @Override
    public String getComponentName() {
        return panelButton.getName();
    }

    protected final StateEvent getEvent2() {
        return event;
    }

    protected final String getLogMessage2() {
        return logMessage;
    }

    @Override
    public String getTagName() {
        return tag.getTagName();
    }

    @Override
    public JComponent getView() {
        return panelButton;
    }

    @Override
    public boolean isAccommodationComponent() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return available;
    }

    /**
     * Thanks to short-circuit evaluation, expectNextAssessment is only asked when the sequencer is
     * activated.
     */
    protected static boolean isNextAssessmentExpected(final vue.exam.driver.control.sequencing.Sequencer sequencer) {
        // True when the sequencer is activated and expects a following assessment
        if (sequencer.isActivated() && sequencer.expectNextAssessment()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public @Nonnull JComponent getFocusComponent() {
        return panelButton.getButton();
    }

    /**
     * Clearing rollover and armed on hide stops a button that was hidden mid-press from looking
     * pressed when it is shown again. The return value is the same flag that was applied.
     */
    protected boolean makeAvailabilityChange() {
        panelButton.setVisible(available);

        if (!available) {
            panelButton.reset();
        }

        return available;
    }

    @Override
    public void perform() {
        processAction();
    }

    protected abstract void processAction();

    @Override
    public void registerKeyStroke(@Nonnull Set<KeyStroke> accumulatedKeystrokes) {
        int buttonMnemonic = panelButton.getMnemonic();

        // A mnemonic of 0 means none is set and adds no keystroke; otherwise Alt plus the mnemonic
        // key is added, so a mnemonic of KeyEvent.VK_N registers Alt+N.
        if (buttonMnemonic != 0) {
            KeyStroke ks = KeyStroke.getKeyStroke(buttonMnemonic, InputEvent.ALT_DOWN_MASK);
            accumulatedKeystrokes.add(ks);
        }
    }

    protected final void setAvailable(final boolean available) {
        // This only records the flag; nothing visible changes until makeAvailabilityChange runs.
        this.available = available;
    }

    @Override
    public void updateAvailability(final DeliveryStateMachine previousState, final DeliveryStateMachine nextState) {
        // Order matters: the flag has to be computed before it is applied, or the panel would show
        // the previous availability.
        computeAvailabilityChange(previousState, nextState);
        makeAvailabilityChange();
    }
}
