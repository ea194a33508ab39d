package vue.exam.driver.control.sequencing;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import pearson.response.ExhibitViewState;
import pearson.response.IdentifiedText;
import pearson.response.ResponseModel;

import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.Variable2;

/**
 * Runtime view of one item in a sequence, covering its settings, responses, rule evaluation and
 * review state.
 */
public interface SequenceItem
extends JournalEntry
{
    /**
     * Adds one or more objectives to this {@code SequenceItem}.
     *
     * @param newObjectives the collection of one or more objectives to add, must not be null.
     */
    void addObjectives(final java.util.List<IdentifiedText> newObjectives);

    /**
     * Evaluates the rules defined for this item.
     */
    void evaluate();

    /**
     * Returns the user-supplied comment on this item.
     *
     * @return a user-supplied comment on this item, or {@code null} if none has been set.
     */
    String getComment();

    /**
     *
     * @return this item's {@link CompletionStatus}.
     */
    CompletionStatus getCompleteStatus();

    /**
     * Returns the IRT statistics for this item.
     *
     * @return this item's IRT statistics.
     */
    ItemMetadata getIRTStatistics();
    
    
    /**
     * Returns this item's unique identity string. <p>This is set to this item's revision {@code UUID}, if defined; otherwise set to this item's name.
     *
     * @return the identity.
     */
    String getIdentity();

    /**
     * Returns the item's item descriptor
     *
     * @return this item's {@link ItemDescriptor} instance.
     */
    ItemDescriptor getItemDescriptor();

    /**
     *
     * @return this item's {@code ItemOrdinal}
     */
    ItemOrdinal getItemOrdinal();

    /**
     * Returns the item's lockable property
     *
     * @return this item's lockable property
     */
    boolean isLockable();

    /**
     * Returns this item's master {@code UUID}, if defined.
     *
     * @return this item's master {@code UUID}, or a 128-bit value consisting of all zeros if one is not defined.
     */
    UUID getMasterGUID();

    /**
     *
     * @return this item's name.
     */
    String getName();

    /**
     * Returns the objectives defined for this item.  The list is immutable.
     *
     * @return collection of this item's {@link IdentifiedText} objective defintions; never {@code null}.
     */
    List<IdentifiedText> getObjectives();

    /**
     * Returns this item's {@link ResponseModel} instance
     *
     * @param index the 0-based index of the desired response, must be in range.
     *
     * @return the response corresponding to the specified {@code index}.
     */
    ResponseModel getResponseModel(final int index);

    /**
     * Returns {@code Response} instances associated with this item.
     *
     * @return responses defined for this item; never {@code null}.
     */
    ResponseModel[] getResponseModels();

    /**
     * Returns this item's revision {@code UUID}, if defined.
     *
     * @return this item's revision {@code UUID}, or {@code null} if one is not defined.
     */
    UUID getRevisionGUID();

    /**
     * Returns this item's rule set.
     *
     * @return the rule set
     */
    ConditionalResponseSet getRuleSet();

    /**
     *
     * @return the title defined for this item, or {@code null} if one does not exist.
     */
    String getTitle();

    /**
     * Returns the variable for the specified name.
     *
     * @param name the variable name, compared case-insensitive.
     *
     * @return the matching variable, or {@code null} if not found.
     */
    Variable2 getVariable(final String name);

    /**
     * Returns the variable instances associated with this item.
     *
     * @return the collection of variables, or an empty collection if there are no variables defined for this item.
     */
    Set<Variable2> getVariables();

    /**
     *
     * @return the version string or {@code ""} if none is defined.
     */
    String getVersion();

    /**
     *
     * @return {@code true} if the response confirmation dialog has displayed
     * for the item; {@code false} if not.
     */
    boolean hasResponseConfirmationDisplayed();

    /**
     *
     * @return {@code true} if the skip confirmation dialog has displayed
     * for the item; {@code false} if not.
     */
    boolean hasSkippedConfirmationDisplayed();

    /**
     * Returns the item's commentsAllowed property
     *
     * @return this item's commentsAllowed property
     */
    boolean isCommentsAllowed();

    /**
     * Returns whether the item's comment is reviewable or not.
     *
     * @return {@code true} if the item's comment is reviewable; {@code false} if not.
     */
    boolean isCommentReviewable();

    /**
     * Returns whether this item is complete, as judged by its completeness strategy over its response models.
     *
     * @return {@code true} if the item is complete; otherwise false
     */
    boolean isComplete();

    /**
     * Returns whether this item's correct conditions have been met.
     *
     * @return {@code true} if the rule set reports its correct conditions as met; {@code false} otherwise.
     */
    boolean isCorrect();

    /**
     * Returns an indication of whether or not the item is enumerated
     *
     * @return {@code true} if this item is enumerated; otherwise {@code false}
     */
    boolean isEnumerated();

    /**
     * Returns an indication of this item's exhibit state manager's value.
     *
     * @return {@code false} if this item has an exhibit state manager and not all of its exhibits have been viewed;
     * otherwise {@code true}.
     */
    boolean isExhibitsViewedCompletely();

    /**
     * Returns a Boolean value indicating whether or not this item has been presented.
     *
     * @return {@code true} if this item has been presented; otherwise false.
     */
    boolean isPresented();

    /**
     * Returns a value indicating whether or not this item is a question.
     *
     * @return {@code true} if this item has any response models; otherwise {@code false}.
     */
    boolean isQuestion();

    /**
     * Returns an indication of whether any correct condition configured for the specified {@code response} is met.
     *
     * @param response the response to check.
     * @return {@code true} if a correct condition of the response is met; otherwise {@code false}
     */
    boolean isResponseCorrect(final ResponseModel response);

    /**
     * Returns an indication of whether the rule set defines initial variables for this item.
     *
     * @return {@code true} if any initial variables are defined for this item; otherwise false.
     */
    boolean isResponseProcessingEnabled();

    /**
     * Returns a value indicating whether the specified {@link ResponseModel} was scored.
     *
     * @param response the {@code Response} whose scored state to return.
     * @return the scored state of the desired response.
     */
    boolean isResponseScored(final ResponseModel response);

    /**
     * Returns whether the item is reviewable.
     *
     * @return {@code true} if the item is reviewable; {@code false} if not.
     */
    boolean isReviewable();

    /**
     * Returns an indication of whether the item's root page has been viewed completely.
     *
     * @return {@code true} if the root page has been viewed completely; {@code false} otherwise.
     */
    boolean isRootPageViewedCompletely();

    /**
     * Returns an indication of whether this item was marked as scored or not.
     *
     * @return {@code true} if this item was scored; {@code false} not scored.
     */
    boolean isScored();

    /**
     * Returns whether this item is selected for comment review.
     *
     * @return {@code true} if selected for comment review; {@code false} otherwise.
     */
    boolean isSelectedForCommentReview();

    /**
     * Returns whether this item is selected for item review.
     *
     * @return {@code true} if selected for item review; {@code false} otherwise.
     */
    boolean isSelectedForItemReview();

    /**
     * <p>Returns an indication of whether the item was skipped.
     * <p>Specifically, an item is skipped if it has response models and all of them are in the skipped state.
     *
     * @return {@code true} if the item is skipped; otherwise {@code false}.
     */
    boolean isSkipped();

    /**
     * Returns the item's title display setting.
     *
     * @return the title display setting, which may be {@code null}.
     */
    Boolean isTitleDisplayed();

    /**
     * Registers exhibits and exhibit view requirements with item.
     * @param exhibitStates the exhibit states to register, must not be null.
     */
    void registerExhibits(Collection<ExhibitViewState> exhibitStates);

    /**
     * Sets this item's comment.
     *
     * @param comment the comment value.
     */
    void setComment(final String comment);

    /**
     * Sets the exhibit view marking on the exhibit controller
     *
     * @param identifier - the identifier
     */
    void setExhibitViewed(final String identifier);

    /**
     * Sets the exhibit view requirement default state if no exhibit state manager exists yet
     *
     * @param defaultValue - the default value for a newly created exhibit state manager
     */
    void setViewExhibitsCompletelyDefaultValue(final boolean defaultValue);

    /**
     * Updates the item's view exhibits value
     *
     * @param value the new exhibits viewed completely value
     */
    void setItemExhibitsViewedCompletely(final boolean value);

    /**
     * Updates the item's root value
     *
     * @param value the new item root viewed completely value
     */
    void setItemRootViewedCompletely(final boolean value);

    /**
     * Sets the presented state of this item.
     * <p>
     * Once this state is set to {@code true}, it cannot be set to {@code false}.</p>
     *
     * @param value the new isPresented value
     */
    void setPresented(
        final boolean value);

    /**
     * Sets this item's {@link #hasResponseConfirmationDisplayed} value.
     *
     * @param value the new property value.
     */
    void setResponseConfirmationDisplayed(final boolean value);

    /**
     * Sets an indication of the user's decision to re-visit this item for comment review.
     *
     * @param value - {@code true} to indicate this item sho be re-visited during comment review; {@code false} to not re-visit.
     */
    void setSelectedForCommentReview(final boolean value);

    /**
     * Sets an indication of the user's decision to re-visit this item.
     *
     * @param value - {@code true} to indicate this item sho be re-visited; {@code false} to not re-visit.
     */
    void setSelectedForItemReview(final boolean value);

    /**
     * Sets this item's {@link #hasSkippedConfirmationDisplayed} value.
     *
     * @param value the new property value.
     */
    void setSkippedConfirmationDisplayed(final boolean value);
}
