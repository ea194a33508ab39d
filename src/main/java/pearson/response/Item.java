package pearson.response;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.swing.JComponent;

import pearson.response2.ResponseComponent2;
import pearson.exam.ui.ContentApplier;
import pearson.exam.ui.ExhibitPage;

import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ModeOption;
import vue.exam.core.util.ResponseInfo;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Defines the operations required to support navigation between and within items during content delivery, including maintenance of aspects such as delivery state and
 * response processing.
 */
public interface Item extends ContentApplier
{

	/**
	 * Updates the state of the item UI, and any response components the item contains, if applicable.
	 */
	void applyExhibitState();



	/**
	 * Initiates response evaluation.
	 */
	void evaluate();



	/**
	 * The applications that can be launched.
	 * 
	 * @return the collection.
	 */
	SortedSet<Application> getAvailableApplications();



	/**
	 * Gets the comment text of this item.
	 * 
	 * @return The comment.
	 */
	String getComment();



	/**
	 * The setting governing the availability of correct response information in the item's presentation area.
	 * 
	 * @return the availability option.
	 */
	AvailabilityOption getCorrectResponseAvailableSetting();



	/**
	 * The setting governing the treatment of correct response processing during responding.
	 * 
	 * @return the mode in which correct responses will be processed by the item.
	 */
	ModeOption getCorrectResponseModeSetting();



	/**
	 * Returns the exhibit pages of the item.
	 * 
	 * @return the exhibit pages of the item.
	 */
	ExhibitPage[] getExhibits();



	/**
	 * Returns the identifiers of the possible ways in which this item can be responded to.
	 * 
	 * @return the collection of identifiers.
	 */
	List<String> getInputMethods();



	/**
	 * The setting governing availability of correctness information in the item's presentation area.
	 * 
	 * @return the availability option.
	 */
	AvailabilityOption getIsCorrectAvailableSetting();



	/**
	 * Gets the value of the name attribute, if any.
	 * 
	 * @return The name value.
	 */
	String getName();



	/**
	 * Gets the objectives from their container and returns them as a list of IdentifiedText items.
	 * 
	 * @return The objectives for the item
	 */
	List<IdentifiedText> getObjectives();



	/**
	 * Gets the ordinal.
	 * 
	 * @return the ordinal
	 */
	ItemOrdinal getOrdinal();



	/**
	 * Returns the container which owns this item.
	 * 
	 * @return the container.
	 */
	RuntimeNode getOwner();



	/**
	 * Retrieves the response controller at the given position.
	 * 
	 * @param position
	 *            The position of the response.
	 * 
	 * @return The corresponding response controller.
	 */
	ResponseComponent2 getResponseController(int position);



	/**
	 * Gets the response controllers for this item.
	 * 
	 * @return the response controllers.
	 */
	ResponseComponent2[] getResponseControllers();



	/**
	 * Gets the response models.
	 * 
	 * @return the array.
	 */
	ResponseModel[] getResponseModels();



	/**
	 * Gets the page which contains the other pages in this item.
	 * 
	 * @return the top level page.
	 */
	ExhibitPage getRootPage();



	/**
	 * Returns the rubric pages of the item.
	 * 
	 * @return the rubric pages.
	 */
	ExhibitPage[] getRubrics();



	/**
	 * Returns the rule sequence which determines the result of this instance's evaluation.
	 * 
	 * @return the rules.
	 */
	ConditionalResponseSet getRuleSet();



	/**
	 * The setting governing the availability of solutions.
	 * 
	 * @return the setting.
	 */
	String getSolutionAvailableSetting();



	/**
	 * Gets the solution pages of the item.
	 * 
	 * @return the solution pages.
	 */
	ExhibitPage[] getSolutions();



	/**
	 * Returns the variable with the specified name.
	 * 
	 * @param name
	 *            the name of the variable to look for.
	 * @return the variable.
	 */
	Variable2 getVariable(String name);



	/**
	 * Returns the container for this instance's content.
	 * 
	 * @return the component.
	 */
	JComponent getView();



