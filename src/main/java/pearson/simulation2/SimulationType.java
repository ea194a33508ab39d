/*
 * Simulation kinds, each tied to all constants of one parameter enum; SimulationParameters uses
 * these keys to accept and require values.
 */
package pearson.simulation2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SimulationType {

    TARGET_THETA(TargetThetaParameter.values()),
    UNIFORM_RANDOM_THETA(ThetaRangeParameter.values()),
    NORMAL_RANDOM_THETA(NormalThetaParameter.values()),
    FIXED_RESPONSE(ResponseParameter.values()),
    CUT_SCORE(ScoringParameter.values()),
    GROOVY_SCRIPT(FileParameter.values());
    private final List<ParameterKey> parameterKeys;

    private SimulationType(final ParameterKey[] parameterKeys) {
        // The key list is wrapped unmodifiable, so callers cannot change the keys of a type.
        this.parameterKeys = Collections.unmodifiableList(Arrays.asList(parameterKeys));
    }

    public final List<ParameterKey> getParamaterKeys() {
        return parameterKeys;
    }

}
