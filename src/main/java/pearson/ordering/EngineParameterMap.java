package pearson.ordering;

import java.util.HashMap;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.EvaluationEngineType;

/**
 * Maps the engine type of an "order evaluator" into the attribute key for the parameter that holds its item count limit.
 */
final class EngineParameterMap extends HashMap<EvaluationEngineType, AttributeKey> {

    {
        // Keys are engine types, values the parameter holding the limit; an engine added here
        // starts giving VueAdaptiveStoppingRule a count.
        put(EvaluationEngineType.MIN_ITEMS_PRESENTED_EVALUATOR, AttributeKey.MIN_ITEMS);
        put(EvaluationEngineType.NREMT_SECTION_GRADE_EVALUATOR, AttributeKey.MAX_ITEMS);
        put(EvaluationEngineType.NAPLEX_EVALUATOR, AttributeKey.MAX_ITEMS);
        put(EvaluationEngineType.NCLEX_EVALUATOR, AttributeKey.MAX_ITEMS);
        put(EvaluationEngineType.VUE_ADAPTIVE_GRADE_EVALUATOR, AttributeKey.MAX_ITEMS);
    };

}