	/**
	 * Whether the item contains elements which are authored as rubrics.
	 * 
	 * @return true if the item includes rubrics.
	 */
	boolean hasRubrics();



	/**
	 * Whether the item contains solutions.
	 * 
	 * @return true if the item has solutions
	 */
	boolean hasSolutions();



	/**
	 * Returns true if the current state of delivery allows user to change response of at least one response model.
	 * 
	 * @return true if at least one response exists which allows changes
	 */
	default boolean hasUnlockedResponses() {
		// getResponseModels must not return null, because Arrays.stream rejects a null array. An
		// item with no response models yields false. isLocked is called on every model, so each
		// element must be non-null.
		ResponseModel[] resp = this.getResponseModels();
		// Every model is visited and counted, although only zero versus non-zero matters below. A
		// single unlocked model is enough for true, however many others are locked.
		long unlocked = Arrays.stream(resp).filter(r -> !r.isLocked()).count();
		// The count is a long, so this holds for any number of models.
		if (unlocked != 0)
			return true;
		// Reached only when every model is locked, or when there are none.
		return false;
	}



	/**
	 * Whether this item supports accommodations.
	 * 
	 * @return true if accommodations are supported.
	 */
	boolean isAccommodationSupported();



	/**
	 * Whether previous navigation is allowed if the present item requires a response.
	 * 
	 * @return true if the most recently visible item may be navigated away from if it requires a response.
	 */
	boolean isAllowPreviousIfResponseRequired();



	/**
	 * The comment reviewable setting of the item.
	 * 
	 * @return true if the comments may be reviewed, or false if they may not.
	 */
	boolean isCommentReviewable();



	/**
	 * The comment setting of the item.
	 * 
	 * @return true if the item allows the test taker to attach comments to the item, otherwise false.
	 */
	boolean isCommentsAllowed();



	/**
	 * Returns true if this item is complete.
	 * 
	 * @return true if the item is complete.
	 */
	boolean isComplete();



	/**
	 * Determines whether all exhibits in the item have been viewed completely.
	 * 
	 * @return {@code true} if the item's exhibits have been completely viewed.
	 */
	boolean isExhibitsViewedCompletely();



	/**
	 * Tests if this item is the maximized item.
	 * 
	 * @return true if the item is full screen, or false if not.
	 */
	boolean isFullScreen();



	/**
	 * Whether the initial review is available for the item.
	 * 
	 * @return true if the initial review is available, or false if it is not.
	 */
	boolean isInitialReviewAvailable();



	/**
	 * Whether the item identifier is shown.
	 * 
	 * @return true if the identifier is shown.
	 */
	boolean isItemIdentifierShown();



	/**
	 * Whether the lock-as-you-go setting applies to this item.
	 * 
	 * @return true if lock-as-you-go is in effect.
	 */
	boolean isLockAsYouGo();



	/**
	 * Whether a confirmation is enabled when no response is given.
	 * 
	 * @return true if the confirmation is enabled, otherwise false.
	 */
	boolean isNoResponseConfirmationEnabled();



	/**
	 * Determines whether this item has been entered in a user's delivery suite at any time.
	 * 
	 * @return true if the item has been entered.
	 */
	boolean isPresented();



	/**
	 * Whether previous navigation is available for this item.
	 * 
	 * @return true if previous navigation is allowed.
	 */
	boolean isPreviousNavigationAvailable();



	/**
	 * Whether previous section navigation is available.
	 * 
	 * @return true if it is available, false otherwise.
	 * 
	 */
	boolean isPreviousSectionNavigationAvailable();



	/**
	 * Returns true if user must confirm response.
	 * 
	 * @return true if confirmed.
	 */
	boolean isResponseConfirmationEnabled();



	/**
	 * Whether response processing is available for this item.
	 * 
	 * @return true if response processing is available.
	 */
	boolean isResponseProcessingAvailable();



	/**
	 * Whether a settable flag marks this item as requiring that it have a response before navigation is allowed out of it.
	 * 
	 * @return true if the flag is present.
	 */
	boolean isResponseRequired();



