/*
 * Captures an interim score variable for each item and serves it as audit data. configure must run
 * first: it records the alias of the INTERIMSCORE outcome variable, and audit, getAuditData and
 * getAuditFields throw until then. On item entry the variable is evaluated in the nearest runtime
 * node that defines it. On item exit it is evaluated again, or copied from the previously shown
 * item when the next journal entry shows an item with the same owner. The result is stored under
 * exitField by the item's content key, and getAuditData later returns those stored fields in a new
 * map.
 */
package pearson.audit;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.scoring.EvaluationContext;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.DefaultProviderDescriptor;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.ActionType;
import vue.exam.driver.control.sequencing.JournalEntry;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * Auditor used to retrieve the INTERIMSCORE at the beginning
 * and end of the item within an adaptive level.
 * <p/>
 * The value will be stored by this class per item.
 */
public class InterimScoreAuditor implements Auditor {

    private static final Category log = Logger.getLogger(InterimScoreAuditor.class);

    /**
     * Maps the fixed name INTERIMSCORE to the alias that evaluation contexts know it by; only
     * configure writes it, and it stays empty when the evaluation node has no such outcome
     * variable, so later lookups yield null.
     */
    private final Map<String, String> interimScores = new TreeMap<String, String>();

    /**
     * Stored values per item content key, each a map from field name to value; only storeValue
     * writes it and only getAuditData and the copy branch of storeScores read it.
     */
    private Map<ContentKey, Map<String, Object>> auditData = new HashMap<ContentKey, Map<String, Object>>();

    /**
     * Set by configure; audit, getAuditData and getAuditFields throw IllegalStateException while
     * it is false.
     */
    private boolean configured;

    /**
     * The single field every score is stored under, and the only header getAuditFields reports.
     */
    private final String exitField;

    private final Sequencer sequencer;

    /**
     * Creates a new InterimScoreAuditor.
     *
     * @param sequencer the sequencer.
     * @param exitField the field under which the score is stored.
     */
    public InterimScoreAuditor(final Sequencer sequencer, final String exitField) {

        Validator.requireNonNull("sequencer", sequencer);
        Validator.requireNotEmpty("exitField", exitField);

        this.sequencer = sequencer;
        this.exitField = exitField;
    }

    @Override
    public void audit(final AuditEvent event, final long currentTime) {

        if (!configured) {
            throw new IllegalStateException("Auditor not configured");
        }

        Validator.requireNonNull("event", event);

        final JournalEntry entry = sequencer.getCurrentEntry();

        if (event == AuditEvent.ITEM_ENTRY) {

            final RuntimeNode runtimeNode = entry.getOwner();
            // The result of this evaluation is not kept; only the exit branch stores a value.
            final String variableName = interimScores.get("INTERIMSCORE");

            final EvaluationContext evalContext = findVariableProvider(variableName, runtimeNode);

            evalContext.evaluate(variableName, createEvaluationContext(runtimeNode));

        }

        if (event == AuditEvent.ITEM_EXIT) {
            auditItemEntry(entry);
        }


    }

    /**
     * Handles item exit for SHOW_ITEM entries only: decides whether to copy the previous item's
     * stored score or evaluate a fresh one, then hands both choices to storeScores.
     */
    private void auditItemEntry(final JournalEntry entry) {

        if (entry.getAction() == ActionType.SHOW_ITEM) {

            final SequenceItem item = (SequenceItem) entry;

            // Go through journal entries finding the last one that has an item attached
            SequenceItem previousEntry = null;
            // Scans backwards from just before this item; for an item at index 4 whose nearest
            // earlier SHOW_ITEM is at index 2, the loop checks 3, then 2 and stops, while an item
            // at index 0 scans nothing and leaves previousEntry null.
            int index = sequencer.getJournal().getEntryIndex(item);
            while (index > 0) {

                index--;

                final JournalEntry current = sequencer.getJournal().getEntry(index);
                if (current.getAction() == ActionType.SHOW_ITEM) {
                    previousEntry = (SequenceItem) current;
                    break;

                }
            }

            // copy the previous item's value when the next entry shows an item of the same owner
            boolean copy = false;
            // Copying happens only when the look-ahead entry shows another item whose owner node
            // equals this item's owner.
            if (sequencer.lookAhead().getAction().equals(ActionType.SHOW_ITEM)) {

                if (sequencer.lookAhead().getOwner().equals(item.getOwner())) {
                    copy = true;

                }
            }

            // Without an earlier item there is nothing to copy from, so the value is evaluated
            // instead.
            if (previousEntry == null) {

                copy = false;

            }

            log.debug("Audit called on " + item.getName() + (copy ? " [copy] " : ""));

            final boolean copy2 = copy;
            final SequenceItem previousEntry2 = previousEntry;
            final SequenceItem item2 = item;
            // Both field names are exitField, so copying reads and writes the same field.
            final String fieldName1 = exitField;
            final String fieldName2 = exitField;
            final String variableName = "INTERIMSCORE";

            if (copy2 && previousEntry2 == null) {

                throw new IllegalArgumentException("Can't copy from null item entry");
            }

            storeScores(variableName, fieldName1, fieldName2, copy2, previousEntry2, item2);

        }

    }

