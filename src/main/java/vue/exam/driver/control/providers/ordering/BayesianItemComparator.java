package vue.exam.driver.control.providers.ordering;

import pearson.scoring.EvaluationContext;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.DecimalVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.VariableType;
import vue.exam.driver.control.sequencing.ItemMetadata;

/**
 *The {\link #BayesianItemComparator}} class provides an implementation of the
 * {\@link Comparator} pattern to compare instances of {\@link RankedItem} to
 * produce a Bayesian mean square error score so that the best item for
 * administration can be selected.
 */
public class BayesianItemComparator extends BaseAdaptiveNodeComparator
		implements ThetaConfigurable {

	private BetaCalculator betaCalculator;

	/**
	 * {\@inheritDoc}
	 */
	@Override
	public int compare(RankedItem x, RankedItem y) {

		// The beta calculator exists only after configuration, so this check guards against a null
		// calculator.
		requireConfigured();

		ItemMetadata xStats = x.getIrtStatistics();
		Double xb = betaCalculator.calculateBeta(
				xStats.getDiscrimination(),
				xStats.getDifficulty(),
				xStats.getGuessing());

		ItemMetadata yStats = y.getIrtStatistics();
		Double yb = betaCalculator.calculateBeta(
				yStats.getDiscrimination(),
				yStats.getDifficulty(),
				yStats.getGuessing());

		// Ascending order of beta, so the item with the lower beta value sorts first.
		return xb.compareTo(yb);
	}

	@Override
	protected final void performConfigure(ContentNode src) {
		if (src.getContentType() != NodeType.BAYESIAN_ITEM_COMPARATOR) {
			throw new IllegalArgumentException("Incorrect src node type");
		}

		// ** THETA **
		//Get Theta variable name.
		final String thetaVariableName =
				(String) src.getAttribute(AttributeKey.THETA_VARIABLE_NAME);

		// Theta is read once at configuration time; later changes to the variable do not affect
		// this comparator.
		final EvaluationContext thetaProvider = getEvaluationProvider(thetaVariableName);
		Variable2 thetaEvaluationResult = thetaProvider.evaluate(thetaVariableName);

		// Only a DOUBLE-typed result is accepted, since the value is cast to DecimalVariable
		// below.
		if (thetaEvaluationResult == null
				|| !thetaEvaluationResult.getType().equals(VariableType.DOUBLE)) {
			throw new IllegalStateException("The Bayesian Comparator requires an evaluation provider that can "
					+ "return the " + thetaVariableName + " value as a decimal.");
		}

		double theta = ((DecimalVariable) (thetaEvaluationResult)).doubleValue();

		// ** STANDARD ERROR OF MEASUREMENT ** //

		// Get the pre-calculated ERR/SEM value.
		final String semName = (String) src.getAttribute(AttributeKey.SEM_VARIABLE_NAME);

		// First check the evaluation provider supplied with configure; could be in-process nodes.
		Variable2 semEvaluationResult = null;
		// The SEM is taken from the theta provider when it has it; otherwise a provider is looked
		// up again.
		if (thetaProvider.getVariableNames().contains(semName)) {
			semEvaluationResult = thetaProvider.evaluate(semName);

		} else {

			// This lookup uses semName, so it returns a provider that holds the SEM.
			final EvaluationContext commonProvider = getEvaluationProvider(semName);
			semEvaluationResult = commonProvider.evaluate(semName);
		}

		if (semEvaluationResult == null
				|| !semEvaluationResult.getType().equals(VariableType.DOUBLE)) {
			throw new IllegalStateException("The Bayesian Comparator requires an evaluation provider that can "
					+ "return the " + semName + " value as a decimal.");
		}

		final double sem = ((DecimalVariable) (semEvaluationResult)).doubleValue();

		// Assign members.
		this.betaCalculator = new BetaCalculator(theta, sem);
	}

	@Override
	public void performConfigureWithTheta(ContentNode src, double theta) {
		if (src.getContentType() != NodeType.BAYESIAN_ITEM_COMPARATOR) {
			throw new IllegalArgumentException("Incorrect src node type");
		}

		// ** THETA **
		//Get Theta variable name.
		final String thetaVariableName =
				(String) src.getAttribute(AttributeKey.THETA_VARIABLE_NAME);

		final EvaluationContext thetaProvider = getEvaluationProvider(thetaVariableName);

		// ** STANDARD ERROR OF MEASUREMENT ** //

		// Get the pre-calculated ERR/SEM value.
		final String semName = (String) src.getAttribute(AttributeKey.SEM_VARIABLE_NAME);

		// First check the evaluation provider supplied with configure; could be in-process nodes.
		Variable2 semEvaluationResult = null;
		if (thetaProvider.getVariableNames().contains(semName)) {
			semEvaluationResult = thetaProvider.evaluate(semName);

		} else {

			final EvaluationContext commonProvider = getEvaluationProvider(semName);
			semEvaluationResult = commonProvider.evaluate(semName);
		}

		if (semEvaluationResult == null
				|| !semEvaluationResult.getType().equals(VariableType.DOUBLE)) {
			throw new IllegalStateException("The Bayesian Comparator requires an evaluation provider that can "
					+ "return the " + semName + " value as a decimal.");
		}

		final double sem = ((DecimalVariable) (semEvaluationResult)).doubleValue();

		// Assign members.
		this.betaCalculator = new BetaCalculator(theta, sem);
	}

	@Override
	public String toString() {
		// Before configuration the calculator is null, so the text shows "null" inside the
		// brackets.
		return getClass().getName() + " [" + betaCalculator + ']';
	}
}
