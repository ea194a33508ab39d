/*
 * Condition that compares an item's state against a named state string. The item is looked up
 * lazily through the finder and cached once found. COMPLETE, SKIPPED and PRESENTED are matched
 * case-insensitively, and the item's matching flag decides whether the compared value equals the
 * expected one or is the string NOT_EQUAL. PRESENTED can be evaluated even when no item is found.
 */
package vue.exam.driver.control.providers;

import com.dorlera.util.Validator;

import pearson.validation2.Condition;
import pearson.validation2.RelationalOperator;
import vue.exam.core.script.api.ImmutableItem;

final class ItemStateCondition implements Condition {
    private final Finder<ImmutableItem> finder;
    private final RelationalOperator operator;
    private final String value;
    /**
     * Null until finder.find returns an item; while it is null, canEvaluate retries the lookup on
     * each call.
     */
    private ImmutableItem item;

    ItemStateCondition(RelationalOperator relationalOperator, Finder<ImmutableItem> finder, String value) {
        Validator.requireNonNull("finder", finder);
        Validator.requireNonNull("value", (Object) value);
        Validator.requireNonNull("relationalOperator", relationalOperator);
        this.operator = relationalOperator;
        this.finder = finder;
        this.value = value;
    }

    @Override
    public final boolean canEvaluate() {
        if (item == null) {
            item = finder.find();
        }
        /** Presented is special, it returns true even if the item does not exist */
        if ("PRESENTED".equalsIgnoreCase(value)) {
            return true;
        }else {
            return item != null;
        }
    }

    @Override
    public final boolean evaluate() {
        if (!canEvaluate()) {
            throw new IllegalStateException("Can not be evaluated");
        }
        // Starts as a value that differs from every expected state, so the comparison sees
        // inequality unless the item's flag matches. Example: expecting COMPLETE on an incomplete
        // item compares NOT_EQUAL with COMPLETE. An unrecognised expected value always keeps
        // NOT_EQUAL.
        String value2 = "NOT_EQUAL";

        /** Presented returns NOT_EQUAL if compared to an item that doesn't exist. */
        if ("PRESENTED".equalsIgnoreCase(value) && item == null){
            // A missing item counts as not presented, so only the NEQ operator yields true.
            return RelationalOperator.NEQ.equals(operator);
        }

        if ("COMPLETE".equalsIgnoreCase(value)) {
            value2 = item.isComplete() ? value : value2;
        } else if ("SKIPPED".equalsIgnoreCase(value)) {
            value2 = item.isSkipped() ? value : value2;
        } else if ("PRESENTED".equalsIgnoreCase(value)) {
            value2 = item.isPresented() ? value : value2;
        }


        return operator.evaluate(value2, value);
    }

    @Override
    public final String toString() {
        StringBuilder setting = new StringBuilder();
        // Called first to attempt the item lookup, so the item's name can be printed if it is
        // found.
        canEvaluate();
        if (item != null) {
            setting.append("ITEM [").append(item.getName()).append("]\n");
        } else {
            setting.append("ITEM [UNKNOWN]\n");
        }
        setting.append('\t').append("Operator [").append(operator).append("]\n");
        setting.append('\t').append("Value [").append(value).append("]\n");
        setting.append('\t').append("Can Evaluate [").append(canEvaluate()).append("]\n");
        if (canEvaluate()) {
            setting.append('\t').append("Evaluate [").append(evaluate()).append("]\n");
        }
        return setting.toString();
    }
}
