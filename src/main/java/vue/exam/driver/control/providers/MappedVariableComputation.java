/*
 * Computes an integer variable by looking up another variable's current value in a sorted mapping.
 * The source value is read through the resolver and parsed as an Integer. A mapped entry is used
 * directly; otherwise the lookup transformation derives the value from the original value and the
 * mapping. The result is returned under the output variable name, which getVariableName also
 * reports.
 */
package vue.exam.driver.control.providers;

import java.util.SortedMap;

import pearson.scoring.Evaluator;
import pearson.scoring.EvaluatorEnvironment;
import vue.exam.core.content.LookupTransformation;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.evaluators.IntegerVariable;

final class MappedVariableComputation implements Evaluator {
    private final EvaluatorEnvironment resolver;
    private final String variableName;
    private final SortedMap mapping;
    private final LookupTransformation transformation;
    private final String variable;

    MappedVariableComputation(EvaluatorEnvironment resolver, String variableName, SortedMap mapping,
            LookupTransformation transformation, String variable) {
        this.resolver = resolver;
        this.variableName = variableName;
        this.mapping = mapping;
        this.transformation = transformation;
        this.variable = variable;
    }

    @Override
    public final Variable2 compute(ProviderDescriptor descriptor) {
        // Get the original variable value to map from.
        Integer original = new Integer(resolver.evaluateVariable(variableName).valueAsString());
        // Example: source 7 with mapping {5=1, 7=3} yields 3. Source 6 has no entry, gets null
        // here and falls to the transformation.
        Integer value = (Integer) mapping.get(original);

        LookupEngine.LOGGER.debug(new StringBuilder("ACT: ").append(variableName).append(" = ").append(original).
                append(" maps to ").append(value).append('.').toString());

        // Mapping not defined so use transformation expression.
        return new IntegerVariable(variable,
                value == null ? transformation.transform(original, mapping) : value.intValue());
    }

    @Override
    public final String getVariableName() {
        return variable;
    }
}
