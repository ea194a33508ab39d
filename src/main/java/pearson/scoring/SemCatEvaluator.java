/*
 * Configures an evaluation engine from an EVALUATION content node. It checks the node and its
 * parameter node, then reads the SEM threshold, the minimum and maximum item counts and the name
 * of the variable carrying the SEM. It returns exactly one evaluator, a SemStoppingRule, backed by
 * a CatScoringStatistics built over this engine and that variable name.
 * AbstractEvaluationEngine.configure calls performConfiguration once and stores the rule under the
 * name it reports.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.Arrays;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;

/**
 * The SemCatEvaluator type configures an evaluation engine that stops
 * a CAT section once the standard error of measurement or the item limits are reached.
 */
public final class SemCatEvaluator extends AbstractEvaluationEngine {

	/** Shared logger. */
	static final Category logger = Logger.getLogger(SemCatEvaluator.class);

	public static final String VARIABLE_NAME = "COMPLETE";

	/** {@inheritDoc} */
	@Override
	public final EvaluationEngineType getType() {
		return EvaluationEngineType.SEM_CAT_EVALUATOR;
	}
	/** {@inheritDoc} */
	@Override
	protected final Evaluator[] performConfiguration(ContentNode src) {
		
		Validator.requireNonNull("src", src);
		Validator.requireEquals("src must be a node of type 'EVALUATION'", NodeType.EVALUATION, src.getType());
		
		// Get parameters of type 'SEM_CAT_EVALUATION'
		ContentNode evalParams = (ContentNode)src.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
		// A missing parameter node fails here with a NullPointerException from getType rather than
		// with the IllegalArgumentException below.
		if(!Arrays.asList(NodeType.SEM_CAT_EVALUATION).contains(evalParams.getType()))
		{
			throw new IllegalArgumentException("params must be a node of type 'SEM_CAT_EVALUATOR_EVALUATION'");
		}
		
		// Extract values
		double semToStop = (Double)evalParams.getAttribute(AttributeKey.SEM_TO_STOP);
		// These casts unbox directly, so an absent attribute throws NullPointerException instead
		// of falling back to a default.
		int maxItems = (Integer)evalParams.getAttribute(AttributeKey.MAX_ITEMS);
		int minItems = (Integer)evalParams.getAttribute(AttributeKey.MIN_ITEMS);
		String semVariableName = (String)evalParams.getAttribute(AttributeKey.SEM_VARIABLE_NAME);
		
		CatScoringStatistics catContext = new CatScoringStatistics(this, semVariableName);
		
		return new Evaluator[] { new SemStoppingRule(semToStop, minItems, maxItems, catContext) };
	}
}
