package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.traversal.DepthFirstDispatcher;
import pearson.traversal.TimingAccumulator;
import pearson.scoring.EvaluationContext;
import pearson.timing.TimingProvider;
import pearson.visit.Dispatcher;

import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.util.Duration;
import vue.exam.driver.control.evaluators.StringVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.providers.SelectionState;
import vue.exam.driver.control.providers.ExamState;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Script implementation of the ImmutableSection interface.
 * <p>
 * Instances only hold final references and expose runtime state through immutable views.
 */
public final class ImmutableSectionImpl implements ImmutableSection {
    private final ExamState assessment;
    private final RuntimeNode runtimeNode;

    /**
     * Constructs an ImmutableSectionImpl given an 'extended' RuntimeNode and an assessment model object.
     *
     * @param runtimeNode
     *            runtime node "extended" with services
     * @param assessment
     *            the assessment the node belongs to
     * @throws IllegalArgumentException
     *             if required parameters are {@code null}
     */
    public ImmutableSectionImpl(final RuntimeNode runtimeNode, final ExamState assessment) {
        // Both references are final and checked here. The methods that follow dereference them
        // without further null checks.
        if (runtimeNode == null) {
            throw new IllegalArgumentException("Null: runtimeNode");
        }
        if (assessment == null) {
            throw new IllegalArgumentException("Null: assessment");
        }
        this.runtimeNode = runtimeNode;
        this.assessment = assessment;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Returns {@code true} if the given object is an instance of ImmutableSectionImpl denoting the same node instance.
     */
    @Override
    public final boolean equals(final Object argument) {
        // Equality and hashCode depend only on the runtime node, never on the assessment. Two
        // views of the same node built with different assessments compare equal.
        if ((argument instanceof ImmutableSectionImpl) && (runtimeNode.equals(((ImmutableSectionImpl) argument).runtimeNode))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the number of items in this section that have at least one response.
     */
    public final int getAnswerableCount() {
        int answerableCount = 0;

        for (final ImmutableItem item : getItems()) {
            if (item.getResponses().length > 0) {
                answerableCount++;
            }
        }

        return answerableCount;
    }

    /** {@inheritDoc} */
    @Override
    public final int getAnsweredCount() {
        int answeredCount = 0;

        for (final ImmutableItem item : getItems()) {
            if (item.isAnswered()) {
                answeredCount++;
            }
        }

        return answeredCount;
    }

    /** {@inheritDoc} */
    @Override
    public final LinkedList<ImmutableSection> getChildSections() {
        final LinkedList<ImmutableSection> childSections = new LinkedList<ImmutableSection>();
        // Children are wrapped in iterator order. Each call builds new view objects, so identity
        // comparison between calls fails; use equals instead.
        for (final Iterator<?> it = runtimeNode.childIterator(); it.hasNext();) {
            final RuntimeNode childNode = (RuntimeNode) it.next();
            final ImmutableSection childSection = new ImmutableSectionImpl(childNode, assessment);
            childSections.add(childSection);
        }
        return childSections;
    }

    /**
     * Returns the number of answerable, scored, not skipped items in this section that are correct.
     */
    public final int getCorrectCount() {
        int correctCount = 0;

        for (final ImmutableItem item : getItems()) {
            // Only items with responses, scored, and not skipped can count as correct.
            // Unanswered-but-presented items, unscored items and skipped items are excluded from
            // both this count and the incorrect count.
            if ((item.getResponses().length > 0) && (item.isScored()) && (!item.isSkipped()) && (item.isCorrect())) {
                correctCount++;
            }
        }

        return correctCount;
    }

    /**
     * {@inheritDoc}
     * <p>
     * As a convenience, can also be retrieved as a variable using <i>getVariable("CUTSCORE");</i>.
     */
    @Override
    public final String getCutScore() {
        return getVariableValue("CUTSCORE");
    }

    /** {@inheritDoc} */
    @Override
    public final int getDeliveredCount() {
        int deliveredCount = 0;

        for (final ImmutableItem item : getItems()) {
            if (item.isPresented()) {
                deliveredCount++;
            }
        }

        return deliveredCount;
    }

    /** {@inheritDoc} */
    @Override
    public final int getDisplayCount() {
        int displayedCount = 0;

        for (final ImmutableItem item : getItems()) {
            // This counts items with zero responses, the complement of getAnswerableCount. For
            // example, 10 items of which 7 have responses give 3 here.
            if ((item.getResponses().length == 0)) {
                displayedCount++;
            }
        }

        return displayedCount;
    }

    /**
     * Returns the local duration of this section.
     *
     * @return the local duration reported by the node's timing provider
     */
    public final long getDuration() {
        // This is the node's local duration only. For the whole subtree, use getTotalDuration.
        return runtimeNode.getServiceProvider(TimingProvider.class).getLocalDuration();
    }

    /**
     * {@inheritDoc}
     * <p>
     * As a convenience, can also be retrieved as a variable using <i>getVariable("GRADE");</i>.
     */
    @Override
    public final String getGrade() {
        return getVariableValue("GRADE");
    }

    /** {@inheritDoc} */
    @Override
    public final int getIncorrectCount() {
        int incorrectCount = 0;

        for (final ImmutableItem item : getItems()) {
            if ((item.getResponses().length > 0) && (item.isScored()) && (!item.isSkipped()) && (!item.isCorrect())) {
                incorrectCount++;
            }
        }

        return incorrectCount;
    }

    /** {@inheritDoc} */
    @Override
    public final ImmutableItem getItem(final String identifier) {
        // Lookup by name is refused before the sequencer is activated. In contrast, getItems and
        // getPageEntries query the journal without this check.
        if (!assessment.getSequencerStack().isActivated()) {
            return null;
        }

        for (final SequenceItem item : assessment.getSequencerStack().getJournal().getItemEntries(runtimeNode)) {
            if (item.getName().equals(identifier)) {
                // The owning section is rebuilt from the sequence item's own owner node, not from
                // this section. An item found through an ancestor section therefore reports the
                // nested section that holds it.
                return new ImmutableItemImpl(item, new ImmutableSectionImpl(item.getOwner(), assessment));
            }
        }

        return null;
    }

    /** {@inheritDoc} */
    @Override
    public final LinkedList<ImmutableItem> getItems() {
        final LinkedList<ImmutableItem> items = new LinkedList<ImmutableItem>();

        for (final SequenceItem item : assessment.getSequencerStack().getJournal().getItemEntries(runtimeNode)) {
            final ImmutableItem immutableItem = new ImmutableItemImpl(item, new ImmutableSectionImpl(item.getOwner(), assessment));
            items.add(immutableItem);
        }

        return items;
    }

    /** {@inheritDoc} */
    @Override
    public final Map<String, Object> getMetadata() {
        final MetadataProvider metadataProvider = runtimeNode.getServiceProvider(MetadataProvider.class);
        // Metadata is keyed by the content key of the source node, not by the runtime node's name.
        return metadataProvider.getMetadata(runtimeNode.getSourceNode().getContentKey());
    }

    /**
     * Returns the metadata value for the given key, looked up in lower case, or an empty string if there is none.
     *
     * @throws IllegalArgumentException
     *             if {@code field} is {@code null} or empty
     */
    public final String getMetadataValue(String field) {
        // This rejects a null or empty field before toLowerCase can be called on it.
        Validator.requireNotEmpty("key", field);
        // Metadata keys are matched in lower case, so the caller's casing is ignored. A missing
        // key, or a null value, becomes an empty string.
        final String mv = (String) getMetadata().get(field.toLowerCase());
        return mv == null ? "" : mv;
    }

    @Override
    public final String getName() {
        return runtimeNode.getName();
    }

    /** {@inheritDoc} */
    @Override
    public final LinkedList<ImmutablePageEntry> getPageEntries() {
        final LinkedList<ImmutablePageEntry> pageEntries = new LinkedList<ImmutablePageEntry>();

        for (final SequenceItem entry : assessment.getSequencerStack().getJournal().getItemEntries(runtimeNode)) {
            final ImmutablePageEntry pageEntry = new ImmutablePageEntryImpl(entry);
            pageEntries.add(pageEntry);
        }

        return pageEntries;
    }

    /** {@inheritDoc} */
    @Override
    public final ImmutablePageEntry getPageEntry(final String pageEntryName) {
        if (!assessment.getSequencerStack().isActivated()) {
            return null;
        }

        for (final SequenceItem entry : assessment.getSequencerStack().getJournal().getItemEntries(runtimeNode)) {
            if (entry.getName().equals(pageEntryName)) {
                return new ImmutablePageEntryImpl(entry);
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public final ImmutableSection getParent() {
        final RuntimeNode parent = runtimeNode.getParent();
        if (parent == null) {
            return null;
        }
        return new ImmutableSectionImpl(parent, assessment);
    }

    /**
     * Returns the raw score of this section.
     * <p>
     * As a convenience, can also be retrieved as a variable using <i>getVariable("RAWSCORE");</i>.
     */
    public final String getRawScore() {
        return getVariableValue("RAWSCORE");
    }

    /**
     * {@inheritDoc}
     * <p>
     * As a convenience, can also be retrieved as a variable using <i>getVariable("SCORE");</i>.
     */
    @Override
    public final String getScore() {
        return getVariableValue("SCORE");
    }

    /** {@inheritDoc} */
    @Override
    public final String getScore(final String expression) {
        final EvaluationContext evaluationContext = runtimeNode.getServiceProvider(EvaluationContext.class);
        return evaluationContext.evaluate(expression).valueAsString();
    }

    /** {@inheritDoc} */
    @Override
    public final String getScoreMax() {
        return getSubVariableValue("SCORE", "MAX");
    }

    /** {@inheritDoc} */
    @Override
    public final String getScoreMin() {
        return getSubVariableValue("SCORE", "MIN");
    }

    /**
     * Returns the number of items in this section that have at least one response and are scored.
     */
    public final int getScoredCount() {
        int scoredCount = 0;

        for (final ImmutableItem item : getItems()) {
            if ((item.getResponses().length > 0) && (item.isScored())) {
                scoredCount++;
            }
        }

        return scoredCount;
    }

    /** {@inheritDoc} */
    @Override
    public final Duration getSegmentedDuration() {
        return new Duration(getDuration());
    }

    /** {@inheritDoc} */
    @Override
    public final Integer getSelectedCount() {
        return runtimeNode.getServiceProvider(SelectionState.class).getSelectedCount();
    }

    /** {@inheritDoc} */
    @Override
    public final int getSkippedCount() {
        int skippedCount = 0;

        for (final ImmutableItem item : getItems()) {
            // Skipped items are counted only among answerable scored items. By the shown counts,
            // correct, incorrect and skipped add up to getScoredCount.
            if ((item.getResponses().length > 0) && (item.isScored()) && (item.isSkipped())) {
                skippedCount++;
            }
        }

        return skippedCount;
    }

    /**
     * Convenience method for reuse by getScoreMax and getScoreMin
     *
     * @param variableName
     *            name of the variable
     * @param subVariableName
     *            name of the sub variable
     * @return the sub variable's value, or {@code null} if the variable or sub variable does not exist
     */
    final String getSubVariableValue(final String variableName, final String subVariableName) {
        final ImmutableVariable immutableVariable = getVariable(variableName);
        // Either the variable or its sub variable being absent yields null rather than an
        // exception.
        if (immutableVariable == null) {
            return null;
        }
        final ImmutableVariable subVariable = immutableVariable.getSubVariable(subVariableName);
        if (subVariable == null) {
            return null;
        }
        return subVariable.valueAsString();
    }

    @Override
    public final Long getTimeRemaining() {
        final TimingProvider timingProvider = runtimeNode.getServiceProvider(TimingProvider.class);
        return timingProvider.getTimeRemaining();
    }

    @Override
    public final Long getTimeUsed() {
        final Long timeRemaining = getTimeRemaining();

        if (timeRemaining == null) {
            return null;
        }

        // Time used is this node's own local duration minus its remaining time, not an aggregate
        // over child sections. For example, a duration of 3600 with 1200 remaining gives 2400. A
        // null remaining time, such as for an untimed node, yields null rather than a number.
        return getDuration() - timeRemaining;
    }

    public final String getTitle() {
        return runtimeNode.getTitle();
    }

    @Override
    public final Long getTotalDuration() {
        final Dispatcher traverser = new DepthFirstDispatcher();
        final TimingAccumulator accumulator = new TimingAccumulator();
        traverser.dispatch(runtimeNode, accumulator);
        return accumulator.getDuration();
    }

    @Override
    public final Long getTotalTimeRemaining() {
        final Dispatcher traverser = new DepthFirstDispatcher();
        final TimingAccumulator accumulator = new TimingAccumulator();
        traverser.dispatch(runtimeNode, accumulator);
        return accumulator.getTimeRemaining();
    }

    @Override
    public final Long getTotalTimeUsed() {
        // Each total walks the whole subtree depth first with a fresh accumulator, so calling all
        // three totals traverses the tree three times. Results include this node and every
        // descendant.
        final Dispatcher traverser = new DepthFirstDispatcher();
        final TimingAccumulator accumulator = new TimingAccumulator();
        traverser.dispatch(runtimeNode, accumulator);
        return accumulator.getTimeUsed();
    }

    /**
     * {@inheritDoc}
     * <p>
     * Returns the number of items in this section that have at least one response but are not scored.
     */
    @Override
    public final int getUnscoredCount() {
        int unscoredCount = 0;

        for (final ImmutableItem item : getItems()) {
            // With getScoredCount, this splits answerable items into scored and unscored. The two
            // together equal getAnswerableCount.
            if ((item.getResponses().length > 0) && (!item.isScored())) {
                unscoredCount++;
            }
        }

        return unscoredCount;
    }

    /**
     * Returns an immutable view of the variable having the given name in this section's evaluation context.
     *
     * @param name
     *            the name of the variable whose value is to be returned.
     * @return an immutable view of the variable having the given name, or {@code null} if no such variable exists or
     *         it evaluates to {@code null}
     */
    @Override
    public final ImmutableVariable getVariable(String name) {
        EvaluationContext evaluationContext = runtimeNode.getServiceProvider(EvaluationContext.class);

        // The existence check comes first, so evaluate is only asked for names the context knows.
        // A known name that evaluates to null is also reported as absent.
        if (!evaluationContext.hasVariable(name)) {
            return null;
        }

        Variable2 variable = evaluationContext.evaluate(name);

        if (variable == null) {
            return null;
        }

        return new ImmutableVariableImpl(variable);
    }

    /**
     * Returns the names of all variables in the current context.
     *
     * @return A set of all variable names in current context
     */
    @Override
    public final Set<String> getVariableNames() {
        EvaluationContext evaluationContext = runtimeNode.getServiceProvider(EvaluationContext.class);
        return evaluationContext.getVariableNames();
    }

    /** {@inheritDoc} */
    @Override
    public final String getVariableTitle(String variableName) {
        final EvaluationContext evaluationContext = runtimeNode.getServiceProvider(EvaluationContext.class);
        return evaluationContext.getVariableTitle(variableName);
    }

    /**
     * Returns the value of the named variable as a string, or {@code null} if it does not exist or evaluates to
     * {@code null}.
     */
    public final String getVariableValue(String name) {
        EvaluationContext evaluationContext = runtimeNode.getServiceProvider(EvaluationContext.class);
        // The same two-step lookup as getVariable is used here, so a missing variable and a null
        // value both return null rather than a string.
        if (!evaluationContext.hasVariable(name)) {
            return null;
        }

        Variable2 variable = evaluationContext.evaluate(name);

        if (variable == null) {
            return null;
        }

        return variable.valueAsString();
    }

    /**
     * Returns immutable copies of all variables in the current context.
     *
     * @return A set of all variables in current context
     */
    @Override
    public final Set<ImmutableVariable> getVariables() {
        // get all the variables in current context
        EvaluationContext evaluationContext = runtimeNode.getServiceProvider(EvaluationContext.class);
        Set<ImmutableVariable> set = new HashSet<ImmutableVariable>();

        // If even one engine in the context cannot support scripting, no variable is evaluated at
        // all. Every name is then reported with the fixed value "Unavailable", so callers cannot
        // distinguish real values from the placeholder by name alone.
        if (hasNonScriptingEngine(evaluationContext.getEngineTypes())) {
            // at least one engine cannot support scripting: list all known variable names with a placeholder value
            // instead of evaluating them
            for (String name : evaluationContext.getVariableNames()) {
                set.add(new ImmutableVariableImpl(new StringVariable(name, "Unavailable")));
            }

        } else {
            // otherwise evaluate all variables and copy them
            for (Variable2 variable : evaluationContext.evaluateAll()) {
                set.add(new ImmutableVariableImpl(variable));
            }
        }

        // might be empty
        return set;
    }

    private static boolean hasNonScriptingEngine(List<EvaluationEngineType> engineTypes) {
        for (EvaluationEngineType type : engineTypes) {
            if (!type.canSupportScripting()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasSelectedCount() {
        // Null from the selection state means no selected count was set. Zero still counts as
        // having one.
        if (getSelectedCount() != null) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        return runtimeNode.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isAncestor(final ImmutableSection argument) {
        if (argument == null) {
            throw new IllegalArgumentException("Null: section");
        }

        // Note: don't consider a section to be an ancestor of itself
        if (equals(argument)) {
            return false;
        }

        return isSelfOrAncestor(this, argument);
    }

    /**
     * Private recursive utility to find out if first parameter is self or ancestor of second parameter.
     *
     * @param self
     *            the section whose parent chain is walked
     * @param other
     *            the section to look for
     * @return {@code true} if {@code other} equals {@code self} or one of its ancestors
     */
    private static boolean isSelfOrAncestor(final ImmutableSection self, final ImmutableSection other) {
        if (self == null) {
            return false;
        }
        if (self.equals(other)) {
            return true;
        }

        // The recursion depth equals the nesting depth of sections. It ends at the root, whose
        // parent is null.
        return isSelfOrAncestor(self.getParent(), other);
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isEvaluated() {
        final EvaluationContext evaluationContext = runtimeNode.getServiceProvider(EvaluationContext.class);
        final Set<String> variables = evaluationContext.getVariableNames();
        // A section counts as evaluated as soon as its context defines any variable at all,
        // whatever the values are.
        return (!variables.isEmpty());
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isScored() {
        final EvaluationContext context = runtimeNode.getServiceProvider(EvaluationContext.class);
        // This depends only on a SCORE variable existing, not on its value or on any item being
        // scored.
        return (context.hasVariable("SCORE"));
    }
}
