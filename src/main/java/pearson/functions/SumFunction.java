/*
 * Totals a numeric column across rows, either as a BigDecimal or as a double.
 */
package pearson.functions;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

import pearson.selection.Item;

public class SumFunction implements StatisticFunction {

	private String columnName;
	
	public SumFunction(String columnName) {
		super();
		this.columnName = columnName;
	}

	@Override
	public FunctionType getType() {
		return FunctionType.SUM;
	}

	@Override
	public BigDecimal evaluate(List<Item> content) {
		// Starting at scale 8 keeps the sum at scale 8 or more. Each value is first rounded to 8
		// significant digits, so 123456789 adds as 1.2345679E+8.
		BigDecimal result = BigDecimal.ZERO.setScale(8);
		for (Item tupla : content) {
			result = result.add(new BigDecimal(tupla.getMetadata(columnName), new MathContext (8)));
		}
		return result;
	}

	/**
	 * Sums the column values as doubles instead of BigDecimal
	 */
	public double evaluateAsDouble (List<Item> content) {
		// Unlike evaluate, this sums without rounding, so the two results can differ in the last
		// digits.
		double total = 0d;
		for (Item item : content) {
			total += Double.parseDouble(item.getMetadata(columnName));
		}
		return total;
	}	


}
