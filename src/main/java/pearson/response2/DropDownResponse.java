/*
 * Connects a drop-down item model to a focusable selection view. The constructor builds an ordered
 * option list from the content node: a blank-key empty option labelled from system resources, then
 * one option per entry. It also builds lookups from key to option and from option back to key.
 * onBind must run before any method that touches the view; it attaches the view, restores the
 * saved key and listens for input. User selections, scripted correct or incorrect answers and
 * forced keys all become SelectionInputs passed to commitResponse. updateResponse writes the
 * selected key, or null, back into the model.
 */
package pearson.response2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.FocusableInputView;
import pearson.input.FormattedKeyValueInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.SelectionInput;
import pearson.response.DropDownItem;
import pearson.response.ResponseModel;
import pearson.screenreader.ContextHelpTarget;
import pearson.transaction.TransactionalSystem;

import com.dorlera.util.StringUtils2;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;

/**
 * Also acts as a context-help target by storing the help key as a client property on the bound
 * view's component.
 */
public final class DropDownResponse extends ResponseController<DropDownItem> implements ContextHelpTarget {

    /** The log4j logger */
    private static final Category log = Logger.getLogger(DropDownResponse.class);

    // ========================================
    // Field Definitions
    // ========================================

    private FocusableInputView dropDown;
    /**
     * Index of the view in the bound components array. commitResponse is given this index, and
     * updateResponse rejects any other index.
     */
    private final int inputComponentIndex;
    /**
     * Holds only the content-defined options, not the empty option. onBind uses it to map a saved
     * model key back to its option.
     */
    private Map<String, FormattedKeyValueInput> optionsByKey = new HashMap<String, FormattedKeyValueInput>();
    /**
     * Optional; when absent, no required indicator is bound or toggled.
     */
    private Integer requiredIndicatorIndex;
    private ExamItemComponent indicator;
    private final FormattedKeyValueInput emptyOption;
    private String emptyValueLabel;
    /**
     * Shared by every SelectionInput built here. The empty option is first, then the entries in
     * source order.
     */
    private List<FormattedKeyValueInput> options = new ArrayList<FormattedKeyValueInput>();
    /**
     * Reverse of optionsByKey, with the empty option mapped to a blank key.
     */
    private Map<FormattedKeyValueInput, String> keysByOption = new HashMap<FormattedKeyValueInput, String>();

    // ========================================
    // Constructor
    // ========================================


    public DropDownResponse(final int index, final ContentNode src, final DropDownItem model, final TransactionalSystem transactions, final ResourceContainer resources) {
        super(index, model, transactions);

        // The node must be a DROP_DOWN_ITEM; each entry is later checked to be a DROP_DOWN_OPTION.
        if (src == null) throw new IllegalArgumentException("Null: src");
        if (!src.getType().equals(NodeType.DROP_DOWN_ITEM)) throw new IllegalArgumentException("Invalid NodeType: " + src.getType());

        requiredIndicatorIndex = (Integer) src.getAttribute(AttributeKey.REQUIRED_INDICATOR_INDEX);

        final Integer inputComponentIndex = (Integer) src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
        if (inputComponentIndex == null) throw new IllegalStateException("Missing attribute: " + AttributeKey.INPUT_COMPONENT_INDEX);
        this.inputComponentIndex = inputComponentIndex;

        final ContentNode[] entries = (ContentNode[]) src.getAttribute(AttributeKey.RESPONSES);
        if (entries == null) throw new IllegalStateException("Missing attribute: " + AttributeKey.RESPONSES);

        // The empty option comes first
        
        emptyValueLabel = resources.getPropertyResource("System.UserInterface", "ComboBoxEmptyValue");
        emptyOption = new FormattedKeyValueInput("", emptyValueLabel);
        keysByOption.put(emptyOption, "");
        options.add(emptyOption);

        // One option per entry
        
        for (final ContentNode entry : entries) {
            if (entry == null) throw new IllegalStateException("Null: entry");
            if (!entry.getType().equals(NodeType.DROP_DOWN_OPTION)) throw new IllegalStateException("Invalid NodeType: " + entry.getType());

            String key = (String) entry.getAttribute(AttributeKey.DROP_DOWN_OPTION_IDENT);
            // A blank option ident falls back to the entry's name as its key.
            if (StringUtils2.isBlank(key)) key = entry.getName();
            
            final String value = (String) entry.getAttribute(AttributeKey.VALUE);
            if (value == null) throw new IllegalStateException("Missing attribute: " + AttributeKey.VALUE);

            final FormattedKeyValueInput keyValue = new FormattedKeyValueInput(key, value);
            // If two entries share a key, the later one replaces the earlier in this map, but both
            // stay in options.
            optionsByKey.put(key, keyValue);
            keysByOption.put(keyValue, key);
            options.add(keyValue);
        }

    }

