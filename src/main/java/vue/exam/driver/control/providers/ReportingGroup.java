package vue.exam.driver.control.providers;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pearson.scoring.ConditionItemFilter;
import pearson.scoring.ConfigurableEvaluator;
import pearson.scoring.EvaluatorEnvironment;
import pearson.scoring.ItemFilter;
import pearson.scoring.VariableRegistry;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.ItemOrdinal;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.SequenceStack;

/**
 * A reporting group of the exam: the exam's items that pass the group's conditions
 * ({@link AttributeKey#OBJECTS_CONDITION}; all items when it has none), counted and evaluated by
 * the group's own evaluators ({@link AttributeKey#EVALUATOR}). It is configured with its content,
 * then with the exam node that owns it, and then activated.
 */
public final class ReportingGroup implements ResultSource, EvaluatorEnvironment {

	private final ContentBeanFactory evaluationEngineFactory;
	private final SequenceStack sequencer;
	private final List<VariableRegistry> engineBindings = new ArrayList<VariableRegistry>();
	private ContentNode source;
	private RuntimeNode owner;
	private ItemFilter filter;
	/**
	 * Set once by activate; evaluation and variable lookups throw until then.
	 */
	private boolean activated;

	public ReportingGroup(final ContentBeanFactory evaluationEngineFactory, final SequenceStack sequencer) {
		Validator.requireNonNull("evaluationEngineFactory", evaluationEngineFactory);
		Validator.requireNonNull("sequencer", sequencer);
		this.evaluationEngineFactory = evaluationEngineFactory;
		this.sequencer = sequencer;
	}

	public final ReportingGroup configureContent(final ContentNode content) {
		Validator.requireNonNull("content", content);
		this.source = content;
		return this;
	}

	public final ReportingGroup configureOwner(final RuntimeNode examNode) {
		Validator.requireNonNull("examNode", examNode);
		this.owner = examNode;
		return this;
	}

	/**
	 * Builds the group's evaluators; each publishes its variables under their aliases.
	 *
	 * @throws IllegalStateException if the group is not configured or already active, or when two
	 *         evaluators publish the same variable
	 */
	public final void activate() {
		// configureContent and configureOwner must both have run before activation.
		if (source == null || owner == null)
			throw new IllegalStateException("Not Configured");
		if (activated)
			throw new IllegalStateException("Already Activated");
		final ContentNode[] conditions = (ContentNode[]) source.getAttribute(AttributeKey.OBJECTS_CONDITION);
		// A null filter means every journal item of the exam belongs to the group.
		filter = (conditions == null) ? null : new ConditionItemFilter(conditions);
		final ContentNode[] evaluators = (ContentNode[]) source.getAttribute(AttributeKey.EVALUATOR);
		final Set<String> published = new HashSet<String>();
		if (evaluators != null) {
			for (final ContentNode evaluator : evaluators) {
				final EvaluationEngineType type = (EvaluationEngineType) evaluator.getAttribute(AttributeKey.EVALUATION_ENGINE);
				// The engine type's string form is the bean id the factory creates the engine
				// from.
				final ConfigurableEvaluator engine = (ConfigurableEvaluator) evaluationEngineFactory.create(type.toString());
				// The group passes itself as the environment the engine evaluates against.
				engine.configure(evaluator, this);
				final VariableRegistry registry = new VariableRegistry(engine);
				final ContentNode[] outcomes = (ContentNode[]) evaluator.getAttribute(AttributeKey.OUTCOME_VARIABLES);
				// Outcome variables are removed from this set below, so the later loop publishes
				// only the rest, under their own names.
				final Set<String> names = engine.getVariableNames();
				if (outcomes != null) {
					for (final ContentNode outcome : outcomes) {
						final String name = (String) outcome.getAttribute(AttributeKey.VARIABLE_NAME);
						final String alias = (String) outcome.getAttribute(AttributeKey.VARIABLE_ALIAS);
						// With no alias, the variable is published under its own name. For
						// example, outcome RAW without an alias is published as RAW.
						registry.addAlias(name, (alias == null) ? name : alias);
						registry.addBounds(name, (alias == null) ? name : alias, new VariableBounds(
								(VariableType) outcome.getAttribute(AttributeKey.VARIABLE_TYPE),
								(String) outcome.getAttribute(AttributeKey.VARIABLE_MIN_VALUE),
								(String) outcome.getAttribute(AttributeKey.VARIABLE_MAX_VALUE)));
						names.remove(name);
					}
				}
				for (final String name : names) {
					registry.addAlias(name, name);
				}
				for (final String alias : registry.getAliases()) {
					// Aliases must be unique across all evaluators of the group, counting those
					// registered earlier in this loop.
					if (!published.add(alias))
						throw new IllegalStateException("Two or more evaluators produce the same variable named '" + alias + '\'');
				}
				engineBindings.add(registry);
			}
		}
		activated = true;
	}

	private void checkActivated() {
		if (!activated)
			throw new IllegalStateException("Not Activated");
	}

	private static Variable2 bound(final VariableRegistry registry, final Variable2 variable) {
		final VariableBounds bounds = registry.getBounds(variable.getName());
		// Variables without declared bounds pass through unchanged.
		return (bounds == null) ? variable : bounds.boundVariable(variable);
	}

	private VariableRegistry findEngine(final String alias) {
		for (final VariableRegistry registry : engineBindings) {
			// The first registry that knows the alias answers. activate rules out two registries
			// sharing one.
			if (registry.lookupName(alias) != null)
				return registry;
		}
		return null;
	}

	@Override
	public final Variable2 evaluate(final String variableName) {
		return evaluate(variableName, null);
	}