    /**
     * Stores one score for item2 under fieldName2, either the value stored earlier for
     * previousEntry2 under fieldName1 or a fresh evaluation of the aliased variable. The item
     * needs a content key, and some context on its owner chain must define the alias, or
     * IllegalStateException is thrown.
     */
    private void storeScores(final String variableName, final String fieldName1, final String fieldName2, final boolean copy2, final SequenceItem previousEntry2, final SequenceItem item2) {
        if (item2.getItemDescriptor().getKey() == null) {

            throw new IllegalStateException("Item descriptor does not contain content key : " + item2.getName());

        }

        final String interimScore = interimScores.get(variableName);

        final RuntimeNode runtimeNode = item2.getOwner();
        // findVariableProvider can return a context without the variable when no ancestor defines
        // it, which the check below catches.
        final EvaluationContext evalContext = findVariableProvider(interimScore, runtimeNode);

        if (!evalContext.hasVariable(interimScore)) {

            log.error("Could not find audit variable named " + interimScore + " - " + evalContext.getVariableNames());
            throw new IllegalStateException("Could not find audit variable named: " + interimScore);

        }

        final ContentKey itemKey = item2.getItemDescriptor().getKey();
        if (copy2) {

            final ContentKey itemKey2 = previousEntry2.getItemDescriptor().getKey();

            Validator.requireNonNull("key", itemKey2);
            Validator.requireNonNull("field", fieldName1);

            // When the previous item has nothing stored, or lacks the field, null is passed on and
            // meets storeValue's non-null check.
            final Map field = auditData.get(itemKey2);

            storeValue(itemKey, fieldName2, field != null && field.containsKey(fieldName1) ? field.get(fieldName1) : null);
        } else {

            // Evaluates with a descriptor carrying the step size of the nearest adaptive selection
            // and stores the variable's object value.
            storeValue(itemKey, fieldName2, evalContext.evaluate(interimScore, createEvaluationContext(runtimeNode)).objectValue());
        }
    }


    /**
     * Builds the descriptor used for evaluation: the runtime node plus a STEP_SIZE attribute when
     * one is found; a missing step size only logs a warning and leaves the attribute out.
     */
    private static ProviderDescriptor createEvaluationContext(final RuntimeNode runtimeNode) {

        final Map<AttributeKey, Object> attributes = new HashMap<AttributeKey, Object>();
        final Integer stepSize = findStepSize(runtimeNode);

        if (stepSize != null) {
            attributes.put(AttributeKey.STEP_SIZE, stepSize);

        } else {

            log.warn("null step size");

        }

        return new DefaultProviderDescriptor(runtimeNode, attributes);
    }

    /**
     * Starts at runtimeNode and moves up to parents until a context defines variableName; if none
     * does, the root's context is returned anyway, so callers must check hasVariable themselves.
     */
    private static EvaluationContext findVariableProvider(final String variableName, final RuntimeNode runtimeNode) {

        RuntimeNode curRuntimeNode = runtimeNode;
        EvaluationContext evalContext = runtimeNode.getServiceProvider(EvaluationContext.class);

        while (!evalContext.hasVariable(variableName) && curRuntimeNode.getParent() != null) {

            curRuntimeNode = curRuntimeNode.getParent();
            evalContext = curRuntimeNode.getServiceProvider(EvaluationContext.class);

        }

        return evalContext;
    }

