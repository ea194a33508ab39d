/*
 * Renders a response condition as a parenthesised text expression: the formatted operator first,
 * then each action on its own line, indented by one space. ResponseFormatter here is the imported
 * pearson.author class, which takes precedence over the same-named class in this package.
 */
package pearson.debug;

import pearson.author.ActionFormatter;
import pearson.author.ResponseFormatter;
import pearson.author.ScriptableFormatter;

import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseCondition;

public class ConditionFormatter implements ScriptableFormatter<ImmutableResponseCondition> {

  private static final String lineSeparator = System.getProperty("line.separator");
  private final ResponseFormatter operatorFormatter;
  private final ActionFormatter actionFormatter;

  public ConditionFormatter() {
    operatorFormatter = new ResponseFormatter();
    actionFormatter = new ActionFormatter();
  }

  @Override
  public StringBuilder format(ImmutableResponseCondition condition) {
    StringBuilder buffer = new StringBuilder();

    buffer.append("(").append(operatorFormatter.format(condition.getResponseOperator()));

    for (ImmutableResponseAction action : condition.getResponseActions()) {
      // With operator text "OP" and actions "A1" and "A2", the result is "(OP", newline, " A1",
      // newline, " A2)".
      buffer.append(lineSeparator).append(" ").append(actionFormatter.format(action));
    }

    buffer.append(")");

    return buffer;
  }
}