	/**
	 * The reviewable setting of the item.
	 * 
	 * @return true if the item is reviewable.
	 */
	boolean isReviewable();



	/**
	 * Determines whether the root page of this item has been viewed completely.
	 * 
	 * @return {@code true} if the page has been completely viewed; false otherwise.
	 */
	boolean isRootPageViewedCompletely();



	/**
	 * Whether the current item has been chosen by the test taker for commentary.
	 * 
	 * @return true if the item is selected.
	 */
	boolean isSelectedForCommentReview();



	/**
	 * Whether the current item has been selected for item review.
	 * 
	 * @return true if the item is selected, or false if it is not.
	 */
	boolean isSelectedForItemReview();



	/**
	 * Whether this item will support self navigating to another item.
	 * 
	 * @return true if it allows embedded item to navigate test rather than item ui.
	 */
	boolean isSelfNavigating();



	/**
	 * The symbol picker setting of the item.
	 * 
	 * @return true if the item allows the test taker access to the symbol picker, otherwise false.
	 */
	boolean isSymbolPickerAllowed();



	/**
	 * Whether a timeout is allowed for this item.
	 * 
	 * @return true if a timeout is allowed.
	 */
	boolean isTimeoutAllowed();



	/**
	 * Whether this item supports text find.
	 * 
	 * @return true if it is active, false otherwise.
	 */
	boolean isTextFindEnabled();



	/**
	 * The text highlighting setting of the item.
	 * 
	 * @return true if the test taker may initiate highlights in the item content, otherwise false.
	 */
	boolean isTextHighlightingAllowed();

	/**
	 * The text strikethrough setting of the item.
	 * 
	 * @return true if the test taker may initiate strikethrough in the item content, otherwise false.
	 */
	boolean isTextStrikethroughAllowed();



	/**
	 * Tests if all responses within the item are in a valid state.
	 * 
	 * @return <code>true</code> if the responses pass validation; <code>false</code> if any responses fail validation.
	 */
	Boolean isViewValid();



	/**
	 * Lays out the item's views.
	 * 
	 * @param context
	 *            The sequencer providing services and data.
	 */
	void layout(Sequencer context);



	/**
	 * Called when layout has completed.
	 */
	void layoutComplete();



	void release();



	/**
	 * Releases the item's rubrics.
	 */
	void releaseRubrics();



	/**
	 * Sets the comment text on this item.
	 * 
	 * @param commentText
	 *            The comment text
	 */
	void setComment(String commentText);



	/**
	 * Displays the item using its correct response.
	 */
	void setCorrect();



	/**
	 * Applies incorrect visualization to the item.
	 */
	void setIncorrect();



	/**
	 * Enables or disables input on the item.
	 */
	void setInputEnabled(boolean enabled);



	/**
	 * Marks this item as having been presented to the test taker within its delivery suite. To be used with isPresented().
	 */
	void setPresented();



	/**
	 * Whether the current item has been chosen by the test taker for commentary.
	 * 
	 * @param selected
	 *            indicates whether the item has been selected for commentary.
	 */
	void setSelectedForCommentReview(boolean selected);



	/**
	 * Whether the current item has been selected for item review.
	 * 
	 * @param reviewCompletionString
	 *            if true the item is selected.
	 */
	void setSelectedForItemReview(boolean reviewCompletionString);



	/**
	 * Shows the correct response only.
	 */
	void showCorrectResponse();



	/**
	 * Checks the valid state of any responses which have validators attached.
	 * 
	 * @return the invalid response idents.
	 */
	List<String> validateResponse();



	/**
	 * The responses come as a Set, so two ResponseInfo values that are equal under its equals
	 * count once.
	 */
	void setResponseOnItem(Set<ResponseInfo> responses, boolean b);



	/**
	 * @return Gets the item rubric height
	 */
	String getRubricHeight();



	/**
	 * @return Gets the item rubric width
	 */
	String getRubricWidth();
}
