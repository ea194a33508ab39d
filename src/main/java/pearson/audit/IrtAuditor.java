/*
 * Records IRT estimates and per-item history for shown items and reports them as audit data.
 * configure either takes an IRT evaluation node, creating a ConfigurableEvaluator that shares the
 * ItemNavigator settings, or, for any other node type, sets up history-only auditing with no
 * evaluator. audit appends an AuditRecord to an item's history on item and review exits, and on
 * the first END_EXAM re-records every journal item under the configured node. getAuditData returns
 * the first or last record's theta, sem and info values plus the history list when history is
 * enabled, and getAuditFields names the columns in use.
 */
package pearson.audit;

import com.dorlera.util.Validator;
import com.dorlera.exam.core.factory.ContentBeanFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.navigation.ItemState;
import pearson.response.ResponseModel;
import pearson.scoring.ConfigurableEvaluator;
import pearson.scoring.EvaluationContext;
import pearson.scoring.EvaluatorEnvironment;
import pearson.timing.TimingMode;
import pearson.timing.TimingProvider;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Auditor for IRT evaluators.
 * <p/>
 * This implementation of the Auditor will store values that
 * are evaluated by the supplied evaluator. The evaluator must be configurable.
 */
public class IrtAuditor implements Auditor {

    private static final Category log = Logger.getLogger(IrtAuditor.class);

    /**
     * Key under which getAuditData puts an item's record list.
     */
    public static final String AUDIT_HISTORY = "auditHistory";

    /**
     * Exam state written to EXAM_STATE per event; createRecord unboxes this lookup, so only these
     * three events may reach it, which audit ensures.
     */
    private final static Map<AuditEvent, Integer> exitCodes = new EnumMap<AuditEvent, Integer>(AuditEvent.class);

    /**
     * Output names getAuditData uses for the three estimate fields.
     */
    private final static Map<AuditField, String> resultNames = new EnumMap<AuditField, String>(AuditField.class);

    /**
     * Engine variable evaluated for each estimate field, resolved through variableAliases in
     * collectResults.
     */
    private final static Map<AuditField, String> engineAliases = new EnumMap<AuditField, String>(AuditField.class);
    private final Map<String, String> variableAliases = new HashMap<String, String>(EvaluationEngineType.IRT_EVALUATOR.getVariableNames().size());
    /**
     * One AuditRecord is appended to an item's list each time the item is recorded.
     */
    private final Map<ContentKey, List<AuditRecord>> historyByItem = new HashMap<ContentKey, List<AuditRecord>>();
    private boolean configured;
    /**
     * Passed to the evaluator in configure; collectResults sets its delegate once and its current
     * item before every evaluation.
     */
    private final ItemNavigator settings = new ItemNavigator();
    /**
     * Stays null when configure received a non-EVALUATION node, which turns off estimate
     * collection.
     */
    private ConfigurableEvaluator evaluator;
    private final ContentBeanFactory engineFactory;
    private RuntimeNode runtimeNode;
    /**
     * Set once any record is built with history enabled; it adds AUDIT_HISTORY to getAuditFields.
     */
    private boolean hasHistory;
    private boolean endExamAudited;
    private final Sequencer sequencer;

    static {
        exitCodes.put(AuditEvent.ITEM_EXIT, 3);
        exitCodes.put(AuditEvent.REVIEW_ITEM_EXIT, 5);
        exitCodes.put(AuditEvent.END_EXAM, 6);

        engineAliases.put(AuditField.THETA, "INTERIM_THETA");
        engineAliases.put(AuditField.SEM, "INTERIM_SEM");
        engineAliases.put(AuditField.MLE_CONVERGENCE, "LAST_FAILED_CONVERGENCE");

        resultNames.put(AuditField.THETA, "theta");
        resultNames.put(AuditField.SEM, "sem");
        resultNames.put(AuditField.MLE_CONVERGENCE, "info");

    }

    /**
     * Creates a new IrtAuditor.
     *
     * @param sequencer the sequencer.
     * @param evaluationEngineFactory the evaluation engine factory.
     */
    public IrtAuditor(final Sequencer sequencer, final ContentBeanFactory evaluationEngineFactory) {

        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNonNull("evaluationEngineFactory", evaluationEngineFactory);

        this.sequencer = sequencer;
        this.engineFactory = evaluationEngineFactory;
    }

