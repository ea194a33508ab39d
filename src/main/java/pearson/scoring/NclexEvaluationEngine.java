/*
 * Configures adaptive pass/fail grading. It reads the parameter node attached to an EVALUATION
 * content node: the cut score, item count limits, theta and SEM variable names, timeout and
 * z-score. It returns a single ThetaPassFailEvaluator, wired to an AdaptiveGradeContext built over
 * the exam state given to the constructor.
 */
package pearson.scoring;

import com.dorlera.util.Validator;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.providers.ExamState;

public final class NclexEvaluationEngine extends AbstractEvaluationEngine {
    static final Category log = Logger.getLogger(NclexEvaluationEngine.class);

    public static final String VARIABLE_NAME = "GRADE";
    private final ExamState assessment;

    public NclexEvaluationEngine(final ExamState assessment) {
        Validator.requireNonNull("assessment", assessment);
        this.assessment = assessment;
    }

    @Override
    public final EvaluationEngineType getType() {
        return EvaluationEngineType.NCLEX_EVALUATOR;
    }

    @Override
    protected final Evaluator[] performConfiguration(final ContentNode src) {

        Validator.requireNonNull("src", src);
        Validator.requireEquals("src must be a node of type 'EVALUATION'", NodeType.EVALUATION, src.getType());

        // Both NCLEX_EVALUATION and VUE_ADAPTIVE_GRADE_EVALUATION parameter nodes are configured
        // the same way; any other type is rejected with IllegalArgumentException.
        final ContentNode params = (ContentNode) src.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
        final List<NodeType> acceptables = Arrays.asList(NodeType.NCLEX_EVALUATION, NodeType.VUE_ADAPTIVE_GRADE_EVALUATION);
        if (!acceptables.contains(params.getType()))
            throw new IllegalArgumentException("params must be a node of type 'NCLEX_EVALUATION' or 'VUE_ADAPTIVE_GRADE_EVALUATION'");

        // These casts unbox the attribute values, so each attribute must hold exactly a Double or
        // an Integer as shown. A missing attribute makes the unboxing throw NullPointerException,
        // and a wrong type throws ClassCastException.
        final double cutScore = (Double) params.getAttribute(AttributeKey.CUT_SCORE);

        final int max = (Integer) params.getAttribute(AttributeKey.MAX_ITEMS), min = (Integer) params.getAttribute(AttributeKey.MIN_ITEMS);

        final String semVariableName = (String) params.getAttribute(AttributeKey.SEM_VARIABLE_NAME);
        final String thetaVariableName = (String) params.getAttribute(AttributeKey.THETA_VARIABLE_NAME);
        final int timeout = (Integer) params.getAttribute(AttributeKey.TIMEOUT_PASSING_TREND);
        final double zscore = (Double) params.getAttribute(AttributeKey.ZSCORE);

        final AdaptiveGradeContext context = new AdaptiveGradeContext(this.assessment, this, thetaVariableName, semVariableName);

        return new Evaluator[]{new ThetaPassFailEvaluator(cutScore, min, max, timeout, zscore, context)};
    }
}
