/*
 * Provides a tool bar button that acts as its own command. Performing it queues a new
 * IsCorrectEvent on the navigator state machine for later processing. The button is available when
 * the navigator can process the shared static IsCorrectEvent. When the navigator is idle, the
 * button's visibility is also set to match that availability, on the event thread.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * A tool bar button that has the navigator process an "Is Correct" event when performed.
 */
public class IsCorrectButton extends ToolBarButton implements FrameComponentCommand {

    /**
     * This shared instance is used only for the canProcess check; execute sends a fresh event each
     * time.
     */
    private static final StateEvent isCorrectCommand = new pearson.event2.IsCorrectEvent();
    private static final FrameComponentTag tag = FrameComponentTag.IS_CORRECT_BUTTON;

    // ------------------------------------------------------------------------
    // Internal State
    // ------------------------------------------------------------------------
    private final DeliveryStateMachine navigator;

    /**
     * Creates a new IsCorrectButton.
     *
     * @param navigator A DeliveryStateMachine on which "Is Correct" {@link StateEvent}s may be
     * processed.
     */
    public IsCorrectButton(CommandExecutor commandExecutor, DeliveryStateMachine navigator) {
        super(commandExecutor, null, tag.getTagName(), "CheckCorrect");

        Validator.requireNonNull("navigator", navigator);
        // The same navigator both decides availability and receives the event, so the two always
        // refer to one state machine.
        this.navigator = navigator;
    }

    // ------------------------------------------------------------------------
    // Special Methods
    // ------------------------------------------------------------------------

    @Override
    public void execute() {
        navigator.processLater(new pearson.event2.IsCorrectEvent());
    }

    @Override
    protected final FrameComponentCommand getCommand() {
        // Returning itself means the executor runs this object's execute.
        return this;
    }

    @Override
    public String getComponentName() {
        return getComponent().getName();
    }

    @Override
    public String getTagName() {
        return tag.getTagName();
    }

    @Override
    public boolean isComponentAvailable(final State state) {
        // The passed-in state is ignored; availability comes only from the navigator.
        final boolean available = navigator.canProcess(isCorrectCommand);
        // Visibility is changed only while the navigator is idle. In any other state the button
        // keeps its current visibility, while the return value still reports availability.
        if (pearson.delivery2.ExamStates.IDLE_STATE.equals(navigator.getCurrentState())) {
            DisplayUtils.runOnEventThread(new UpdateVisibility(getComponent(), available));
        }
        return available;
    }

    @Override
    public void perform() {
        execute();
    }

}