    @Override
    protected final boolean processInput(InputEvent event) {

        // The view is expected to deliver SelectionInput; any other input type fails this cast.
        final SelectionInput input = (SelectionInput)event.getInput();
        final FormattedKeyValueInput fkvi = input.getSelected();

        final String ident = fkvi.getKey();
        // A blank key means the empty option was chosen, which is logged as clearing the answer.
        if (StringUtils2.isBlank(ident)) {
            log.info("Unselecting response option for response " + getName());
        } else {
            log.info("Selecting response option " + ident + " for response " + getName());
        }

        // Returns true after committing, whichever option was chosen.
        commitResponse(inputComponentIndex, event.getInput());

        return true;
    }

    @Override
    protected final void onMutableChanged(final boolean newMutable) {
        // Dereferences the view, so this is only valid between onBind and release.
        dropDown.setInputEnabled(newMutable);
        if (indicator != null) indicator.setVisible(newMutable);
    }

    @Override
    protected final void onBind(final ExamItemComponent[] components) {
        // The indicator is optional; onMutableChanged shows it only while the response can still
        // be changed.
        if (requiredIndicatorIndex != null) indicator = components[requiredIndicatorIndex.intValue()];

        dropDown = (FocusableInputView) components[inputComponentIndex];

        final String text = getModel().getValueAsString();
        // A null model value selects the empty option; otherwise the saved key is looked up among
        // the content options.
        if (text == null) {
            dropDown.setInput(new SelectionInput(emptyOption, options));
        } else {
            final FormattedKeyValueInput option = optionsByKey.get(text);
            dropDown.setInput(new SelectionInput(option, options));
        }
        dropDown.setInputEnabled(isMutable());
        // Registered only after the initial input and enabled state are set; release removes this
        // listener.
        dropDown.addInputListener(this);

        setContextHelpKey("DropDownResponse");

    }
    
    @Override
    public final void setContextHelpKey(final Object helpKey) {
        dropDown.getComponent().putClientProperty("ContextHelp", helpKey);        
    }

    @Override
    protected final void focusComponent() {
        dropDown.getComponent().requestFocus();
    }

    @Override
    public final void release() {
        if (dropDown != null) {
            dropDown.removeInputListener(this);
            dropDown = null;
        }
    }

    @Override
    public final void setCorrect(final ConditionalResponseSet finalScript, final boolean forceResponse) {
        // Without a script there is nothing to derive, so the model is left untouched.
        if (finalScript == null) return;

        final List<List<ImmutableResponseOperator>> correctResponses = finalScript.getAllCorrectResponseOperators(getModel());
        // When no correct-response lists exist, a random response is forced only if the caller
        // asks or the model requires a response.
        if (!correctResponses.iterator().hasNext()) {
            if (forceResponse || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
                final DropDownItem model = getModel();
                forceInput(model.getRandomResponse());
            }
            return;
        }

        for (final Iterator<List<ImmutableResponseOperator>> i = correctResponses.iterator(); i.hasNext();) {
            for (final ImmutableResponseOperator op : i.next()) {
                // check to see if this response operator isn't really for this
                // response or if it is TRUE which implies correct
                if (!getModel().getName().equalsIgnoreCase(op.getRespident()) || op.getResponseOperatorType().equals(ResponseOperatorType.TRUE)) continue;

                // Only EQUAL can be turned into a selection: the first option whose key matches is
                // committed and the method returns. If no key matches, the search moves on to the
                // next operator. Any other operator type throws an exception.
                if (op.getResponseOperatorType().equals(ResponseOperatorType.EQUAL)) {

                    String comparisonTarget = op.getComparisonTarget();
                    for (FormattedKeyValueInput option : options) {
                        if (option.getKey().equals(comparisonTarget)) {
                            final SelectionInput input = new SelectionInput(option, options);
                            commitResponse(inputComponentIndex, input);
                            return;
                        }
                    }
                } else {
                    throw new IllegalStateException("Can not set correct with response operator of " + op.getResponseOperatorType());
                }
            }
        }
    }

