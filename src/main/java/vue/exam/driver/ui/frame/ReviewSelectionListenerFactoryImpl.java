package vue.exam.driver.ui.frame;

import com.dorlera.util.Validator;

import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ReviewType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.ReviewDescriptor;
import vue.exam.driver.ui.controller.ControllerApi;

/**
 * Factory for providing ActionListener instances for the review panel buttons
 */
public class ReviewSelectionListenerFactoryImpl implements ReviewSelectionListenerFactory {

    static final Logger log = Logger.getLogger(ReviewSelectionListenerFactoryImpl.class);

    final TransactionalSystem transactionSystem;
    final DeliveryStateMachine state;
    final ControllerApi uiController;

    /**
     * Creates a new instance
     *
     * @param txSystem the transactional system
     * @param state the state machine
     * @param uiController the UI controller
     */
    public ReviewSelectionListenerFactoryImpl(final TransactionalSystem txSystem, final DeliveryStateMachine state, final ControllerApi uiController) {
        // state is not checked for null; HyperLinkListener passes it on to ProcessLaterCommand as
        // it is.
        Validator.requireNonNull("txSystem", txSystem);
        Validator.requireNonNull("uiController", uiController);
        this.transactionSystem = txSystem;
        this.state = state;
        this.uiController = uiController;
    }

    /**
     * Returns an instance of ReviewSelectionListener for the given review descriptor
     *
     * @param reviewDescriptor the review descriptor
     * @return the listener
     */
    @Override
    public ActionListener makeReviewSelectionListener(final ReviewDescriptor reviewDescriptor) {
        Validator.requireNonNull("descriptor", reviewDescriptor);
        final ActionListener listener;
        // Only COMMENT descriptors get the comment-review toggle; every other type, including
        // null, toggles item review.
        if (ReviewType.COMMENT.equals(reviewDescriptor.getType())) {
            listener = new CommentReviewListener(this);
        } else {
            listener = new ItemReviewListener(this);
        }
        return listener;
    }

    /**
     * Returns an instance of HyperLinkListener for reviewing from the current item to the end
     *
     * @return the hyperlink listener
     */
    @Override
    public ActionListener makeHyperLinkListener() {
        return new HyperLinkListener(this);
    }
}
