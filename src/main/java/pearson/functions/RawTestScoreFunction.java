/*
 * Computes the expected raw test score at a fixed ability by adding up, over all rows, the
 * three-parameter logistic probability of a correct answer. That probability is built from each
 * row's discrimination, difficulty and guessing columns.
 */
package pearson.functions;

import java.math.BigDecimal;
import java.util.List;

import pearson.selection.Item;

public final class RawTestScoreFunction implements StatisticFunction {

	private BigDecimal ability;
	private String discriminationColumn;
	private String difficultyColumn;
	private String guessingColumn;
	
	public RawTestScoreFunction (BigDecimal ability, String discriminationColumn, 
			String difficultyColumn, String guessingColumn) {
		this.ability = ability;
		this.discriminationColumn = discriminationColumn;
		this.difficultyColumn = difficultyColumn;
		this.guessingColumn = guessingColumn;
	}
	
	@Override
	public final FunctionType getType() {
		return FunctionType.RAW_TEST_SCORE;
	}

	@Override
	public final BigDecimal evaluate(List<Item> content) {
		BigDecimal result = BigDecimal.ZERO;
		for (Item tupla : content) {
			// Each column value is parsed with new BigDecimal, so a non-numeric value throws
			// NumberFormatException. An empty list returns zero.
			result = result.add(IrtFormulas.probability(
					new BigDecimal (tupla.getMetadata(discriminationColumn)), 
					new BigDecimal (tupla.getMetadata(difficultyColumn)), 
					new BigDecimal (tupla.getMetadata(guessingColumn)),
					ability));
		}
		return result;
	}

	
}
