/*
 * Holds the runtime state of one exam item in a sequence: its response models, rule-set variables,
 * review and comment flags, exhibit tracking and presentation history. The constructor copies the
 * response models, seeds variables from the rule set's initial variables, sets each model's key
 * from the rule set's correct response, and gets the item's ordinal from the owner node's
 * SelectionState service. Later calls to evaluate() replace the variable map with the rule set's
 * output, while completion, skip and correctness queries read the response models and rule set at
 * the time of the call. Exhibit calls need setViewExhibitsCompletelyDefaultValue to have created
 * the tracker first, and the presented and confirmation flags can only move from false to true.
 */
package vue.exam.driver.control.sequencing;

import com.dorlera.exam.driver.control.evaluators.EvaluationTrigger;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pearson.response.ExhibitViewState;
import pearson.response.IdentifiedText;
import pearson.response.ResponseModel;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.providers.SelectionState;

/**
 * Equality and hash code use only the action type and the name, so two items with the same action
 * and name are equal even if their responses, variables or flags differ.
 */
public final class DefaultSequenceItem
extends AbstractTimedEntry
implements SequenceItem
{
    /**
     * Shared by every item built without response models; a zero-length array has no slots to
     * change, and such items answer false to both isQuestion and isSkipped.
     */
    private static final ResponseModel[] EMPTY_RESPONSE_MODELS = new ResponseModel[0];

    /**
     * One stateless rule set used whenever the constructor receives null, so ruleSet is never null
     * and the rule-set calls below need no null check.
     */
    private static final vue.exam.driver.control.evaluators.ConditionalResponseSet DEFAULT_RULE_SET = new EmptyRuleSet();

    private final ActionDescriptor actionDescriptor;
    private       String           comment;
    private final boolean          commentReviewable;
    private final boolean          commentsAllowed;
    /**
     * Stays null until setViewExhibitsCompletelyDefaultValue creates it; until then,
     * registerExhibits with a non-empty collection and setExhibitViewed throw
     * IllegalStateException, while isExhibitsViewedCompletely reports true.
     */
    private ExhibitTracker exhibitStateManager;
    private boolean responseConfirmationDisplayed;
    private boolean skippedConfirmationDisplayed;
    private ItemMetadata irtStatistics;
    private final Boolean                         lockable;
    private final CompletenessStrategy completionChecker;
    private final ItemDescriptor itemDescriptor;
    private final ItemOrdinal    itemOrdinal;
    private final UUID           masterGUID;
    private final String         name;
    private final List<IdentifiedText>                                                   objectives   = new ArrayList<IdentifiedText>();
    /**
     * Keyed by the upper-cased variable name from addVariable, so names that differ only in case
     * overwrite each other; for example "score" and "Score" both land under "SCORE".
     */
    private final Map<String, Variable2> variables                                                           = new HashMap<String, Variable2>();
    private       boolean                                                                              presented;
    private final ResponseModel[]                                                                   responseModels;
    private final boolean                                                                            responseProcessingEnabled;
    private final vue.exam.driver.control.evaluators.ConditionalResponseSet ruleSet;
    private final boolean                                                                            reviewable;
    private final UUID                                                                               revisionGUID;
    private boolean rootPageViewedCompletely;
    private final boolean                                                                            scored;
    private       boolean                                                                              selectedForCommentReview;
    private       boolean                                                                              selectedForItemReview;
    private final String                                                                             source;
    private final String                                                                             title;
    private final Boolean titleDisplayed;
    private final String                                                                             version;

    public DefaultSequenceItem(
        final String nameValue,
        final UUID masterGuidValue,
        final UUID revisionGuidValue,
        final String titleValue,
        final String sourceValue,
        final ResponseModel[] responseModelsValue,
        final vue.exam.driver.control.evaluators.ConditionalResponseSet ruleSetValue,
        final ActionDescriptor actionDescriptorValue,
        final ItemDescriptor itemDescriptorValue,
        final long baseTime,
        final boolean commentsAllowedValue,
        final boolean reviewableValue,
        final Boolean scoredValue,
        final boolean commentReviewableValue,
        final Boolean titleDisplayedValue,
        final CompletenessStrategy completionCheckerValue,
        final boolean lockableValue,
        final String versionValue)
    {
        // Validator.requireNonNull is applied only to these three arguments; the remaining
        // arguments are stored as given.
        super(baseTime);
        Validator.requireNonNull("actionDescriptor", actionDescriptorValue);
        Validator.requireNonNull("itemDescriptor", itemDescriptorValue);
        Validator.requireNonNull("scored", scoredValue);

        this.actionDescriptor = actionDescriptorValue;
        this.itemDescriptor = itemDescriptorValue;
        this.name = nameValue;
        this.masterGUID = masterGuidValue;
        this.revisionGUID = revisionGuidValue;
        this.source = sourceValue;
        this.title = titleValue;
        this.commentsAllowed = commentsAllowedValue;
        this.reviewable = reviewableValue;
        this.scored = scoredValue.booleanValue();
        this.commentReviewable = commentReviewableValue;
        this.titleDisplayed = titleDisplayedValue;
        this.completionChecker = completionCheckerValue;
        this.lockable = lockableValue;
        // A null version is stored as the empty string, and getVersion returns that.
        this.version = versionValue != null ? versionValue : "";

        this.ruleSet = ruleSetValue != null ? ruleSetValue : DEFAULT_RULE_SET;
        // The array is copied, so later changes to the slots of the caller's array do not reach
        // this item; the ResponseModel objects themselves are shared, so the setKey calls below
        // change the caller's models too.
        if (responseModelsValue != null)
        {
            this.responseModels = new ResponseModel[responseModelsValue.length];
            System.arraycopy(responseModelsValue, 0, this.responseModels, 0, responseModelsValue.length);
        }
        else
        {
            this.responseModels = EMPTY_RESPONSE_MODELS;
        }

        // Processing counts as enabled only when the rule set supplies at least one initial
        // variable; with EmptyRuleSet it is false and the variable map starts empty.
        this.responseProcessingEnabled = !this.ruleSet.getInitialVariables().isEmpty();
        if (this.responseProcessingEnabled)
        {
            for (final Variable2 var : this.ruleSet.getInitialVariables())
            {
                this.addVariable(var);
            }
        }

        /* Set each response model's key from the item's correct response. */
        for (final ResponseModel model : this.responseModels)
        {
            // A model with no correct response, as under EmptyRuleSet, gets the key ""; a null set
            // from the rule set makes joinIdentifiers throw IllegalArgumentException out of the
            // constructor.
            model.setKey(joinIdentifiers(this.ruleSet.getItemCorrectResponse(model)));
        }

        // getOwner() is non-null here because ActionDescriptor's constructor rejects a null owner.
        this.itemOrdinal =
            actionDescriptorValue.getOwner().getServiceProvider(SelectionState.class)
                .getItemOrdinal(itemDescriptorValue);
    }

    @Override
    public final void addObjectives(final java.util.List<IdentifiedText> newObjectives)
    {
        Validator.requireNonNull("newObjectives", (Object)newObjectives);
        // Appends in order and keeps duplicates, so adding the same objective twice lists it
        // twice.
        this.objectives.addAll(newObjectives);
    }

    private void addVariable(final Variable2 variable)
    {
        // Upper-casing uses the default locale, and put replaces any earlier variable whose name
        // upper-cases the same way.
        final String name = variable.getName().toUpperCase();
        this.variables.put(name, variable);
    }

    /**
     * Escapes each ';' inside an identifier as \; and separates identifiers with ';'. For example,
     * {"A", "B;C"} gives A;B\;C, with the order following the set's iteration order.
     */
    private static String joinIdentifiers(final Set<String> identifiers)
    {
        if (identifiers == null)
        {
            throw new IllegalArgumentException("Null: identifiers");
        }
        else if (identifiers.isEmpty())
        {
            return "";
        }

        final StringBuilder builder = new StringBuilder();
        for (java.lang.String identity : identifiers) {
            builder.append(identity.replaceAll(";", "\\\\;"));
            builder.append(';');
        }

        // Cutting the last character removes the ';' appended after the final identifier; the set
        // is non-empty here, so the builder holds at least that one character.
        return builder.substring(0, builder.length() - 1);
    }


    @Override
    public final boolean equals(
        final Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (obj == null || obj.getClass() != this.getClass())
        {
            return false;
        }

        // The class check above guarantees this cast succeeds; only the action type and name are
        // compared, matching hashCode.
        final SequenceItem that = (SequenceItem)obj;
        return that.getAction() == this.actionDescriptor.getAction() && that.getName().equals(this.name);
    }

    @Override
    public final void evaluate()
    {
        // Because the map is cleared first, the initial variables loaded by the constructor
        // survive only if the rule set's evaluate returns them again.
        this.variables.clear();
        final java.util.List<Variable2> returns = this.ruleSet.evaluate();
        for (final Variable2 variable : returns)
        {
            this.addVariable(variable);
        }
    }

    @Override
    public final ActionType getAction()
    {
        return this.actionDescriptor.getAction();
    }

    @Override
    public final String getComment()
    {
        return this.comment;
    }

    @Override
    public final CompletionStatus getCompleteStatus()
    {
        // The order matters: an unpresented item is UNSEEN even if its responses would count as
        // complete, only items with response models can be COMPLETE or INCOMPLETE, and any other
        // presented item is SEEN.
        if (!this.isPresented())
        {
            return CompletionStatus.UNSEEN;
        }

        if (this.isQuestion())
        {
            if (this.isComplete())
            {
                return CompletionStatus.COMPLETE;
            }

            return CompletionStatus.INCOMPLETE;
        }

        return CompletionStatus.SEEN;
    }

    @Override
    public final ItemMetadata getIRTStatistics()
    {
        if (this.irtStatistics == null)
        {
            // Built from this item on first request and cached, so later calls return the same
            // object.
            this.irtStatistics = new ItemMetadata(this);
        }

        return this.irtStatistics;
    }

    @Override
    public final String getIdentity()
    {
        if (this.revisionGUID == null)
        {
            return this.name;
        }

        // With a revision GUID the identity is its canonical text upper-cased; without one, the
        // name is returned unchanged.
        return this.revisionGUID.toString().toUpperCase();
    }

    @Override
    public final ItemDescriptor getItemDescriptor()
    {
        return this.itemDescriptor;
    }

    @Override
    public final ItemOrdinal getItemOrdinal()
    {
        return this.itemOrdinal;
    }

    @Override
    public final boolean isLockable()
    {
        return this.lockable;
    }

    @Override
    public final UUID getMasterGUID()
    {
        if (this.masterGUID != null)
        {
            return this.masterGUID;
        }

        // A new UUID made from two zero longs is built on each call, so this method never returns
        // null.
        return new UUID(0l, 0l);
    }

    @Override
    public final String getName()
    {
        return this.name;
    }

    @Override
    public final List<IdentifiedText> getObjectives()
    {
        // The wrapper is a read-only live view, so objectives added later through addObjectives
        // appear in lists already handed out.
        return Collections.unmodifiableList(this.objectives);
    }

    @Override
    public final RuntimeNode getOwner()
    {
        return this.actionDescriptor.getOwner();
    }

    @Override
    public final ResponseModel getResponseModel(
        final int index)
    {
        // Out-of-range indexes throw ArrayIndexOutOfBoundsException, and the returned model is the
        // item's own instance, not a copy.
        return this.responseModels[index];
    }

    @Override
    public final ResponseModel[] getResponseModels()
    {
        // Only the array is copied: callers can replace slots without affecting the item, but they
        // share the models inside it.
        final ResponseModel[] copy = new ResponseModel[this.responseModels.length];
        System.arraycopy(this.responseModels, 0, copy, 0, this.responseModels.length);
        return copy;
    }

    @Override
    public final UUID getRevisionGUID()
    {
        return this.revisionGUID;
    }

    @Override
    public final vue.exam.driver.control.evaluators.ConditionalResponseSet getRuleSet()
    {
        return this.ruleSet;
    }

    @Override
    public final String getSource()
    {
        return this.source;
    }

    @Override
    public final String getTitle()
    {
        return this.title;
    }

    @Override
    public final Variable2 getVariable(final String name)
    {
        // The stored keys are upper-cased, so equalsIgnoreCase matches any casing of the requested
        // name; a null name matches nothing and yields null.
        for (final String next : this.variables.keySet())
        {
            if (next.equalsIgnoreCase(name))
            {
                return this.variables.get(next);
            }
        }

        return null;
    }

    @Override
    public final Set<Variable2> getVariables()
    {
        // A new set is built on each call, so changing it does not change the item's variables.
        return new HashSet<Variable2>(this.variables.values());
    }

    @Override
    public final String getVersion()
    {
        return this.version;
    }

    @Override
    public final boolean hasResponseConfirmationDisplayed()
    {
        return this.responseConfirmationDisplayed;
    }

    @Override
    public final boolean hasSkippedConfirmationDisplayed()
    {
        return this.skippedConfirmationDisplayed;
    }

    @Override
    public final int hashCode()
    {
        int result = 17;
        // For action hash a and name hash n, the result is 37*(37*17 + a) + n = 23273 + 37a + n,
        // wrapping on int overflow.
        result = 37 * result + this.actionDescriptor.getAction().hashCode();
        return 37 * result + this.name.hashCode();
    }

    @Override
    public final boolean isCommentReviewable()
    {
        return this.commentReviewable;
    }

    @Override
    public final boolean isCommentsAllowed()
    {
        return this.commentsAllowed;
    }

    @Override
    public final boolean isComplete()
    {
        // The result comes entirely from the completeness strategy passed to the constructor,
        // applied to the item's own response array.
        return this.completionChecker.isComplete(this.responseModels);
    }

    @Override
    public final boolean isCorrect()
    {
        return this.ruleSet.correctConditionsMet();
    }


    @Override
    public final boolean isEnumerated()
    {
        return this.itemDescriptor.isEnumerated();
    }

    @Override
    public final boolean isExhibitsViewedCompletely()
    {
        if (this.exhibitStateManager != null)
        {
            if (!this.exhibitStateManager.isAllExhibitsViewed())
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public final boolean isPresented()
    {
        return this.presented;
    }

    @Override
    public final boolean isQuestion()
    {
        if (this.responseModels.length > 0)
        {
            return true;
        }

        return false;
    }

    @Override
    public final boolean isResponseCorrect(
        final ResponseModel response)
    {
        // With no correct conditions, a response can never count as correct here, so items using
        // EmptyRuleSet always answer false.
        final List<vue.exam.driver.control.evaluators.ResponseCondition> rules = this.ruleSet.getCorrectConditions(response);
        if (rules.isEmpty())
        {
            return false;
        }

        // Every condition is tested against the same current evaluation trigger, and the loop
        // stops at the first one that is met.
        final EvaluationTrigger state = EvaluationTrigger.getCurrent();
        boolean result = false;
        for (final vue.exam.driver.control.evaluators.ResponseCondition rule : rules)
        {
            if (rule.isMet(state))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public final boolean isResponseProcessingEnabled()
    {
        return this.responseProcessingEnabled;
    }

    @Override
    public final boolean isResponseScored(
        final ResponseModel response)
    {
        Validator.requireNonNull("response", response);
        // The answer comes from the response model alone; the item's own scored flag plays no
        // part.
        return response.isScored();
    }

    @Override
    public final boolean isReviewable()
    {
        return this.reviewable;
    }

    @Override
    public final boolean isRootPageViewedCompletely()
    {
        return this.rootPageViewedCompletely;
    }

    @Override
    public final boolean isScored()
    {
        return this.scored;
    }

    @Override
    public final boolean isSelectedForCommentReview()
    {
        return this.selectedForCommentReview;
    }

    @Override
    public final boolean isSelectedForItemReview()
    {
        return this.selectedForItemReview;
    }

    @Override
    public final boolean isSkipped()
    {
        // Without this check an item with no models would count as skipped, because a skip count
        // of 0 would equal a length of 0.
        if (this.responseModels.length == 0)
        {
            return false;
        }

        int skipCount = 0;
        for (final ResponseModel model : this.responseModels)
        {
            if (CompletionStatus2.SKIPPED.equals(model.getState()))
            {
                skipCount++;
            }
        }

        // Every model must be skipped: with three models of which two are SKIPPED, skipCount is 2,
        // not 3, so the result is false.
        if (skipCount == this.responseModels.length)
        {
            return true;
        }

        return false;
    }

    @Override
    public final Boolean isTitleDisplayed()
    {
        return this.titleDisplayed;
    }

    @Override
    public final void registerExhibits(Collection<ExhibitViewState> exhibitStates)
    {
        Validator.requireNonNull("exhibitStates", (Object)exhibitStates);

        // An empty collection is accepted even before the tracker exists; only a non-empty one
        // needs setViewExhibitsCompletelyDefaultValue to have run.
        if (!exhibitStates.isEmpty())
        {
            if (exhibitStateManager == null) throw new IllegalStateException("Exhibit State Manager not initialized for item");

            for (final ExhibitViewState exhibitState : exhibitStates)
            {
                exhibitStateManager.registerExhibit(exhibitState);
            }
        }
    }

    @Override
    public final void setComment(final String text)
    {
        this.comment = text;
    }

    @Override
    public final void setExhibitViewed(String identifier)
    {
        Validator.requireNonNull("identifier", (Object)identifier);

            if (exhibitStateManager == null) throw new IllegalStateException("Exhibit State Manager not initialized for item");

            this.exhibitStateManager.setExhibitViewed(identifier);

    }

    @Override
    public final void setViewExhibitsCompletelyDefaultValue(boolean mustViewByDefault)
    {
        // Only the first call creates the tracker with the given default; later calls leave the
        // tracker and its registered exhibits as they are.
        if (exhibitStateManager == null)
        {
            this.exhibitStateManager = new ExhibitTracker(mustViewByDefault);
        }

    }

    @Override
    public final void setItemExhibitsViewedCompletely(boolean value)
    {
    }

    @Override
    public final void setItemRootViewedCompletely(final boolean value)
    {

        this.rootPageViewedCompletely = value;

    }

    @Override
    public final void setPresented(
        final boolean value)
    {
        // Presentation is one-way: going from true to false throws IllegalStateException, while
        // repeating a value or going from false to true is allowed.
        if (this.presented && !value)
        {
            throw new IllegalStateException("Retrograde: presented");
        }

        this.presented = value;
    }

    @Override
    public final void setResponseConfirmationDisplayed(final boolean displayed)
    {
        // Uses the same one-way rule as setPresented but throws IllegalArgumentException;
        // setSkippedConfirmationDisplayed below follows the same rule.
        if (this.responseConfirmationDisplayed && !displayed)
        {
            throw new IllegalArgumentException(
                "The responseCondition confirmation dialog has already displayed, can not set to false.");
        }

        this.responseConfirmationDisplayed = displayed;
    }

    @Override
    public final void setSelectedForCommentReview(
        final boolean selected)
    {
        this.selectedForCommentReview = selected;
    }

    @Override
    public final void setSelectedForItemReview(
        final boolean selected)
    {
        this.selectedForItemReview = selected;
    }

    @Override
    public final void setSkippedConfirmationDisplayed(final boolean displayed)
    {
        if (this.skippedConfirmationDisplayed && !displayed)
        {
            throw new IllegalArgumentException(
                "The skip confirmation dialog has already displayed, can not set to false.");
        }

        this.skippedConfirmationDisplayed = displayed;
    }

    @Override
    public final String toString()
    {
        // Produces name[action, elapsed], where the elapsed value comes from the inherited
        // getElapsedTime.
        return this.name + '[' + this.actionDescriptor.getAction() + ", " + this.getElapsedTime() + ']';
    }
}