	@Override
	public final Variable2 evaluate(final String variableName, final ProviderDescriptor propertyDescriptor) {
		checkActivated();
		final VariableRegistry registry = findEngine(variableName);
		if (registry == null)
			throw new IllegalArgumentException("Unknown Variable: " + variableName);
		// The result is renamed to the requested alias before bounds are looked up, because bounds
		// are registered under the alias.
		return bound(registry, registry.getEngine().evaluate(registry.lookupName(variableName), propertyDescriptor).copy(variableName));
	}

	@Override
	public final Set<Variable2> evaluateAll() {
		checkActivated();
		final Set<Variable2> result = new HashSet<Variable2>();
		for (final VariableRegistry registry : engineBindings) {
			for (final Variable2 variable : registry.getEngine().evaluateAll()) {
				final Variable2 aliased = registry.asAliased(variable);
				// Engine variables without a published alias are left out of the result.
				if (aliased != null)
					result.add(bound(registry, aliased));
			}
		}
		return result;
	}

	@Override
	public final Variable2 evaluateVariable(final String variableName) {
		return evaluate(variableName);
	}

	@Override
	public final int getCorrectCount() {
		int count = 0;
		for (final SequenceItem item : getItems())
			if (item.isCorrect())
				count++;
		return count;
	}

	@Override
	public final List<? extends Provider> getDescendantServiceProviders(final Class<? extends Provider> cls,
			final ProviderFilter providerFilter) {
		// Providers are searched below the owning exam node, since the group has no runtime node
		// of its own.
		return owner.getDescendantServiceProviders(cls, providerFilter);
	}

	@Override
	public final int getDisplayItemCount() {
		int count = 0;
		for (final SequenceItem item : getItems())
			if (item.isPresented())
				count++;
		return count;
	}

	@Override
	public final List<EvaluationEngineType> getEngineTypes() {
		checkActivated();
		final List<EvaluationEngineType> types = new ArrayList<EvaluationEngineType>(engineBindings.size());
		for (final VariableRegistry registry : engineBindings)
			types.add(registry.getEngine().getType());
		return types;
	}

	@Override
	public final String getIdentity() {
		// Needs configureContent first, because source is null before it.
		return source.getContentName();
	}

	@Override
	public final int getInCorrectCount() {
		int count = 0;
		// Only scored items that are not correct count here. Unscored items are never counted as
		// incorrect.
		for (final SequenceItem item : getItems())
			if (item.isScored() && !item.isCorrect())
				count++;
		return count;
	}

	@Override
	public final ItemOrdinal getItemOrdinal(final SequenceItem sequenceItem) {
		// The ordinal comes from the selection provider of the runtime node that owns the item.
		return sequenceItem.getOwner().getServiceProvider(SelectionState.class)
				.getItemOrdinal(sequenceItem.getItemDescriptor());
	}

	/**
	 * The exam's items that pass the group's conditions, in journal order.
	 */
	@Override
	public final SequenceItem[] getItems() {
		// The journal is read on every call, so each count reflects the items entered so far and
		// refilters them.
		final SequenceItem[] all = sequencer.getJournal().getItemEntries(owner);
		if (filter == null)
			return all;
		final List<SequenceItem> members = new ArrayList<SequenceItem>(all.length);
		for (final SequenceItem item : all)
			if (!filter.isFiltered(item))
				members.add(item);
		return members.toArray(new SequenceItem[members.size()]);
	}

	/**
	 * The group's items either way: a group owns no items of its own.
	 */
	@Override
	public final SequenceItem[] getItems(final boolean bySectionAndIndex) {
		return getItems();
	}

	@Override
	public final Map<String, Object> getMetadata(final SequenceItem sequenceItem) {
		return sequenceItem.getOwner().getServiceProvider(MetadataProvider.class)
				.getMetadata(sequenceItem.getItemDescriptor().getKey());
	}

	@Override
	public final String getName() {
		return getIdentity();
	}

	@Override
	public final RuntimeNode getRuntimeOwner() {
		return owner;
	}

	@Override
	public final int getScoredCount() {
		int count = 0;
		for (final SequenceItem item : getItems())
			if (item.isScored())
				count++;
		return count;
	}

	@Override
	public final int getSkippedCount() {
		int count = 0;
		for (final SequenceItem item : getItems())
			if (item.isSkipped())
				count++;
		return count;
	}

	@Override
	public final String getSource() {
		return source.getSource();
	}

	/**
	 * "A" when any of the group's evaluators is adaptive, otherwise "P".
	 */
	@Override
	public final String getStrategyName() {
		for (final VariableRegistry registry : engineBindings)
			if (registry.getEngine().getType().isAdaptive())
				return "A";
		return "P";
	}

	@Override
	public final String getTitle() {
		return (String) source.getAttribute(AttributeKey.TITLE);
	}

	@Override
	public final int getUnscoredCount() {
		// Everything not scored counts as unscored. For example, 10 items with 7 scored give 3.
		return getItems().length - getScoredCount();
	}

	@Override
	public final Set<String> getVariableNames() {
		checkActivated();
		final Set<String> names = new HashSet<String>();
		for (final VariableRegistry registry : engineBindings)
			names.addAll(registry.getAliases());
		return names;
	}

	@Override
	public final boolean hasItem(final SequenceItem item) {
		return Arrays.asList(getItems()).contains(item);
	}

	@Override
	public final boolean hasVariable(final String name) {
		checkActivated();
		return findEngine(name) != null;
	}

	@Override
	public final boolean isEvaluated() {
		// Reports activation only; no variable has to have been evaluated.
		return activated;
	}
}
