/*
 * Exposes the ACCEPTED boolean variable from an NDA grade calculator. Each compute first makes the
 * owning engine configure itself, then reads the calculator's acceptance flag and builds a new
 * variable.
 */
package pearson.scoring;

import vue.exam.driver.control.evaluators.BooleanVariable;
import vue.exam.driver.control.evaluators.Variable2;
import vue.exam.driver.control.providers.ProviderDescriptor;

final class AcceptedVariable
implements Evaluator {
    /**
     * The same calculator instance is shared with the grade evaluator built in the same engine
     * configuration.
     */
    private NdaGradeCalculator ndaResult;
    final NdaGradeEvaluationEngine engine;

    AcceptedVariable(NdaGradeEvaluationEngine engine, NdaGradeCalculator calculator) {
        this.engine = engine;
        this.ndaResult = calculator;
    }

    @Override
    public final Variable2 compute(ProviderDescriptor data) {
        this.engine.ensureConfigured();
        return new BooleanVariable("ACCEPTED", this.ndaResult.isNdaAccepted());
    }

    @Override
    public final String getVariableName() {
        return "ACCEPTED";
    }
}
