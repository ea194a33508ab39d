/*
 * Renders a section or reporting group as an HTML definition term holding the heading and group
 * name, followed by a definition holding its variables table. A failure while reading the
 * variables is logged and shown as a red error line. The definition is still closed afterwards, so
 * the surrounding list stays well formed.
 */
package pearson.debug;

import com.dorlera.util.Validator;

import java.util.Set;

import org.apache.log4j.Logger;

import pearson.author.ScriptableFormatter;

import vue.exam.core.script.api.Groupable;
import vue.exam.core.script.api.ImmutableVariable;

public class GroupFormatter implements ScriptableFormatter<Groupable> {

  private static final Logger log = Logger.getLogger(GroupFormatter.class);
  private final VariableFormatter variableFormatter;
  private final String heading;

  public GroupFormatter() {
    this.heading = "Section";
    this.variableFormatter = new VariableFormatter();
  }

  public GroupFormatter(String headingName) {
    Validator.requireNonNull("headingName", (Object) headingName);
    this.heading = headingName;
    this.variableFormatter = new VariableFormatter();
  }

  @Override
  public StringBuilder format(Groupable group) {
    Validator.requireNonNull("group", group);

    StringBuilder buffer = new StringBuilder();

    buffer.append("<dt>");
    buffer.append(heading).append(": ").append(group.getName());
    buffer.append("</dt>");

    buffer.append("<dd>");

    Set<ImmutableVariable> sectionVariables = null;
    try {
      sectionVariables = group.getVariables();
    }
    catch (Exception e) {
      log.error("Failed to evaluate all section variables.", e);
      buffer.append("<font color=\"red\">ERROR: Failed to evaluate all section variables.</font>");
    }

    if (sectionVariables != null) {
      // This resolves to the static VariableFormatter.format(Set); an empty set adds nothing
      // inside the definition.
      buffer.append(variableFormatter.format(sectionVariables));
    }

    buffer.append("</dd>");

    return buffer;
  }
}
