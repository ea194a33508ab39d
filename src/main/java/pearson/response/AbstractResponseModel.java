package pearson.response;

import com.dorlera.util.Validator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.CompletionStatus2;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Common base for response models: reads the name, required flag, scored flag and data types from
 * the source node, and converts the raw model values to the model type.
 */
public abstract class AbstractResponseModel implements ResponseModel {

    /** Whether this response is active. An inactive response never requires a response. */
    private boolean active = true;

    /** Set to true if the system detects cheating for this response. */
    private boolean cheatingDetected;

    /** A key for this response model. This defaults to the empty string (not null). */
    private String key = "";

    /** The name of the source node of this model. */
    private final String name;

    /** Whether a response is required to this item. */
    private final boolean responseRequired;

    /** Whether we will prompt for a "response required" message regardless of whether the
     *  item with which this is associated has "response required" set to "false". */
    private boolean responseRequiredRegardless;

    /** The data type of the model's data. {@link #getValue()} converts the model values to this type. */
    private DataType modelType;

    /** The data type of the input. Defaults to the model type. */
    private DataType inputType;

    private boolean scored;
    private SequenceItem parent;

    /** The locked property represents whether this response is locked or not. It defaults to false
     *  (not locked). Once it is set to true (locked) with {@link #lock()}, it cannot be set back. */
    private boolean locked;

    private boolean lockingEnabled;

    /** Creates a new response model based on the values in the provided source node. If the node
     *  does not have a name, an exception will be thrown. */
    protected AbstractResponseModel(final ContentNode sourceNode, final DataType defaultResponseType) {
        Validator.requireNonNull("node", sourceNode);
        Validator.requireNonNull("defaultResponseType", defaultResponseType);

        name = sourceNode.getName();
        Validator.requireNonNull("source node name", (Object) name);

        // The branch value may be inherited from ancestors, while the leaf value is read only from
        // this node itself.
        final Boolean respReqBranch = sourceNode.getAttribute(AttributeKey.RESPONSE_RESPONSE_REQUIRED);

        // A leaf value, when present, overrides the inherited one; leaving it unboxed while null
        // would throw, which is why it is tested against null first.
        final Boolean resReqLeaf = sourceNode.getLocalAttribute(AttributeKey.RESPONSE_REQUIRED);

        // Set a flag if the leaf node (only) contains the attribute.
        responseRequiredRegardless = (resReqLeaf == null) ? false : resReqLeaf;

        // Leaf data takes precedence over the branch value.
        responseRequired = (resReqLeaf == null) ? respReqBranch : resReqLeaf;

        final Boolean sourceScored = sourceNode.getLocalAttribute(AttributeKey.SCORED);

        // Missing SCORED on the node itself means unscored; the flag is not inherited.
        scored = (sourceScored == null) ? false : sourceScored;

        // The response type falls back to the default, the input type to the response type.
        final String responseType = sourceNode.getAttribute(AttributeKey.RESPONSE_TYPE);
        // An unknown type label throws NoSuchElementException from fromString.
        modelType = (responseType == null) ? defaultResponseType : DataType.fromString(responseType);

        final String inputType = sourceNode.getAttribute(AttributeKey.INPUT_TYPE);
        this.inputType = (inputType == null) ? this.modelType : DataType.fromString(inputType);
    }

    /** This default implementation always returns the empty string. */
    @Override
    public String getAltValueAsString() {
        return "";
    }

    /** This default implementation always returns an empty <code>Map</code>. */
    @Override
    public Map<String, String> getDiagnosticInfo() {
        return Collections.emptyMap();
    }

    @Override
    public Message getMessage(final ResourceContainer resources) {
        return resolveMessage(resources, "System.UserInterface.Messages");
    }

    /** A helper method for resolving an appropriate "empty response" message. Models that need to
     *  resolve their messages differently may find it convenient to call this method. */
    protected final Message resolveMessage(final ResourceContainer resources, final String messageGroup) {
        // The message depends on the subclass counts: equal min and max gives the exact-count
        // message, a specified max gives the range message, and otherwise the at-least message is
        // used.
        if (isMultipleResponse()) {

            // When minResponses equals maxResponses, we want to present the longer message.
            if (getMaxResponses() == getMinResponses()) {
                return resources.getMessageResource(messageGroup, "MultipleResponsesRequired");

                // If instead the max responses is set, we want to show the range message.
            } else if (isMaxResponsesSpecified()) {
                return resources.getMessageResource(messageGroup, "MultipleResponsesRequiredRange");

                // Otherwise we just want to say "choose at least X responses";
            } else {
                return resources.getMessageResource(messageGroup, "MultipleResponsesRequiredMin");
            }

        } else {
            return resources.getMessageResource(messageGroup, "SingleResponseRequired");
        }
    }

