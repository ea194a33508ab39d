package pearson.scoring;

import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Partial implementation of an evaluation engine.  Sub-classes supply the
 * variable computers through {@link #performConfiguration(ContentNode)}.
 */
public abstract class AbstractEvaluationEngine implements ConfigurableEvaluator
{
	/**
	 * Collection indicating the variable computation strategy for all of the
	 * variables this evaluation engine can evaluate.
	 */
	private Map<String, Evaluator>
						computers;
	/**
	 * The filter to apply to items.
	 */
	private ItemFilter
						filter;
	
	/**
	 * The context used in the evaluation.
	 */
	private EvaluatorEnvironment
						context;
	
	/**
	 * Status of configuration.
	 * This is managed by the public implementation of {@link #configure(ContentNode, EvaluatorEnvironment)}
	 * and hidden from sub-classes.
	 */
	private boolean
						configured;
	
	/**
	 * Ctor
	 */
	protected AbstractEvaluationEngine() {}
	
	/**
	 * Throws an exception if {@link #isConfigured()} returns <code>false</code>.
	 * @throws IllegalStateException if not configured.
	 */
	protected final void ensureConfigured()
	{
		if(!isConfigured())
			throw new IllegalStateException("Not configured");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void configure(ContentNode src, EvaluatorEnvironment context)
	{
		if (src == null)
			throw new IllegalArgumentException("Null: src");

		if (context == null)
			throw new IllegalArgumentException("Null: context");
		
		// Configuration is one-shot; a second call fails before any state changes.
		if(configured)
			throw new IllegalStateException("Already Configured");
		
		// The context is stored before performConfiguration so that subclasses can call getContext
		// during it.
		this.context = context;
		
		// No condition nodes means every item passes.
		ContentNode[] nodes = (ContentNode[])src.getAttribute(AttributeKey.OBJECTS_CONDITION);
		if(nodes == null)
			filter = new PassThroughFilter();
		else
			filter = new ConditionItemFilter(nodes);

		// Allow sub-class to proceed with configuring the engine;
		// it must supply at least one computer.
		Evaluator[] vcArray = performConfiguration(src);
		if(vcArray == null || vcArray.length == 0)
		{
			throw new IllegalStateException("Perform configuration furnished no computers");
		}
		computers = new HashMap<String, Evaluator>(vcArray.length);
		for(Evaluator vc: vcArray)
		{
			// Evaluators that share a variable name overwrite each other; the last one in the
			// array wins.
			computers.put(vc.getVariableName(), vc);
		}
		
		// Set last, so a throw during configuration leaves the engine unconfigured; since the
		// context was already stored, a retry replaces it.
		configured = true;
	}
	
	/**
	 * {@inheritDoc}
	 * @throws IllegalArgumentException if <code>vname</code> is <code>null</code> or
	 * if this engine cannot evaluate the given identifier instance.
	 */
	@Override
	public final Variable2 evaluate(String name, ProviderDescriptor provider)
	{
		ensureConfigured();

		if (name == null)
			throw new IllegalArgumentException("Null: vname.");

		Evaluator evaluator;
		if((evaluator = this.computers.get(name)) == null)
			throw new IllegalArgumentException("Variable unknown to engine type \"" + getType() + "\": " + name+ ".");

		return evaluator.compute(provider);
	}
	
	/**
	 * {@inheritDoc}
	 *
	 * This implementation guarantees the set is a copy, but does not guarantee
	 * the content of the <code>Variable2</code> instances are snapshots.
	 */
	@Override
	public final Set<Variable2> evaluateAll()
	{
		ensureConfigured();
		Set<Variable2> result = new HashSet<Variable2>(computers.size());
		for(Map.Entry<String, Evaluator> entry: computers.entrySet())
		{
			Evaluator evaluator = entry.getValue();
			// Each evaluator computes with a null provider; evaluators must handle that.
			result.add(evaluator.compute(null));
		}

		return result;
	}
	
	/**
	 * Gets this engine's filtered items that were presented and not skipped.
	 * @return array of type SequenceItem; never <code>null</code> but may have zero length.
	 */
	protected final SequenceItem[] getAvailableItems() {
		SequenceItem[] unfiltered = getFilteredItems();
		List<SequenceItem> filtered = new ArrayList<SequenceItem>();
		for(SequenceItem item: unfiltered)
			if(!item.isSkipped() && item.isPresented())
				filtered.add(item);

		return filtered.toArray(new SequenceItem[filtered.size()]);
	}

	/**
	 * Returns an array of presented items.
	 * @return array of type <code>SequenceItem</code>, never <code>null</code>
	 * but may be of zero length.
	 */
	protected final SequenceItem[] getPresentedItems() {
		SequenceItem[] unfiltered = getFilteredItems();
		List<SequenceItem> filtered = new ArrayList<SequenceItem>();
		for(SequenceItem item: unfiltered)
			if(item.isPresented())
				filtered.add(item);

		return filtered.toArray(new SequenceItem[filtered.size()]);
	}

	/**
	 * Gets the context given at configuration.
	 * @return the evaluation context.
	 */
	protected final EvaluatorEnvironment getContext() {
		return context;
	}

	/**
	 * Gets the filtered items.
	 * @return list, never <code>null</code> but may have zero length.
	 */
	protected final SequenceItem[] getFilteredItems()
	{
		// The true argument is passed on to the context; the filter is then applied to its result.
		SequenceItem[] items = context.getItems(true);
		List<SequenceItem> result = new ArrayList<SequenceItem>(items.length);
		for(SequenceItem item: items)
			if(!filter.isFiltered(item))
				result.add(item);
		return result.toArray(new SequenceItem[result.size()]);
	}

	/**
	 * <p>
	 * All sub-classes must override this method in order to supply this type with a configured
	 * engine.
	 * </p>
	 * <p>
	 * Sub-classes must use the passed content node to populate the instance state required
	 * to complete the specific evaluation process.
	 * </p>
	 *
	 * @param src must not be <code>null</code>.
	 * @return Array of <code>Evaluator</code> instances to compute.  May not be <code>null</code>
	 * or have zero length.
	 */
	protected abstract Evaluator[] performConfiguration(ContentNode src);

	/**
	 * Creates an instance of <code>MathContext</code>.
	 * @param roundingMode may be <code>null</code>.
	 * @param precision the precision.
	 * @return a math context, never <code>null</code>.
	 */
	protected static MathContext createMathContext(String roundingMode, int precision)
	{
		RoundingMode mode = getRoundingMode(roundingMode);

		return new MathContext(precision, mode);
	}

	public static RoundingMode getRoundingMode(String roundingMode) {
		RoundingMode mode;
		// A null or empty name defaults to HALF_UP.
		if(roundingMode == null || roundingMode.length() == 0)
			mode = RoundingMode.HALF_UP;
		else
			mode = RoundingMode.valueOf(roundingMode.trim().toUpperCase().replace("ROUND_",""));
		return mode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Set<String> getVariableNames() {
		ensureConfigured();
		// The type's declared names take precedence; the evaluator keys are used only when that
		// set is empty.
		Set<String> names = getType().getVariableNames();
		if(names.isEmpty()) {
			names = new HashSet<String>(computers.keySet());
		}
		return names;
	}
	/** {@inheritDoc} */
	@Override
	public boolean isConfigured()
	{
		return configured;
	}
}
