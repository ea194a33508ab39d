/*
 * Renders item responses as an HTML table with name, scored flag and value columns. The
 * single-response overload writes one row; the varargs overload adds the header and table tags
 * around all rows.
 */
package pearson.debug;

import com.dorlera.util.Validator;

import pearson.author.ScriptableFormatter;

import vue.exam.core.script.api.ImmutableResponse;

public class ResponseFormatter implements ScriptableFormatter<ImmutableResponse> {

  public ResponseFormatter() {
  }

  @Override
  public StringBuilder format(ImmutableResponse response) {
    Validator.requireNonNull("responses", response);

    StringBuilder buffer = new StringBuilder();

    String responseValue = "";

    if (response.getResponseValue() != null) {
      // Only "<" in the value is escaped, so it is not read as a tag; a null value leaves the cell
      // empty.
      responseValue = response.getResponseValue().replaceAll("<", "&lt;");
    }

    buffer.append("<tr>");
    buffer.append("<td>").append(response.getName()).append("</td>");
    buffer.append("<td>").append(response.isScored()).append("</td>");
    buffer.append("<td>").append(responseValue).append("</td>");
    buffer.append("</tr>");

    return buffer;
  }

  public StringBuilder format(ImmutableResponse... responses) {
    Validator.requireNonNull("responses", (Object) responses);

    StringBuilder buffer = new StringBuilder("");

    // Zero responses give an empty builder with no table at all.
    if (responses.length > 0) {
      buffer.append("<table><tr><th width=\"5%\">RespIdent</th><th width=\"5%\">Scored</th><th>Response</th></tr>");

      for (ImmutableResponse response : responses) {
        buffer.append(format(response));
      }

      buffer.append("</table>");
    }

    return buffer;
  }
}
