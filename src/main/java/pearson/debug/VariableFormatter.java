/*
 * Renders variables as rows of an HTML table sorted by name, with columns for name, upper-cased
 * type, value text and response identifier. Each variable's sub-variables follow it as further
 * rows named by a dotted path, through a recursive call that passes the path as a prefix. Only the
 * outermost call, where the prefix is null, writes the table header and closing tag.
 */
package pearson.debug;

import com.dorlera.util.Validator;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.Nullable;

import pearson.author.ScriptableFormatter;

import vue.exam.core.script.api.ImmutableVariable;

public class VariableFormatter implements ScriptableFormatter<ImmutableVariable> {

  private static final Comparator<ImmutableVariable> nameComparator = new VariableNameComparator();

  @Override
  public StringBuilder format(ImmutableVariable variable) {
    Validator.requireNonNull("variable", variable);

    // A single variable goes through the set path so it gets the same header and table.
    HashSet<ImmutableVariable> set = new HashSet(1);
    set.add(variable);

    return format(set);
  }

  public static StringBuilder format(final Set<ImmutableVariable> variables) {
    Validator.requireNonNull("variables", (Object) variables);

    return formatVariables(variables, null);
  }

  protected static StringBuilder formatVariables(
      final Set<ImmutableVariable> variables, @Nullable
  String prefix) {
    Validator.requireNonNull("variables", (Object) variables);

    StringBuilder buffer = new StringBuilder("");

    // Variables with equal names compare as equal in the TreeSet, so only one row per name
    // survives at each level.
    Set<ImmutableVariable> sorted = new TreeSet<ImmutableVariable>(nameComparator);
    sorted.addAll(variables);

    if (sorted.isEmpty()) {
      return buffer;
    }

    if (prefix == null) {
      buffer.append(
          "<table><tr><th>Variable Name</th><th width=\"5%\">Type</th><th width=\"5%\">Value</th><th width=\"5%\">RespIdent</th></tr>");
      prefix = "";
    }

    for (ImmutableVariable var : sorted) {
      buffer.append("<tr>");
      String name = prefix + var.getName();
      buffer.append("<td>").append(name).append("</td>");
      buffer.append("<td>").append(var.getType().toUpperCase()).append("</td>");
      buffer.append("<td>").append(var.valueAsString()).append("</td>");
      buffer.append("<td>").append(respIdentOf(var)).append("</td>");
      buffer.append("</tr>");

      Set<ImmutableVariable> subVars = var.getSubVariables();
      if (!subVars.isEmpty()) {
        // A variable "a" with sub-variable "b", which has sub-variable "c", gives rows "a", "a.b"
        // and "a.b.c".
        buffer.append(formatVariables(subVars, prefix + var.getName() + '.'));
      }
    }

    // Nested prefixes always end with a dot, so the table is closed only at the outermost level.
    if (prefix.length() == 0) {
      buffer.append("</table>");
    }

    return buffer;
  }

  // Response identifier of the variable, or an empty string when it has none
  private static String respIdentOf(ImmutableVariable variable) {
    Validator.requireNonNull("variable", variable);
    String respIdent = variable.getRespIdent();
    return respIdent == null ? "" : respIdent;
  }
}
