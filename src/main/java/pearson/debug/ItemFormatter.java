/*
 * Builds the HTML block for one exam item: a definition term with the item name and version, then
 * definitions for the scored flag, master and revision GUIDs, variables, metadata, responses,
 * response conditions and objectives, in that order. Each part is built in its own builder and
 * passed through wrapDefinition, which drops parts that came out empty. The constructor reads a
 * display property once, fixing for the formatter's life whether response conditions go through
 * the rule parser. ResponseFormatter here is this package's table formatter.
 */
package pearson.debug;

import com.dorlera.util.Validator;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pearson.author.ScriptableFormatter;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableItem;
import vue.exam.core.script.api.ImmutableObjective;
import vue.exam.core.script.api.ImmutableResponse;
import vue.exam.core.script.api.ImmutableResponseCondition;
import vue.exam.core.script.api.ResponseOperatorType;

public class ItemFormatter implements ScriptableFormatter<ImmutableItem> {

  /**
   * A GUID equal to this value is shown with an empty cell.
   */
  private static final UUID nilGuid = new UUID(0, 0);
  private final ObjectiveFormatter objectiveFormatter;
  private final ConditionExpressionFormatter conditionFormatter;

  private final ResponseFormatter responseFormatter;

  public ItemFormatter(ResourceContainer resourceContainer) {
    Validator.requireNonNull("resourceContainer", resourceContainer);

    final String value = resourceContainer.getPropertyResource("System.UserInterface.DebugWindow",
        "ShowRespConditionsWithEnglishDescriptions");
    // Boolean.valueOf yields true only for "true" in any letter case; a missing property (null) or
    // any other text turns English descriptions off.
    Boolean showEnglish = Boolean.valueOf(value);

    this.objectiveFormatter = new ObjectiveFormatter();
    this.conditionFormatter = new ConditionExpressionFormatter(showEnglish);
    this.responseFormatter = new ResponseFormatter();
  }

  @Override
  public StringBuilder format(ImmutableItem item) {
    try {
      // Pauses the calling thread for 50 milliseconds before each item is formatted.
      Thread.sleep(50);
    }
    catch (InterruptedException e) {
      // ignored - formatting continues
    }

    StringBuilder buffer = new StringBuilder("<dt>Item: ").append(item.getName());
    final String version = item.getVersion();
    // An empty version leaves only the name in the term.
    if (!version.isEmpty()) {
      buffer.append(" Version: ").append(version);
    }

    buffer.append("</dt>");

    final boolean isScored = item.isScored();

    StringBuilder sb = new StringBuilder();
    sb.append("<table>");
    sb.append("<tr>");
    sb.append("<th>Scored").append("</th><td>").append(isScored).append("</td>");
    sb.append("</tr>");
    sb.append("</table>");
    buffer.append(wrapDefinition(sb));

    UUID masterGUID = item.getMasterGUID();
    UUID revisionGUID = item.getRevisionGUID();
    {
      UUID master = masterGUID;
      StringBuilder guids = new StringBuilder();
      // When both GUIDs are null nothing is appended, so wrapDefinition below adds no definition;
      // otherwise each non-null GUID gets one row, upper-cased.
      if (master != null || revisionGUID != null) {
        guids.append("<table>");
        if (master != null) {
          if (master.equals(nilGuid)) {
            guids.append("<tr><th>Master GUID").append("</th><td>").
                append("</td></tr>");
          }
          else {
            guids.append("<tr><th>Master GUID").append("</th><td>").
                append(master.toString().toUpperCase()).
                append("</td></tr>");
          }
        }
        if (revisionGUID != null) {
          if (revisionGUID.equals(nilGuid)) {
            guids.append("<tr><th>Revision GUID").append("</th><td>").
                append("</td></tr>");
          }
          else {
            guids.append("<tr><th>Revision GUID").append("</th><td>").
                append(revisionGUID.toString().toUpperCase()).
                append("</td></tr>");
          }
        }
        guids.append("</table>");
      }

      buffer.append(wrapDefinition(guids));
    }

    // Static call; the variables table is omitted when the item has none.
    StringBuilder variables = VariableFormatter.format(item.getVariables());
    buffer.append(wrapDefinition(variables));

    Map<String, Object> meta = item.getMetadata();
    StringBuilder metaSb = formatMetadata(meta);
    buffer.append(wrapDefinition(metaSb));

    ImmutableResponse[] responses = item.getResponses();
    StringBuilder responseSb = responseFormatter.format(responses);
    buffer.append(wrapDefinition(responseSb));

    StringBuilder responseRulesSb = formatResponseConditions(item.getResponseRuleSet().getConditions());
    buffer.append(wrapDefinition(responseRulesSb));

    List<ImmutableObjective> objectiveList = item.getObjectives();
    // Copied into an array so the varargs overload of ObjectiveFormatter.format is used, which
    // returns an empty builder for zero objectives.
    ImmutableObjective[] objectives = objectiveList.toArray(new ImmutableObjective[objectiveList.size()]);
    StringBuilder objectivesSb = objectiveFormatter.format(objectives);
    buffer.append(wrapDefinition(objectivesSb));

    return buffer;
  }