    @Override
    public void audit(final AuditEvent event, final long currentTime) {

        Validator.requireNonNull("event", event);

        if (!this.configured) {
            throw new IllegalStateException("Auditor not configured");
        }

        if (AuditEvent.ITEM_EXIT.equals(event) || AuditEvent.REVIEW_ITEM_EXIT.equals(event)) {

            final JournalEntry entry = sequencer.getCurrentEntry();
            if (entry.getAction() == ActionType.SHOW_ITEM) {

                recordItem(event, (SequenceItem) entry, currentTime);
            }

        } else if (AuditEvent.END_EXAM.equals(event) && !endExamAudited) {

            // create a history list of all item records in the journal

            if ((settings.getDelegate() != null) && (evaluator != null)) {

                // The sweep needs an evaluator and a delegate set by an earlier collectResults
                // call; settings is reset before items are evaluated again in journal order.
                settings.reset();

                for (final SequenceItem item : sequencer.getJournal().getItemEntries(runtimeNode)) {

                    // These records are stamped with the current wall-clock time, not with
                    // currentTime.
                    recordItem(event, item, System.currentTimeMillis());
                }

            }

            // Set even when the sweep was skipped, so later END_EXAM events do nothing.
            endExamAudited = true;
        }
    }


    /**
     * Appends one record unless the item has neither history enabled nor an evaluator; items
     * without response models get no record, and a missing content key throws
     * IllegalStateException.
     */
    private void recordItem(final AuditEvent event, final SequenceItem item, final long currentTime) {

        final boolean enabled = isHistoryEnabled(item);

        if (!enabled && (evaluator == null)) {

            return;
        }

        final ContentKey key = item.getItemDescriptor().getKey();

        if (key == null) {

            throw new IllegalStateException("Item descriptor does not contain content key : " + item.getName());
        }

        if (item.getResponseModels().length > 0) {

            List<AuditRecord> records = historyByItem.get(key);

            if (records == null) {

                records = new ArrayList<AuditRecord>(2);

                historyByItem.put(key, records);
            }

            final Map<AuditField, Object> results = collectResults(item);

            records.add(createRecord(item, event, results, currentTime));
        }
    }

    private static boolean isHistoryEnabled(final SequenceItem item) {

        final ItemState itemState = item.getOwner().getServiceProvider(ItemState.class);

        return itemState.isItemHistoryEnabled();
    }

    /**
     * Stores runtimeNode for the END_EXAM sweep. A non-EVALUATION node ends configuration without
     * an evaluator; an EVALUATION node must name the IRT engine and have JOURNAL_VALUES true in
     * its parameters, or IllegalStateException is thrown.
     */
    @Override
    public void configure(final RuntimeNode runtimeNode, final ContentNode contentNode) {

        Validator.requireNonNull("runtimeNode", runtimeNode);
        Validator.requireNonNull("contentNode", contentNode);

        this.runtimeNode = runtimeNode;

        if (!contentNode.getContentType().equals(NodeType.EVALUATION)) {

            this.configured = true;

            return;
        }

        final ContentNode evaluatorNode = contentNode;

        Validator.requireNonNull("evaluatorNode", evaluatorNode);
        Validator.requireEquals("evaluatorNodeType", NodeType.EVALUATION, evaluatorNode.getContentType());

        final EvaluationEngineType engineType = (EvaluationEngineType) evaluatorNode.getAttribute(AttributeKey.EVALUATION_ENGINE);

        if (!EvaluationEngineType.IRT_EVALUATOR.equals(engineType) ||
                !((Boolean) ((ContentNode) evaluatorNode.getAttribute(AttributeKey.EVALUATION_PARAMETERS)).getAttribute(AttributeKey.JOURNAL_VALUES))) {

            throw new IllegalStateException("Passed non IRT evaluator node");
        }

        // Aliases must be filled before collectResults runs, since every estimate name is resolved
        // through them.
        copyAliases(contentNode, variableAliases);

        final EvaluationEngineType evaluationEngine = (EvaluationEngineType) contentNode.getAttribute(AttributeKey.EVALUATION_ENGINE);

        this.evaluator = (ConfigurableEvaluator) this.engineFactory.create(evaluationEngine.toString());
        this.evaluator.configure(contentNode, this.settings);

        this.configured = true;
    }

