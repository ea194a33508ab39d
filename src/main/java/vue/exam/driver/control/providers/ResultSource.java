package vue.exam.driver.control.providers;

import java.util.List;
import java.util.Set;

import vue.exam.core.content.EvaluationEngineType;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * A result set of evaluated variables and the items they cover.
 *
 */
public interface ResultSource {

	/**
	 * Counts describe the items covered by this result set.
	 */
	int getCorrectCount();

	int getDisplayItemCount();

	int getInCorrectCount();

	/**
	 * Returns the wrapped sequence items.
	 */
	SequenceItem[] getItems();

	int getScoredCount();

	int getSkippedCount();

	String getTitle();

	int getUnscoredCount();

	/**
	 *
	 * @return the unique identity of this result set.
	 */
	String getIdentity();

	/**
	 * Evaluates every variable in this result set, returning one evaluator per variable.
	 */
	Set<Variable2> evaluateAll();

	/**
	 * Evaluates the named variable using the given property descriptor.
	 */
	Variable2 evaluate(String variableName, ProviderDescriptor propertyDescriptor);

	/**
	 * Evaluates the named variable.
	 * @param variableName the name of the variable.
	 * @return an evaluator.
	 */
	Variable2 evaluate(String variableName);

	/**
	 * @return the names of the variables in this result set.
	 */
	Set<String> getVariableNames();

	List<EvaluationEngineType> getEngineTypes();

	String getSource();

	String getStrategyName();

	/**
	 * @return true if this result set has been evaluated, false otherwise
	 */
	boolean isEvaluated();

	/**
	 * Determines if the named variable is included this result set.
	 * @param name
	 * @return true if the parameter matches the name of a variable contained in this result set, false otherwise
	 */
	boolean hasVariable(String name);

	/**
	 * Reports whether the sequence item is covered by this result set.
	 */
	boolean hasItem(vue.exam.driver.control.sequencing.SequenceItem item);

}
