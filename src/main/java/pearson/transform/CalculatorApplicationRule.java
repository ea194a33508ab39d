package pearson.transform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

/**
 * Makes the start mode of every calculator application of a node one of its permitted modes.
 */
final class CalculatorApplicationRule implements NodeTransform {

  @Override
  public final ContentNode perform(final ContentNode node) {
    // Precondition: the node has an APPLICATIONS array. A null array fails in the loop below.
    final ContentNode[] applications = (ContentNode[]) node.getAttribute(AttributeKey.APPLICATIONS);

    for (final ContentNode application : applications) {
      final ContentNode config = (ContentNode) application.getAttribute(AttributeKey.APP_CONFIG);

      // Configurations that are missing or of another type are left untouched.
      if (config == null || !NodeType.CALCULATOR_APPLICATION.equals(config.getType())) {
        continue;
      }

      final String startMode = (String) config.getAttribute(AttributeKey.CALCULATOR_START_MODE);
      final String[] permitted = (String[]) config.getAttribute(AttributeKey.CALCULATOR_PERMITTED_MODES);

      // The comparison ignores case, so a permitted "Basic" already covers a start mode "basic".
      if (startMode != null && permitted != null && !containsIgnoreCase(permitted, startMode)) {
        // The copy is needed because Arrays.asList is fixed-size. For example, permitted
        // {"basic","scientific"} with start "graphing" becomes {"basic","scientific","graphing"}.
        final List<String> modes = new ArrayList<String>(Arrays.asList(permitted));
        modes.add(startMode);
        config.setAttribute(AttributeKey.CALCULATOR_PERMITTED_MODES, modes.toArray(new String[modes.size()]));
      }
    }
    return node;
  }

  private static boolean containsIgnoreCase(final String[] values, final String value) {
    for (final String v : values) {
      if (value.equalsIgnoreCase(v)) {
        return true;
      }
    }
    return false;
  }
}
