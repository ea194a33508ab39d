/*
 * Assembles the whole debug page as one HTML document built around a definition list. The current
 * item comes first, followed by its enclosing sections from the nearest outward. Then come the
 * exam title, the exam-level variables and every reporting group. Sections and reporting groups
 * share GroupFormatter and differ only in heading. The ItemFormatter is given the resource
 * container so it can read its display setting.
 */
package pearson.debug;

import com.dorlera.util.Validator;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.author.ScriptableFormatter;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Groupable;
import vue.exam.core.script.api.ImmutableExam;
import vue.exam.core.script.api.ImmutableItem;
import vue.exam.core.script.api.ImmutableReportingGroup;
import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;

public class SystemFormatter implements ScriptableFormatter<ImmutableSystem> {

  private static final Category log = Logger.getLogger(SystemFormatter.class);
  private final ScriptableFormatter<ImmutableExam> examFormatter;
  private final ScriptableFormatter<Groupable> sectionFormatter;
  private final ScriptableFormatter<Groupable> reportingGroupFormatter;
  private final ScriptableFormatter<ImmutableItem> itemFormatter;

  public SystemFormatter(ResourceContainer resourceContainer) {
    this.examFormatter = new ExamFormatter();
    this.reportingGroupFormatter = new GroupFormatter("Reporting Group");
    this.sectionFormatter = new GroupFormatter();
    this.itemFormatter = new ItemFormatter(resourceContainer);

    final VariableFormatter assessmentVarFormatter = new VariableFormatter();
  }

  @Override
  public StringBuilder format(ImmutableSystem system) {
    StringBuilder buffer = new StringBuilder();

    buffer.append(HtmlTags.START_HTML);

    buffer.append(HtmlTags.OPEN_DL);

    ImmutableItem item = system.getCurrentItem();

    // With no current item, neither the item nor any section is shown and the page starts at the
    // exam information.
    if (item != null) {
      buffer.append(this.itemFormatter.format(item));

      // Get Item 's parent sections - go _up_ the graph
      List<ImmutableSection> parents = getAncestorSections(item);
      for (ImmutableSection parent : parents) {
        buffer.append(this.sectionFormatter.format(parent));
      }
    }

    buffer.append(examFormatter.format(system.getExamInformation()));

    // Append exam level variables
    buffer.append(getCurrentExamVariables(system));

    // Show all reporting groups
    for (ImmutableReportingGroup group : system.getAllReportingGroups()) {
      buffer.append(this.reportingGroupFormatter.format(group));
    }

    buffer.append(HtmlTags.CLOSE_DL);

    buffer.append(HtmlTags.END_HTML);

    return buffer;
  }

  private StringBuilder getCurrentExamVariables(ImmutableSystem system) {
    StringBuilder buffer = new StringBuilder();

    Set<String> variableNames = system.getAssessment().getVariableNames();

    // The name set is checked only to decide whether to emit a definition; the variables are then
    // fetched and rendered as a table.
    if (!variableNames.isEmpty()) {
      buffer.append("<dd>");

      buffer.append(VariableFormatter.format(system.getAssessment().getVariables()));

      buffer.append(HtmlTags.CLOSE_DD);
    }

    return buffer;
  }

  // Collects the item's enclosing sections, leaving out the topmost one
  static List<ImmutableSection> getAncestorSections(ImmutableItem item) {
    Validator.requireNonNull("item", item);

    final List<ImmutableSection> ancestors = new LinkedList<ImmutableSection>();

    ImmutableSection parent = item.getParent();
    // Walks parent links upward and stops before adding a section whose own parent is null. For a
    // chain item, S1, S2, Root, S1 and S2 are added and Root is not. When S1 is itself the topmost
    // section it is still added, since the check runs only after the first step.
    while (parent != null) {
      ancestors.add(parent);
      parent = parent.getParent();
      if (parent == null || parent.getParent() == null) {
        parent = null;
      }
    }

    return ancestors;
  }
}
