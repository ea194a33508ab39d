/*
 * Renders objectives as an HTML table. The single-object overload writes one row with identity and
 * text. The varargs overload wraps those rows in a table with a header.
 */
package pearson.debug;

import com.dorlera.util.Validator;

import pearson.author.ScriptableFormatter;

import vue.exam.core.script.api.ImmutableObjective;

public class ObjectiveFormatter implements ScriptableFormatter<ImmutableObjective> {

  public ObjectiveFormatter() {
  }

  @Override
  public StringBuilder format(ImmutableObjective objective) {
    Validator.requireNonNull("objective", objective);

    StringBuilder buffer = new StringBuilder();
    buffer.append("<tr>");
    buffer.append("<td>").append(objective.getIdentity()).append("</td>");
    buffer.append("<td>").append(objective.getText()).append("</td>");
    buffer.append("</tr>");

    return buffer;
  }

  public StringBuilder format(ImmutableObjective... objectives) {
    Validator.requireNonNull("objectives", (Object) objectives);

    StringBuilder buffer = new StringBuilder("");

    // No objectives gives an empty builder rather than a header-only table, so the item's
    // wrapDefinition omits the section.
    if (objectives.length == 0) {
      return buffer;
    }

    buffer.append("<table><tr><th>Objective ID</th><th>Text</th></tr>");

    for (ImmutableObjective objective : objectives) {
      buffer.append(format(objective));
    }

    buffer.append("</table>");
    return buffer;
  }
}
