package vue.exam.driver.control.providers;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.scoring.AbstractEvaluationEngine;
import pearson.scoring.Evaluator;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.EvaluationEngineType;
import vue.exam.core.content.LookupTransformation;
import vue.exam.driver.control.evaluators.ScoreType;

/**
 * The lookup evaluation engine: maps the input variable through the lookup table. A value missing
 * from the table is derived by the configured transformation (LOOKUPVALUE; a missing value is an
 * error when none is configured) and by the percentile-rank transformation (PERCENTILERANK).
 */
public final class LookupEngine extends AbstractEvaluationEngine {
    static final Category LOGGER = Logger.getLogger(LookupEngine.class);

    @Override
    public final EvaluationEngineType getType() {
        return EvaluationEngineType.ACT_LOOKUP;
    }

    @Override
    protected final Evaluator[] performConfiguration(final ContentNode src) {
        final ContentNode params = (ContentNode) src.getAttribute(AttributeKey.EVALUATION_PARAMETERS);
        // The configured map is copied into a TreeMap so its keys are held in ascending order. The
        // keys must be mutually comparable. A missing table fails here, because TreeMap rejects a
        // null map.
        final SortedMap table = new TreeMap((Map) params.getAttribute(AttributeKey.LOOKUP_TABLE));
        final String input = (String) params.getAttribute(AttributeKey.INPUT_VARNAME);
        LookupTransformation transformation = (LookupTransformation) params.getAttribute(AttributeKey.LOOKUP_TRANSFORMATION);
        // With no transformation configured, plain lookup is used.
        if (transformation == null) {
            transformation = LookupTransformation.LOOKUP;
        }
        // Both evaluators share the input and the table. One publishes the lookup value and the
        // other the percentile rank, each under its score-type name.
        return new Evaluator[] {
            new MappedVariableComputation(getContext(), input, table, transformation, ScoreType.LOOKUP_VALUE.getName()),
            new MappedVariableComputation(getContext(), input, table, LookupTransformation.PERCENTILE_RANK,
                    ScoreType.PERCENTILE_RANK.getName()) };
    }
}