    /**
     * Finds the step size of the nearest selection whose ordering type equals the adaptive
     * literal, recursing to the parent otherwise; reaching the root without a match throws, and an
     * adaptive selection lacking ORDER_PARAMETERS or STEP_SIZE yields null.
     */
    private static Integer findStepSize(final RuntimeNode runtimeNode) {

        // search for selection parent not null
        // search for an adaptive selection
        // get step size

        final ContentNode selectionNode = (ContentNode) runtimeNode.getSourceNode().getAttribute(AttributeKey.SELECTION);

        if (!"ACT Adaptive".equals(selectionNode.getAttribute(AttributeKey.ORDERING_TYPE))) {

            if (runtimeNode.getParent() == null) {
                throw new IllegalStateException("Could not obtain step size");
            }

            return findStepSize(runtimeNode.getParent());
        }

        Integer stepSize = null;

        final ContentNode param = (ContentNode) selectionNode.getAttribute(AttributeKey.ORDER_PARAMETERS);
        if (param != null) {
            stepSize = (Integer) param.getAttribute(AttributeKey.STEP_SIZE);
        }

        return stepSize;
    }

    /**
     * Accepts only an EVALUATION node and records the alias of its INTERIMSCORE outcome variable,
     * falling back to the name when no alias is set; if the variable appears twice the first alias
     * wins, and the auditor is marked configured even when it never appears.
     */
    @Override
    public void configure(final RuntimeNode runtimeNode, final ContentNode contentNode) {

        Validator.requireNonNull("node", runtimeNode);
        Validator.requireNonNull("contentNode", contentNode);
        Validator.requireEquals("contentNodeType", NodeType.EVALUATION, contentNode.getContentType());

        /* collect audit details */
        final ContentNode evaluatorNode = contentNode;

        Validator.requireNonNull("evaluatorNode", evaluatorNode);
        Validator.requireEquals("evaluatorNodeType", NodeType.EVALUATION, evaluatorNode.getContentType());

        final ContentNode[] outcomeVariables = (ContentNode[]) evaluatorNode.getAttribute(AttributeKey.OUTCOME_VARIABLES);
        for (final ContentNode contentNode1 : outcomeVariables) {

            final ContentNode nodeItem = contentNode1;
            final String variableName = (String) nodeItem.getAttribute(AttributeKey.VARIABLE_NAME);

            if (variableName.equals("INTERIMSCORE")) {


                String alias = (String) nodeItem.getAttribute(AttributeKey.VARIABLE_ALIAS);
                if (alias == null) {

                    alias = variableName;
                }

                if (!interimScores.containsKey(variableName)) {

                    interimScores.put(variableName, alias);
                }
            }
        }

        configured = true;
    }

    /**
     * Returns an audit dataset containing the interim score field.
     *
     * @param entry An item journal entry
     * @return a non-null audit dataset
     */
    @Override
    public Map<String, Object> getAuditData(final JournalEntry entry, final boolean firstEntry) {

        // firstEntry is not consulted, so every view gets the same stored fields; non-item entries
        // and items with nothing stored give an empty map.
        Validator.requireNonNull("entry", entry);

        if (!configured) {
            throw new IllegalStateException("Auditor not configured");
        }

        final Map<String, Object> data = new HashMap<String, Object>();

        if (entry.getAction() != ActionType.SHOW_ITEM) {
            return data;
        }

        final SequenceItem item = (SequenceItem) entry;
        final ContentKey key = item.getItemDescriptor().getKey();

        if (auditData.containsKey(key)) {

            data.putAll(auditData.get(item.getItemDescriptor().getKey()));
        }

        return data;
    }

    /**
     * Returns a collection containing the name of the exit field.
     *
     * @return a non-null collection of dataheaders.
     */
    @Override
    public Collection<String> getAuditFields() {

        if (!configured) {
            throw new IllegalStateException("Auditor not configured");
        }


        ArrayList<String> headers = new ArrayList<String>(2);
        headers.add(exitField);

        return headers;
    }

    /**
     * Stores the specified value as a member of the audit dataset associated
     * with the specified key under the specified field.
     *
     * @param key   the content key. The input cannot be null.
     * @param field the data store field. The input cannot be null.
     * @param value the data store value. The input cannot be null.
     */
    private void storeValue(final ContentKey key, final String field, final Object value) {

        Validator.requireNonNull("key", key);
        Validator.requireNonNull("field", field);
        Validator.requireNonNull("value", value);

        log.debug("Setting  " + key + " - " + field + " = " + value);

        Map<String, Object> data = this.auditData.get(key);

        if (data == null) {

            data = new HashMap<String, Object>();
            this.auditData.put(key, data);
        }

        // A later store for the same key and field overwrites the earlier value.
        data.put(field, value);
    }


}
