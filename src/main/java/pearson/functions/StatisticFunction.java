package pearson.functions;

import java.math.BigDecimal;
import java.util.List;

import pearson.selection.Item;

/**
 * Interface for defining core methods for performing computations over
 * test results and metadata
 */
public interface StatisticFunction {

	/**
	 * Defines a type for the function to be called
	 * @see pearson.functions.FunctionType
	 */
	FunctionType getType();
	
	/**
	 * Calculate the result from a set of items
	 */
	BigDecimal evaluate(List<Item> content);
	
}