    @Override
    public final void setIncorrect(final ConditionalResponseSet finalScript, final boolean forceResponse) {
        if (finalScript == null) return;

        final List<List<ImmutableResponseOperator>> correctResponses = finalScript.getAllCorrectResponseOperators(getModel());
        if (!correctResponses.iterator().hasNext()) {
            if (forceResponse || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
                DropDownItem model = getModel();
                forceInput(model.getRandomResponse());
            }
            return;
        }

        // Candidate keys for a wrong answer exclude the empty option's blank key, so the script
        // chooses among real options only.
        final List<String> incorrectOptions = new ArrayList<String>(options.size());
        for (final Iterator<FormattedKeyValueInput> i = options.iterator(); i.hasNext();) {
            final FormattedKeyValueInput kvi = i.next();
            final String key = kvi.getKey();
            if (!key.equals("")) incorrectOptions.add(key);
        }

        final Set<String> incorrectResponseData = finalScript.getIncorrectKey(incorrectOptions, getModel().getName(), 1, 1);

        // If the script offers no incorrect key, nothing is committed.
        if (incorrectResponseData.isEmpty()) return;

        // Only the first key the returned set yields is used.
        final String incorrectIdent = incorrectResponseData.iterator().next();
        FormattedKeyValueInput kvi = null;
        for (final Iterator<FormattedKeyValueInput> i = options.iterator(); i.hasNext();) {
            kvi = i.next();
            if (kvi.getKey().equals(incorrectIdent)) break;
            // Cleared on each mismatch, so kvi stays null when no option has the chosen key.
            kvi = null;
        }
        if (kvi != null) {
            final SelectionInput input = new SelectionInput(kvi, options);
            commitResponse(inputComponentIndex, input);
        }

    }

    /** Does nothing for drop-downs. */
    @Override
    public final void showCorrectResponse(ConditionalResponseSet finalScript) {
    }

    @Override
    public final void setViewMode(AccessMode mode, final ConditionalResponseSet finalScript) {
        // The script argument is not used; only the view's mode changes.
        dropDown.setViewMode(mode);
    }

    @Override
    public final void updateResponse(final int componentIndex, final InputDescriptor dataSource) {
        // The message prints the expected index first, then the one received.
        if (componentIndex != inputComponentIndex) throw new IllegalArgumentException("Invalid component index: " + inputComponentIndex + "; got " + componentIndex);
        if (dataSource == null) throw new IllegalArgumentException("Null: input");
        final ResponseModel model = getModel();
        final SelectionInput input = (SelectionInput) dataSource;
        final String value = input.getSelected().getValue();
        
        // The empty option is recognised by its resource label, and clears the model value to
        // null.
        if (value.equals(emptyValueLabel)) {
            model.setValueAsString(null);
        } else {
            // Any other selection stores its content key, not its display text.
            final String key = keysByOption.get(input.getSelected());
            model.setValueAsString(key);
        }
    }

    @Override
    public final String validateResponse() {
        // Always an empty string: drop-downs report no validation message.
        return "";
    }

    @Override
    public final boolean isFocusedController() {
        return dropDown.getComponent().hasFocus();
    }

    @Override
    public final void forceInput(final String key) {
        // The loop does not stop at a match, so every option with this key is committed. A blank
        // key selects the empty option, and an unknown key commits nothing.
        for (final FormattedKeyValueInput kvi : options) {
            if (kvi.getKey().equals(key)) {
                final SelectionInput input = new SelectionInput(kvi, options);
                commitResponse(inputComponentIndex, input);
            }
        }
    }


}