    /**
     * Builds one record from whichever estimates collectResults produced, adding timing, response
     * and outcome fields when history is enabled; the exam state comes from exitCodes, except that
     * a review exit timed in comment review mode gets 12.
     */
    private AuditRecord createRecord(final SequenceItem item, final AuditEvent event, final Map<AuditField, Object> results, final long currentTime) {

        int exitCode = exitCodes.get(event);

        if (AuditEvent.REVIEW_ITEM_EXIT.equals(event)) {

            final RuntimeNode runtimeNode = item.getOwner();

            TimingProvider timingProvider = runtimeNode.getServiceProvider(TimingProvider.class);

            // Climbs to the nearest node whose timing provider has its own duration, stopping at
            // the root; that provider's active mode decides whether review code 5 becomes 12.
            RuntimeNode curRuntimeNode = runtimeNode;

            while (!timingProvider.hasLocalDuration()) {

                if (curRuntimeNode.getParent() == null) {

                    break;
                }

                curRuntimeNode = curRuntimeNode.getParent();
                timingProvider = curRuntimeNode.getServiceProvider(TimingProvider.class);
            }

            if (TimingMode.COMMENT_REVIEW_TIMING.equals(timingProvider.getActiveTimingMode())) {

                exitCode = 12;
            }
        }

        final AuditRecord record = new AuditRecord(currentTime);

        if (results.containsKey(AuditField.MLE_CONVERGENCE)) {

            record.values.put(AuditField.MLE_CONVERGENCE, results.get(AuditField.MLE_CONVERGENCE));
        }

        if (results.containsKey(AuditField.SEM)) {

            record.values.put(AuditField.SEM, results.get(AuditField.SEM));
        }

        if (results.containsKey(AuditField.THETA)) {

            record.values.put(AuditField.THETA, results.get(AuditField.THETA));
        }

        if (isHistoryEnabled(item)) {

            hasHistory = true;
            record.values.put(AuditField.PLOT_TIME, item.getMaxProcessingTime());
            record.values.put(AuditField.EXAM_STATE, exitCode);
            record.values.put(AuditField.GUID, item.getIdentity());
            record.values.put(AuditField.RESPONSE, item.getResponseModel(0).getValueAsString());

            final long time = item.getElapsedTime(TimingMode.values());

            record.values.put(AuditField.TIME_MILLESECONDS, time);
            // Integer division truncates, so 2500 ms is stored as 2 seconds; in the outcome code
            // that follows, a complete correct item still counts as 0 when cheating is detected.
            record.values.put(AuditField.TIME_SECONDS, time / 1000);
            // 1 correct, 0 incorrect, 2 skipped, 3 incomplete, 4 not presented
            record.values.put(AuditField.IS_CORRECT, item.isPresented() ? item.isComplete() ? (item.isCorrect() && !hasCheatingDetected(item)) ? "1" : "0" : item.isSkipped() ? "2" : "3" : "4");
            // WEIGHT is SCORE's string value only when the item is scored, no response flags
            // cheating, and SCORE exists as INTEGER or DOUBLE; otherwise it is "0".
            Variable2 score;
            record.values.put(AuditField.WEIGHT, item.isScored() && !hasCheatingDetected(item) && (score = item.getVariable("SCORE")) != null && (score.getType().equals(VariableType.INTEGER) || score.getType().equals(VariableType.DOUBLE)) ? score.valueAsString() : "0");

            record.values.put(AuditField.ALT_RESPONSE, item.getResponseModel(0).getAltValueAsString());
            record.values.put(AuditField.COMMENT_TIME, item.getElapsedTime(TimingMode.COMMENT_REVIEW_TIMING));

        }

        return record;
    }

    /**
     * Maps each outcome variable name to its alias, defaulting to the name with the first
     * occurrence winning, then maps every remaining engine-defined variable to itself.
     */
    private static void copyAliases(final ContentNode evaluatorNode, final Map<String, String> targetMap) {

        Validator.requireNonNull("evaluatorNode", evaluatorNode);

        final ContentNode[] outcomeVariables = (ContentNode[]) evaluatorNode.getAttribute(AttributeKey.OUTCOME_VARIABLES);

        for (final ContentNode nodeItem : outcomeVariables) {

            final String variableName = (String) nodeItem.getAttribute(AttributeKey.VARIABLE_NAME);
            String alias = (String) nodeItem.getAttribute(AttributeKey.VARIABLE_ALIAS);

            if (alias == null) {

                alias = variableName;
            }

            if (!targetMap.containsKey(variableName)) {

                targetMap.put(variableName, alias);
            }
        }

        final EvaluationEngineType evaluationEngine = (EvaluationEngineType) evaluatorNode.getAttribute(AttributeKey.EVALUATION_ENGINE);

        for (final String variableName : evaluationEngine.getVariableNames()) {

            if (!targetMap.containsKey(variableName)) {

                targetMap.put(variableName, variableName);
            }
        }
    }

    /**
     * Same upward walk as in createRecord's timing search, but returns null when no context on the
     * chain defines the alias.
     */
    private static EvaluationContext findProvider(final String aliasedVariableName, final RuntimeNode runtimeNode) {

        Validator.requireNonNull("aliasedVariableName", aliasedVariableName);
        Validator.requireNonNull("runtimeNode", runtimeNode);

        RuntimeNode curRuntimeNode = runtimeNode;
        EvaluationContext evalContext = runtimeNode.getServiceProvider(EvaluationContext.class);

        while (!evalContext.hasVariable(aliasedVariableName) && (curRuntimeNode.getParent() != null)) {

            curRuntimeNode = curRuntimeNode.getParent();
            evalContext = curRuntimeNode.getServiceProvider(EvaluationContext.class);
        }

        return evalContext.hasVariable(aliasedVariableName) ? evalContext : null;
    }

