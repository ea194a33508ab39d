package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.obtenex.axjni.JActiveX;

import vue.exam.driver.ui.components.legacyexternalitem.display.DisplayStatus;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScoreInfo;
import vue.exam.driver.ui.components.legacyexternalitem.score.ResponseType;

/**
 *  The Java representation of the External Item Bridge (dll).
 */
public interface ExternalItemBridge2 {

    /**
     * Determine the state of the Item
     * @return
     */
    String getState();

    /**
     * Set the state of the item
     * @param s
     */
    void setState(String s);

    /**
     * Assign the component hosting this bridge
     * @param component
     */
    void setComponent(JActiveX component);

    /**
     * Hide the item
     */
    void hide ();

    /**
     * Factory method to create an item of the given progId
     * @param progId
     */
    void createItem(String progId);

    /**
     * Mark whether the item adapter is initialized
     * @param created
     */
    void setItemAdapterInitialized (boolean created);

    /**
     * Is the item created yet
     * @return
     */
    boolean isCreated();

    /**
     * Initialise the bridge
     * @param extraInitInfo
     */
    void initializeBridge (int extraInitInfo);

    /**
     * Set the info request and state change handlers of the item adapter
     * @param iirh
     * @param mslc
     */
    void setHandlers(pearson.externalitem.InfoRequestHandler iirh, pearson.externalitem.StateChangeListener mslc );

    /**
     * Set the info request handler of the item adapter
     * @param handler
     */
    void setInfoRequestHandler(pearson.externalitem.InfoRequestHandler handler);

    /**
     * Set the state change handler of the item adapter
     * @param scl
     */
    void setStateChangeHandler(pearson.externalitem.StateChangeListener scl );

    /**
     * Initialise the item
     * @param initParams
     * @param mode
     */
    void initializeItem (String initParams, int mode);

    /**
     * Release resources
     */
    void release();

    /**
     * Show the item
     * @param arg0
     * @param arg1
     * @param arg2
     * @param arg3
     */
    void showDisplay (int arg0, int arg1, int arg2, int arg3);

    /**
     * RESIZE the item
     * @param arg0
     * @param arg1
     * @param arg2
     * @param arg3
     */
    void resizeDisplay (int arg0, int arg1, int arg2, int arg3 );

    /**
     * Score the item
     * @return
     */
    ExternalScore score();

    /**
     * Rescore using a new response
     * @param responseId
     * @return
     */
    ExternalScore rescore (String responseId);

    /**
     * Obtain the response of the requested type
     * @param requestedResponse
     * @return
     */
    String getResponse(ResponseType requestedResponse);

    /**
     * Get the current display status
     * @return
     */
    DisplayStatus getDisplayStatus();

	/**
	 * Retrieve the score information of the item.
	 * @return
	 */
	ExternalScoreInfo getScoreInfo();

    /**
     * Get the current scored response input of the item
     * @return
     */
    pearson.input.ScoredResponseInput getCurrentInputDescriptor();
}
