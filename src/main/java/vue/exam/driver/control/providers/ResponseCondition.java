package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import pearson.validation2.Condition;
import pearson.validation2.RelationalOperator;
import vue.exam.core.script.api.ImmutableResponse;
import vue.exam.driver.control.evaluators.WhitespaceMode;

/**
 * Compares a response's value with a given value, after the response's white space is treated
 * as the whitespace mode says; case is ignored unless the comparison is case sensitive.
 */
final class ResponseCondition implements Condition {
    private final RelationalOperator operator;
    private final Finder<ImmutableResponse> finder;
    private final String responseName;
    private final String value;
    private final WhitespaceMode whitespace;
    private final boolean caseSensitive;
    /**
     * Looked up lazily and kept once found; it stays null while the finder returns none.
     */
    private ImmutableResponse response;

    ResponseCondition(RelationalOperator relationalOperator, Finder<ImmutableResponse> finder, String responseName,
            String value, WhitespaceMode whitespace, Boolean caseSensitive) {
        Validator.requireNonNull("finder", finder);
        Validator.requireNonNull("value", (Object) value);
        Validator.requireNonNull("relationalOperator", relationalOperator);
        this.operator = relationalOperator;
        this.finder = finder;
        this.responseName = responseName;
        this.value = value;
        this.whitespace = whitespace;
        // A null flag means the comparison ignores case.
        this.caseSensitive = Boolean.TRUE.equals(caseSensitive);
    }

    @Override
    public final boolean canEvaluate() {
        if (response == null) {
            response = finder.find();
        }
        // A response that has no value yet cannot be evaluated.
        return response != null && response.getResponseValue() != null;
    }

    @Override
    public final boolean evaluate() {
        if (!canEvaluate()) {
            throw new IllegalStateException("Can not be evaluated");
        }
        String actual = whitespace.applyStrategy(response.getResponseValue());
        String expected = value;
        if (!caseSensitive) {
            // Both sides are uppercased with the default locale, so case differences do not affect
            // the comparison.
            actual = actual.toUpperCase();
            expected = expected.toUpperCase();
        }
        return operator.evaluate(actual, expected);
    }

    @Override
    public final String toString() {
        StringBuilder setting = new StringBuilder();
        setting.append("RESPONSE [").append(responseName).append("]\n");
        setting.append('\t').append("Operator [").append(operator).append("]\n");
        setting.append('\t').append("Value [").append(value).append("]\n");
        // canEvaluate may look up and cache the response, so printing can change state.
        setting.append('\t').append("Can Evaluate [").append(canEvaluate()).append("]\n");
        if (canEvaluate()) {
            setting.append('\t').append("Evaluate [").append(evaluate()).append("]\n");
        }
        return setting.toString();
    }
}