    @Override
    public SequenceItem getParent() {
        return parent;
    }

    @Override
    public CompletionStatus getResponseStatus() {
        // An item that has not been presented reports NOT_PRESENTED no matter what its state is;
        // with no parent, the state alone decides.
        if (parent != null && !parent.isPresented()) {
            return CompletionStatus.NOT_PRESENTED;
        }
        final CompletionStatus2 state = this.getState();
        if (state.equals(CompletionStatus2.INCOMPLETE)) {
            return CompletionStatus.INCOMPLETE;
        }
        if (state.equals(CompletionStatus2.SKIPPED)) {
            return CompletionStatus.SKIPPED;
        }
        return CompletionStatus.COMPLETE;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public final DataType getModelType() {
        return modelType;
    }

    /** Returns the values of the model without conversion. Derived classes _MUST NOT_ return
     *  <code>null</code>. If the model does not contain a value, an empty list should be returned
     *  (separately from a list containing <code>null</code>). */
    abstract List<String> getModelValues();

    @Override
    public final String getName() {
        return name;
    }

    /** This default implementation does not support shuffling and always throws an
     *  {@link UnsupportedOperationException}. */
    @Override
    public String getShuffleOrder() {
        throw new UnsupportedOperationException("This response (" + name
                + ") does not support shuffling of response options.");
    }

    /**
     * String and identifier values pass through unchanged; numeric values are parsed, and a single
     * unparsable element makes the whole result empty, not partial.
     */
    @Override
    public List<Comparable> getValue() {
        final List<String> raw = getModelValues();
        if ((modelType == DataType.STRING) || (modelType == DataType.LOGICAL_IDENTIFIER)) {
            return new ArrayList<Comparable>(raw);
        } else if ((modelType == DataType.DECIMAL) || (modelType == DataType.INTEGER)) {
            final List<Comparable> result = new ArrayList<Comparable>(raw.size());
            for (final Comparable element : raw) {
                try {
                    if (modelType == DataType.DECIMAL) {
                        result.add(new BigDecimal(element.toString()));
                    } else {
                        result.add(new BigInteger(element.toString()));
                    }
                } catch (final java.lang.NumberFormatException nfe) {
                    return Collections.emptyList(); // Return an empty
                    // list if any value cannot be converted.
                }
            }
            return result;
        } else {
            // Reached only if a new DataType constant is added without a conversion here.
            throw new UnsupportedOperationException("Unknown Response Type");
        }
    }

    @Override
    public boolean isCheatingDetected() {
        return cheatingDetected;
    }

    /** This default implementation always returns <code>false</code>. */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public boolean isLockingEnabled() {
        return this.lockingEnabled;
    }

    @Override
    public final boolean isResponseRequired() {
        // Deactivating a response suppresses its required flag without changing the configured
        // value.
        return (active && responseRequired);
    }

    @Override
    public boolean isResponseRequiredRegardlessOfClientQuestionResponseRequired() {
        return this.responseRequiredRegardless;
    }

    @Override
    public boolean isScored() {
        return this.scored;
    }

    /** This default implementation always returns <code>false</code>. */
    @Override
    public boolean isShuffled() {
        return false;
    }

    @Override
    public void lock() {
        // There is no unlock; once locked, a response stays locked for the model's lifetime.
        locked = true;
    }

    @Override
    public final void setActive(final boolean isActive) {
        if (active == isActive) {
            return;
        }
        active = isActive;
    }

    /** This default implementation does nothing. */
    @Override
    public void setAltValueAsString(final String value) {
    }

    @Override
    public void setCheatingDetected(final boolean cheating) {
        cheatingDetected = cheating;
    }

    @Override
    public void setKey(final String key) {
        // A null key is rejected so getKey never returns null.
        Validator.requireNonNull("key", (Object) key);
        this.key = key;
    }

    /** This default implementation does nothing. */
    @Override
    public void setShuffleOrder(final String order) {
    }

    @Override
    public void setLockingEnabled(final boolean lockingEnabled) {
        this.lockingEnabled = lockingEnabled;
    }

    @Override
    public void setParent(final SequenceItem model) {
        parent = model;
    }

    public DataType getInputType() {
        return inputType;
    }
}
