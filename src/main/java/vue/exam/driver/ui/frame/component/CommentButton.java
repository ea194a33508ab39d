package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import pearson.event2.CommentEvent;
import pearson.delivery2.ExamStates;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.core.state.State;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.command.FrameComponentCommand;

/**
 * Toolbar button that asks the delivery state machine to move into the comment state.
 */
public class CommentButton extends ToolBarButton implements FrameComponentCommand {

    /**
     * Used only to test whether the event can be processed; execute queues a new instance each
     * time.
     */
    private static final StateEvent commentAction = new CommentEvent();

    private static final FrameComponentTag componentTag = FrameComponentTag.COMMENT_BUTTON;

    private final DeliveryStateMachine navigator;

    /**
     * Establishes a button that requests the comment state transition.
     *
     * @param executor supports delivery of this response to interested
     * parties.
     * @param navigator performs the state transition; may not be null.
     */
    public CommentButton(CommandExecutor executor, DeliveryStateMachine navigator) {

        super(executor, null, componentTag.getTagName(), "Comment");
        Validator.requireNonNull("navigator", navigator);
        this.navigator = navigator;
    }

    /**
     * Responds to the request by queuing a comment event on the navigator.
     */
    @Override
    public void execute() {
        navigator.processLater(new CommentEvent());
    }

    @Override
    protected final FrameComponentCommand getCommand() {
        return this;
    }

    @Override
    public String getComponentName() {
        return this.getComponent().getName();
    }

    @Override
    public String getTagName() {
        return componentTag.getTagName();
    }

    /**
     * Reports whether the navigator can process the comment event and, while
     * idle, updates the button's visibility accordingly.
     *
     * @param state the current application state.
     */
    @Override
    public boolean isComponentAvailable(State state) {

        final boolean visible = navigator.canProcess(commentAction);
        // Visibility is pushed to the view only while idle, but availability is reported in every
        // state.
        if (ExamStates.IDLE_STATE.equals(navigator.getCurrentState())) {
            // Swing components must be changed on the event thread.
            DisplayUtils.runOnEventThread(new UpdateVisibility(this.getComponent(), visible));
        }
        return visible;
    }

    @Override
    public void perform() {
        execute();
    }
}
