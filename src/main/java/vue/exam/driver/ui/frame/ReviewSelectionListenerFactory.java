package vue.exam.driver.ui.frame;

import java.awt.event.ActionListener;

import vue.exam.driver.control.sequencing.ReviewDescriptor;

/**
 * Abstraction of a component that will return a new ReviewSelectionListener instance
 */
public interface ReviewSelectionListenerFactory {

    /**
     * Returns an instance of ReviewSelectionListener for the given descriptor
     *
     * @param reviewDescriptor the review descriptor
     * @return the listener
     */
    public ActionListener makeReviewSelectionListener(ReviewDescriptor reviewDescriptor);

    /**
     * Returns an instance of HyperLinkListener for reviewing from the current item to the end
     *
     * @return the hyperlink listener
     */
    public ActionListener makeHyperLinkListener();
}