  /**
   * Returns an empty builder for a null or empty list, so the caller's wrapDefinition drops the
   * section. Otherwise writes one row per condition with its response identifier, an X for a
   * correct condition, and the condition text.
   */
  private StringBuilder formatResponseConditions(List<ImmutableResponseCondition> conditions) {
    StringBuilder buffer = new StringBuilder();

    if (conditions == null || conditions.isEmpty()) {
      return buffer;
    }

    buffer.append(
        "<table><tr><th width=\"5%\">RespIdent</th><th width=\"5%\">Correct</th><th>Response Conditions</th></tr>");

    for (ImmutableResponseCondition condition : conditions) {
      ResponseOperatorType responseOperatorType = condition.getResponseOperator().getResponseOperatorType();

      buffer.append("<tr>");
      buffer.append("<td>").append(defaultIfNull(condition.getResponseIdent(), "")).append(
          "</td>");
      buffer.append("<td align=\"center\">").append(condition.isCorrectCondition() ? "X" : "").
          append("</td>");
      buffer.append("<td>");
      // Conditions with the IWS operator get a fixed notice instead of being rendered or parsed.
      if (responseOperatorType.equals(ResponseOperatorType.IWS)) {
        buffer.append("Vantage Intellimetric Web Service response conditions " +
            "are not available for dynamic review.");
      }
      else {
        StringBuilder expression = this.conditionFormatter.format(condition);
        buffer.append(expression);
      }
      buffer.append("</td>");
      buffer.append("</tr>");
    }

    buffer.append("</table>");

    return buffer;
  }

  private static String defaultIfNull(String value, String defaultValue) {
    return value == null ? defaultValue : value;
  }

  /**
   * Wraps each string in a list item inside an ordered or unordered list, appending elements as
   * given without escaping; this class calls it only for the unordered form.
   */
  private static StringBuilder formatList(boolean ordered, String[] items) {
    if (items == null) {
      throw new IllegalArgumentException("Null: li");
    }

    String openList, closeList;

    if (ordered) {
      openList = HtmlTags.OPEN_OL;
      closeList = HtmlTags.CLOSE_OL;
    }
    else {
      openList = HtmlTags.OPEN_UL;
      closeList = HtmlTags.CLOSE_UL;
    }

    StringBuilder buffer = new StringBuilder(openList);
    for (String s : items) {
      buffer.append(HtmlTags.OPEN_LI).append(s).append(HtmlTags.CLOSE_LI);
    }

    buffer.append(closeList);

    return buffer;
  }

  /**
   * Renders metadata as a two-column key and value table, in the map's own key order; a null map
   * is rejected and an empty one yields an empty builder.
   */
  private static StringBuilder formatMetadata(Map<String, Object> metadata) {
    if (metadata == null) {
      throw new IllegalArgumentException("Null: metadata");
    }

    StringBuilder buffer = new StringBuilder();
    if (metadata.isEmpty()) {
      return buffer;
    }

    buffer.append("<table><tr><th>Metadata Key</th><th>Value</th></tr>");

    for (String key : metadata.keySet()) {
      buffer.append(HtmlTags.OPEN_TR);
      buffer.append(HtmlTags.OPEN_TD).append(key).append(HtmlTags.CLOSE_TD);
      buffer.append(HtmlTags.OPEN_TD);

      Object value = metadata.get(key);

      // Strings are written as is, lists become an unordered list, null becomes the text "null",
      // and maps and all other values use toString.
      if (value instanceof String) {
        buffer.append((String) value);
      }
      else if (value instanceof List) {
        // toArray into a String array needs every list element to be a String; an element of
        // another type raises ArrayStoreException.
        String[] items = new String[((List) value).size()];
        ((Collection) value).toArray(items);

        buffer.append(formatList(false,
            items));
      }
      else if (value instanceof Map) {
        buffer.append(value.toString());
      }
      else if (value == null) {
        buffer.append("null");
      }
      else {
        buffer.append(value.toString());
      }

      buffer.append(HtmlTags.CLOSE_TD);
      buffer.append(HtmlTags.CLOSE_TR);
    }

    buffer.append(HtmlTags.CLOSE_TABLE);

    return buffer;
  }

  /**
   * Encloses non-empty content in a definition element; empty content yields an empty builder, so
   * no blank definition appears.
   */
  private static StringBuilder wrapDefinition(StringBuilder sb) {
    StringBuilder buffer = new StringBuilder();

    if (sb.length() > 0) {
      buffer.append(HtmlTags.OPEN_DD);
      buffer.append(sb);
      buffer.append(HtmlTags.CLOSE_DD);
    }

    return buffer;
  }
}