    /**
     * Returns an audit dataset containing the audit history and the theta, sem and mle values.
     *
     * @param entry An item journal entry
     * @return a non-null audit dataset
     */
    @Override
    public Map<String, Object> getAuditData(final JournalEntry entry, final boolean firstView) {

        // firstView picks the oldest record, otherwise the newest; with an item-exit record
        // followed by a review-exit record, the first view reports the item-exit theta.
        Validator.requireNonNull("entry", entry);

        if (!this.configured) {
            throw new IllegalStateException("Auditor not configured");
        }

        final Map<String, Object> data = new HashMap<String, Object>(1);

        if (entry.getAction() != ActionType.SHOW_ITEM) {

            return data;
        }

        final SequenceItem item = (SequenceItem) entry;
        final ContentKey key = item.getItemDescriptor().getKey();
        final List<AuditRecord> records = historyByItem.get(key);

        if (records == null) {

            return data;
        }

        if (isHistoryEnabled(item)) {

            // The stored list itself is put, so records added later appear in it.
            data.put(AUDIT_HISTORY, records);
        }

        if (!records.isEmpty()) {

            final Map<AuditField, Object> values = records.get(firstView ? 0 : records.size() - 1).getAuditData();

            // Only estimates present in the chosen record are output, so history-only records add
            // nothing here.
            for (final Map.Entry<AuditField, String> entryItem : resultNames.entrySet()) {

                if (values.containsKey(entryItem.getKey())) {

                    data.put(entryItem.getValue(), values.get(entryItem.getKey()));
                }
            }
        }

        return data;
    }

    /**
     * Returns a collection containing the names of the audit history, theta, sem and info fields in use.
     *
     * @return a non-null collection of dataheaders.
     */
    @Override
    public Collection<String> getAuditFields() {

        if (!this.configured) {
            throw new IllegalStateException("Auditor not configured");
        }

        // hasHistory turns true only once a history record exists, so the headers can grow after
        // auditing starts.
        if (hasHistory) {

            if (evaluator == null) {

                return Arrays.asList(AUDIT_HISTORY);
            }

            return Arrays.asList(AUDIT_HISTORY, "theta", "sem", "info");
        }

        if (evaluator == null) {

            return Collections.emptyList();
        }

        return Arrays.asList("theta", "sem", "info");
    }


    /**
     * Returns the theta, sem and mle values evaluated for the item.
     *
     * @return the evaluated values by audit field.
     */

    private Map<AuditField, Object> collectResults(final SequenceItem item) {

        if (evaluator == null) {

            return Collections.emptyMap();
        }

        final Map<AuditField, Object> result = new EnumMap<AuditField, Object>(AuditField.class);

        for (final Map.Entry<AuditField, String> entry : engineAliases.entrySet()) {

            final String name = entry.getValue();
            final String aliasedName = variableAliases.get(name);

            if (aliasedName == null) {

                throw new IllegalStateException("Failed to find alias for " + name);
            }

            // Providers are found by alias, while the evaluator below is asked for the engine
            // name.
            final EvaluationContext evaluationContext = findProvider(aliasedName, item.getOwner());

            if (evaluationContext == null) {

                throw new IllegalStateException("Failed to find provider for " + name);
            }

            // The first context found stays the delegate for all later evaluations, including the
            // END_EXAM sweep.
            if (settings.getDelegate() == null) {

                settings.setDelegate((EvaluatorEnvironment) evaluationContext);
            }

            settings.setCurrentItem(item);

            final Variable2 variable = evaluator.evaluate(name, null);

            if (variable == null) {

                throw new IllegalStateException(
                        "Failed to evaluate " + aliasedName + " using " + evaluator);
            }

            if (name.equalsIgnoreCase("INTERIM_THETA")) {

                log.info("Item " + item.getName() + " INTERIM_THETA : " + variable.objectValue());
            }

            if (entry.getKey().equals(AuditField.MLE_CONVERGENCE)) {
                // When the convergence variable's value equals this item's name, "MLE-Failed" is
                // stored, otherwise an empty string.
                final String value = variable.objectValue().equals(item.getName()) ? "MLE-Failed" : "";
                result.put(entry.getKey(), value);

            } else {
                result.put(entry.getKey(), variable.objectValue());
            }

        }

        return result;
    }

    /**
     * True if any response model of the item reports cheating; an item with no response models
     * gives false.
     */
    private static boolean hasCheatingDetected(final SequenceItem item) {

        for (final ResponseModel response : item.getResponseModels()) {

            if (response.isCheatingDetected()) {

                return true;
            }
        }

        return false;
    }
}
