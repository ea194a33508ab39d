/*
 * Toolbar toggle that flags or unflags the current item for comment review. execute commits a
 * toggle transaction keyed by the item's name, flips the button, and announces the new state. It
 * builds the announcement from resource messages plus accessible text that includes the mnemonic
 * key. It also logs the change, records it to the delivery log and clears the busy flag.
 * isComponentAvailable shows the button only when the current item is comment-reviewable, and
 * mirrors the item's selection onto the button via the event thread.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.delivery.log.records.button.FlagForCommentRecord;
import com.dorlera.util.Validator;

import java.awt.event.KeyEvent;

import org.apache.log4j.Logger;

import pearson.response.Item;
import pearson.transaction.TransactionalSystem;
import pearson.accommodations.ColorToggleButton;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.state.State;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.ToggleItemSelectedForCommentReview;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;

public class CommentFlagButton extends FlagButton {

    private static final Logger logger = Logger.getLogger(CommentFlagButton.class);
    private static final FrameComponentTag componentTag = FrameComponentTag.COMMENT_FLAG_BUTTON;
    private final Sequencer sequencer;
    private final TransactionalSystem xactSystem;
    private final ControllerApi uiController;

    public CommentFlagButton(CommandExecutor commandExecutor,
            TransactionalSystem xactSystem,
            Sequencer sequencer,
            ControllerApi uiController,
            ResourceContainer container) {

        // The tag name is the component name and "FlagForReviewComment" the accessible name; the
        // container backs message lookup and accessible text in FlagButton.
        super(commandExecutor, sequencer, componentTag.getTagName(), "FlagForReviewComment", container);

        Validator.requireNonNull("xactSystem", xactSystem);
        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("uiController", uiController);

        this.xactSystem = xactSystem;
        this.sequencer = sequencer;
        this.uiController = uiController;
    }

    @Override
    public void execute() {

        // Requires a current item; its name is the key for both the transaction and the log
        // record.
        final String id = this.sequencer.getCurrentItem().getName();
        this.xactSystem.commit(new ToggleItemSelectedForCommentReview(id));
        final ColorToggleButton tb = this.getComponent();
        // The state is read before the flip, so !selected is the new state: a button that was off
        // is turned on, announced with ItemSelectedCommentReview, and recorded as true.
        final Boolean selected = tb.isSelected();

        tb.setSelected(!selected);

        final Message selectedMessage = getResourceContainer().getMessageResource("System.UserInterface.Messages",
                "ItemSelectedCommentReview");
        final Message unselectedMessage = getResourceContainer().getMessageResource("System.UserInterface.Messages",
                "ItemUnselectedCommentReview");
        final String message = !selected ? selectedMessage.getText() : unselectedMessage.getText();
        final int keyEventVal = tb.getMnemonic();
        // The mnemonic's key text is appended to the spoken message so assistive technology can
        // announce the shortcut.
        final String keyEventText = java.awt.event.KeyEvent.getKeyText(keyEventVal);

        postMessage(message + buildAccessibleText(tb, keyEventText));
        logger.info(!selected ? "Item selected for comment review" : "Item unselected for comment review");
        sequencer.getAthenaRecorder().recordToLog(new FlagForCommentRecord(id, !selected));
        // Clears the busy flag as the last step, after the commit, announcement and records.
        uiController.setBusy(false);
    }

    @Override
    public String getTagName() {
        return componentTag.getTagName();
    }

    @Override
    protected boolean isComponentAvailable(State state) {

        // The state argument must be non-null even though availability is worked out from the
        // sequencer's current item.
        Validator.requireNonNull("state", state);
        Item currentItem = null;

        if (sequencer != null) {
            currentItem = sequencer.getCurrentItem();
        }

        // No current item means hidden and unselected.
        final boolean visible = ((currentItem != null && currentItem.isCommentReviewable()));
        final boolean selected = currentItem != null && currentItem.isSelectedForCommentReview();
        // Button visibility and selection are Swing state, so the update is posted to the event
        // thread and may take effect after this method returns.
        DisplayUtils.runOnEventThread(new UpdateVisibilityAndSelection(this.getComponent(), visible, selected));
        return visible;
    }

    @Override
    public void perform() {
        execute();
    }
}
