package pearson.functions;

import java.math.BigDecimal;
import java.util.List;

import pearson.selection.Item;

/**
 * Implementation of equivalent SQL Count function applied
 * to a given set of rows or items
 */
public final class CountFunction implements StatisticFunction {

	private String column;
	private String targetValue;

	public CountFunction(String column, String targetValue) {
		super();
		this.column = column;
		this.targetValue = targetValue;
	}

	@Override
	public final FunctionType getType() {
		return FunctionType.COUNT;
	}

	@Override
	public final BigDecimal evaluate(List<Item> content) {
		// Rows whose column is null never match, because targetValue is the receiver of the
		// comparison.
		int total = 0;
		for (Item tupla : content) {
			// Case is ignored, so "YES" matches "yes". A null targetValue throws
			// NullPointerException on the first row.
			if (targetValue.equalsIgnoreCase(tupla.getMetadata(column)))
				total++;
		}
		return new BigDecimal(total);
	}

}
