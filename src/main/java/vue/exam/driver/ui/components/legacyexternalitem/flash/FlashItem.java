package vue.exam.driver.ui.components.legacyexternalitem.flash;

import java.awt.Dimension;

import javax.swing.JComponent;

import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;
import vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType;

/**
 * A wrapper for a hosted external item.  It normalizes the communication
 * with the item: opening, showing and hiding it, reading and restoring its state,
 * gathering its responses and scores, and reporting its display status.
 */
public interface FlashItem {
    //~Methods
    /**
     * Start up and initialize item.<br/>
     */
    void open(final String side1Content, final String side2Content, final String accSettings,
                     final String renderSettings, final String styleTag, final boolean blockStateRestore);

    /**
     * Display the item.<br/>
     */
    void show();

    /**
     * hide the item.<br/>
     */
    void hide();

    /**
     * Show the correct response.<br/>
     */
    void showCorrectResponse();

    /**
     * Score the rescore payload.
     *
     * @param modelPayload the payload to score.
     * @return the resulting score
     */
    ExternalScore rescore(final String modelPayload);

    /**
     * Get the current score.
     *
     * @return score
     */
    ExternalScore getScore();

    /**
     * Retrieve the current state details.
     *
     * @return a string-based representation of the current state of the interaction
     */
    String getState();

    /**
     * Preset the current state of the item.
     *
     * @param serializedState a string-based representation of the interaction's state.
     */
    void setState(final String serializedState);

    /**
     * Gets the appropriate response.
     *
     * @param responseType a response type qualifier.
     * @return a string-based response
     */
    String getResponse(final ResponseType responseType);

    /**
     * Accessibility accommodations status of the item.
     *
     * @return true if accessibility accommodations are supported.
     */
    boolean isAccommodationSupported();

    /**
     * Determine whether the item's external display status shall be consulted.
     *
     * @return true if the external display status will be consulted by this item.
     */
    Boolean isSelfNavigating();

    /**
     * Capture the external display status of the item.
     *
     * @return a DisplayStatus value
     */
    DisplayStatus getExternalDisplayStatus();

    /**
     * Allow the item to provide some additional details about itself.
     *
     * @return the item's score info
     */
    ExternalScoreInfo getScoreInfo();

    /**
     * Retrieve the item dimensions.
     *
     * @return interaction dimensions.
     */
    Dimension getMovieDimensions();

    /**
     * Allow item dimensions to be set.
     *
     * @param movieDimensions the dimensions desired
     */
    void setMovieDimensions(final Dimension movieDimensions);

    /**
     * Perform resource de-allocation.
     */
    void release();

    /**
     * Set the call back handler to be notified once the item has initialized.
     *
     * @param initListener the callback to notify.
     */
    void setInitListener(final FlashItemInitListener initListener);

    /**
     * Provide a hook for getting the flash item as a JComponent.
     *
     * @return the item's component.
     */
    JComponent getJComponent();

    /**
     * Basic callback to occur when the item has initialized.
     */
    public interface FlashItemInitListener
    {
        /**
         * The external item completed the initialize process.
         */
        void onInitialized();
    }
}
