package vue.exam.driver.control.sequencing;

import pearson.timing2.TransactionalDeliveryLogWriter;
import pearson.response.Item;
import pearson.timing.TimingProvider;

import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SequencingNavigator;

/**
 * Defines how to navigate through the exam.
 */
public interface Sequencer
{
    /*###########################################
    # Public Methods
    ###########################################*/

    /**
     * Activates the given assessment.
     *
     * @param assessment an assessment
     * @param navigator a sequencing navigator
     */
    void activateAssessment(RuntimeNode assessment, SequencingNavigator navigator);

    /**
     * Activates the specified review.
     *
     * @param context a review descriptor
     * @param entries an array of journal entries
     */
    void activateReview(ReviewDescriptor context, JournalEntry[] entries);

    /**
     * Advances forward by one position.
     *
     * @return a possibly null action descriptor
     */
    ActionDescriptor advance();

    /**
     * Does this sequencer expect the next assessment?
     *
     * @return true if the next assessment is expected immediately, false otherwise
     */
    boolean expectNextAssessment();

    /**
     * Gets the current entry.
     *
     * @return a possibly null entry
     */
    JournalEntry getCurrentEntry();

    /**
     * Gets the current item.
     *
     * @return a possibly null item
     */
    Item getCurrentItem();
    
    /**
     * Gets the owner section of the current item.
     *
     * @return a possibly null section
     */
    RuntimeNode getCurrentItemOwner();
    
    /**
     * Returns the current timing owner.
     * 
     * @return a possibly null owner
     */
    RuntimeNode getCurrentTimingOwner();

    /**
     * Gets the item ordinal object holding the current index and total count.
     *
     * @return an item ordinal object
     */
    ItemOrdinal getItemOrdinal();
    
    /**
     * Gets the journal.
     * @return a non-null journal
     */
    Journal getJournal();

    /**
     * Returns the next reviewable response entry.
     * 
     * @return a possibly null entry
     */
    ReviewEntry getNextReviewEntry();
    
    /**
     * Returns the recorder.
     * @return a non-null recorder
     */
    TransactionalDeliveryLogWriter getAthenaRecorder();

    /**
     * Gets the currently active review descriptor indicating the review mode in progress.
     *
     * @return a possibly null descriptor
     */
    ReviewDescriptor getReviewDescriptor();

    /**
     * Gets the review type.
     *
     * @return a possibly null review type
     */
    String getReviewType();

    /**
     * Gets the scratch pad entry.
     *
     * @return a non-null entry
     */
    ScratchPad getScratchPadEntry();

    /**
     * Tries to find the timing provider for the current sequencing context.
     *
     * @return a non-null timing provider
     */
    TimingProvider getTimingProvider();
    
    /**
     * Is there a current entry.
     * @return true if there is one
     */
    boolean hasCurrentEntry();
    
    /**
     * Has this sequencer been activated?
     *
     * @return true if an assessment has been activated, false otherwise
     */
    boolean isActivated();

    /**
     * Is the end-assessment button enabled?
     *
     * @return true if it is enabled, false otherwise
     */
    boolean isEndAssessmentEnabled();

    /**
     * Is the end-assessment resumable?
     *
     * @return true if it is, false otherwise
     */
    boolean isEndAssessmentResumable();
    
    /**
     * Gets the abandoned status.
     *
     * @return the abandoned status
     */
    int getAbandoned();
    
    /**
     * Is a review in progress?
     *
     * @return true if it is, false otherwise
     */
    boolean isInReview();
    
    /**
     * Jump to a particular item number
     * @param itemNum an item number
     */
    void jumpTo(int itemNum);

    /**
     * Looks ahead by one position.
     *
     * @return a possibly null action descriptor
     */
    ActionDescriptor lookAhead();

    /**
     * Looks behind by one position.
     *
     * @return a possibly null action descriptor
     */
    ActionDescriptor lookBehind();

    /**
     * Releases any resources held by this sequencer.
     */
    void release();

    
    /**
     * Retreats backward by one position.
     *
     * @return a possibly null action descriptor
     */
    ActionDescriptor retreat();
    
    /**
     * Sets the abandoned status.
     */
    void setAbandoned();
    
    /**
     * Sets the abandoned status.
     */
    void setAbandoned(int candidateAction);

    /**
     * Enables/disables user input.
     *
     * @param enable true to enable, false to disable
     */
    void setItemInputEnabled(boolean enable);
}
