/*
 * Read-only script view of a SequenceItem, with its response models, variables, objectives and
 * statistics. Every getter reads from the wrapped item at call time. The collection and array
 * getters build fresh wrapper objects on each call, so two calls return distinct objects. Audit
 * data and metadata come from service providers looked up through the item's owner. The parent
 * section is fixed at construction and may be null.
 */
package vue.exam.core.script.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pearson.audit.AuditServiceProvider;
import pearson.timing.TimingMode;
import pearson.response.IdentifiedText;
import pearson.response.ResponseModel;

import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.MetadataProvider;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Exposes an immutable view of the wrapped object to scripts.
 */
public final class ImmutableItemImpl implements ImmutableItem {

    private final ImmutableSection parent;
    private final SequenceItem proxy;

    /**
     * Constructs a new instance wrapping the specified sequence item.
     *
     * @param proxy
     *            The sequence item to wrap.
     * @param parent
     *            The parent section, if any.
     */
    public ImmutableItemImpl(SequenceItem proxy, ImmutableSection parent) {
        if (proxy == null) { throw new IllegalArgumentException("Null: proxy"); }
        this.proxy = proxy;
        this.parent = parent;
    }

    @Override
    public final Map<String, Object> getAuditData() {
        // Looks up the audit service through the item's owner on every call and returns whatever
        // data it holds for this item.
        return proxy.getOwner().getServiceProvider(AuditServiceProvider.class).getAuditData(proxy, false);
    }

    @Override
    public final long getElapsedTime(final TimingMode... modes) {
        return proxy.getElapsedTime(modes);
    }

    @Override
    public final String getFirstResponseValue() {
        final ResponseModel[] models = proxy.getResponseModels();
        // When the item has no response models, the result is null rather than an empty string.
        if (models.length > 0) { return models[0].getValueAsString(); }
        return null;
    }

    @Override
    public final ImmutableIRTStatistics getIRTStatistics() {
        // Builds a new statistics object that copies the difficulty, discrimination and guessing
        // values at this moment; if the item returns no statistics, that constructor throws
        // IllegalArgumentException.
        return new ImmutableIRTStatisticsImpl(proxy.getIRTStatistics());
    }

    @Override
    public final UUID getMasterGUID() {
        return proxy.getMasterGUID();
    }

    @Override
    public final long getMaxProcessingTime() {
        return proxy.getMaxProcessingTime();
    }

    @Override
    public final int getMaxResponses() {
        // Adds up the limit of every response model, so models allowing 1 and 3 responses give 4,
        // and an item without models gives 0.
        int responses = 0;
        for (final ResponseModel response : proxy.getResponseModels()) {
            responses += response.getMaxResponses();
        }
        return responses;
    }

    @Override
    public final Map<String, Object> getMetadata() {
        final MetadataProvider provider = proxy.getOwner().getServiceProvider(MetadataProvider.class);
        // Metadata is looked up by the item descriptor's key, not by the item name.
        return provider.getMetadata(proxy.getItemDescriptor().getKey());
    }

    @Override
    public final String getName() {
        return proxy.getName();
    }

    @Override
    public final List<ImmutableObjective> getObjectives() {
        // A new list is built on each call, so adding to it or removing from it does not change
        // the item.
        final List<ImmutableObjective> objectives = new ArrayList<>();
        for (IdentifiedText o : proxy.getObjectives()) {
            objectives.add(new ImmutableObjectiveImpl(o));
        }

        return objectives;
    }

    @Override
    public final ImmutableSection getParent() {
        return parent;
    }

    @Override
    public final ImmutableResponse getResponse(final String name) {
        // Searches the freshly built wrappers one by one and returns the first case-insensitive
        // match; a null name matches nothing, because equalsIgnoreCase returns false for null.
        for (final ImmutableResponse response : getResponses()) {
            if (response.getName().equalsIgnoreCase(name)) { return response; }
        }
        return null;
    }

    @Override
    public final ImmutableResponseRuleSet getResponseRuleSet() {
        return new ImmutableResponseRuleSetImpl(proxy.getRuleSet());
    }

    @Override
    public final ImmutableResponse[] getResponses() {
        final ResponseModel[] models = proxy.getResponseModels();
        final ImmutableResponse[] responses = new ImmutableResponse[models.length];
        int i = 0;
        for (final ResponseModel response : models) {
            // Each wrapper keeps a reference to this view, and the array follows the order of the
            // item's response models.
            responses[i++] = new ImmutableResponseImpl(this, response);
        }
        return responses;
    }

    @Override
    public final String getTitle() {
        final String title = proxy.getTitle();
        // Only a null title falls back to the name; an empty title is returned as it is.
        return (title == null) ? getName() : title;
    }

    @Override
    public final UUID getRevisionGUID() {
        return proxy.getRevisionGUID();
    }

    @Override
    public final ImmutableVariable getVariable(String aName) {
        Variable2 variable = proxy.getVariable(aName);
        return (variable == null) ? null : new ImmutableVariableImpl(variable);
    }

    @Override
    public final Set<String> getVariableNames() {
        final Set<Variable2> variables = proxy.getVariables();

        // Built from the variable names, so two variables with the same name give a single entry.
        final Set<String> names = new HashSet<>(variables.size());
        for (final Variable2 variable : variables) {
            names.add(variable.getName());
        }

        return names;
    }

    @Override
    public final String getVariableTitle(final String aName) {
        final Variable2 variable = proxy.getVariable(aName);
        return (variable == null) ? null : variable.getTitle();
    }

    @Override
    public final String getVariableValue(final String aName) {
        final Variable2 variable = proxy.getVariable(aName);
        return (variable == null) ? null : variable.valueAsString();
    }

    @Override
    public final Set<ImmutableVariable> getVariables() {
        final Collection<Variable2> variables = proxy.getVariables();

        final Set<ImmutableVariable> immutable = new HashSet<>(variables.size());
        for (final Variable2 variable : variables) {
            immutable.add(new ImmutableVariableImpl(variable));
        }

        return immutable;
    }

    @Override
    public final boolean isAnswered() {
        // Checks only that the item has response models, not what they hold. A skipped item counts
        // as unanswered even when it has models, and an item without models is never answered.
        final boolean answered = (proxy.getResponseModels() != null && proxy.getResponseModels().length > 0);
        return (answered && !proxy.isSkipped());
    }

    @Override
    public final boolean isComplete() {
        return proxy.isComplete();
    }

    @Override
    public final boolean isCorrect() {
        return proxy.isCorrect();
    }

    @Override
    public final boolean isFullScreen() {
        // Returns true as soon as one model is full screen, and false for an item with no models.
        for (final ResponseModel response : proxy.getResponseModels()) {
            if (response.isFullScreen()) { return true; }
        }
        return false;
    }

    @Override
    public final boolean isPresented() {
        return proxy.isPresented();
    }

    @Override
    public final boolean isScored() {
        return proxy.isScored();
    }

    @Override
    public final boolean isSkipped() {
        return proxy.isSkipped();
    }

    @Override
    public final String getVersion() {
        return proxy.getVersion();
    }
}
