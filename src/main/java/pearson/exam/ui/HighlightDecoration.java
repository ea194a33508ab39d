/*
 * Value object for a highlight over a run of text: name, start position, run length, target
 * component name, and background and foreground colors, all held in final fields. The constructor
 * reads everything except the foreground from a HIGHLIGHT_DECORATION ContentNode and takes the
 * foreground from the look-and-feel's secondary HIGHLIGHT_FOREGROUND color. equals and hashCode
 * cover all six fields, so decorations built from identical nodes compare equal and hash alike.
 */
package pearson.exam.ui;

import java.awt.Color;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

public class HighlightDecoration
  implements ResponseMarker
{
  private final String name;
  private final int startPosition;
  private final int runLength;
  private final String componentName;
  private final Color backgroundColor;
  private final Color foregroundColor;

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if ((o == null) || (getClass() != o.getClass())) return false;

    HighlightDecoration that = (HighlightDecoration)o;

    if (this.runLength != that.runLength) return false;
    if (this.startPosition != that.startPosition) return false;
    if (this.componentName != null ? !this.componentName.equals(that.componentName) : that.componentName != null) return false;
    // The background color needs no null guard, because the constructor rejects a missing one.
    if (!this.backgroundColor.equals(that.backgroundColor)) return false;
    if (!this.foregroundColor.equals(that.foregroundColor)) return false;
    if (this.name != null ? !this.name.equals(that.name) : that.name != null) return false;

    return true;
  }

  @Override
  public int hashCode()
  {
    int result = this.name != null ? this.name.hashCode() : 0;
    // Standard 31-multiplier combination. For example, a null name, start 5 and length 3 give 0,
    // then 5, then 31 * 5 + 3 = 158 before the remaining fields are folded in.
    result = 31 * result + this.startPosition;
    result = 31 * result + this.runLength;
    result = 31 * result + (this.componentName != null ? this.componentName.hashCode() : 0);
    result = 31 * result + this.backgroundColor.hashCode();
    result = 31 * result + this.foregroundColor.hashCode();
    return result;
  }

  public HighlightDecoration(ContentNode node, DisplayStyleManager landfController)
  {
    if (node == null) {
      throw new IllegalArgumentException("Null: node");
    }
    if (node.getType() != vue.exam.core.content.NodeType.HIGHLIGHT_DECORATION) {
      throw new IllegalArgumentException("Invalid node type: " + node.getType());
    }
    if (landfController == null) {
      throw new IllegalArgumentException("Null: landfController");
    }

    this.name = node.getName();
    // START_POS and LENGTH must hold Integers. A missing attribute makes intValue throw
    // NullPointerException, and a value of another type throws ClassCastException.
    this.startPosition = ((Integer)node.getAttribute(AttributeKey.START_POS)).intValue();
    this.runLength = ((Integer)node.getAttribute(AttributeKey.LENGTH)).intValue();
    this.componentName = ((String)node.getAttribute(AttributeKey.SYS_NODE_NAME));
    // Read with getLocalAttribute, unlike the other attributes. It is the only attribute whose
    // absence is reported with IllegalStateException.
    this.backgroundColor = ((Color)node.getLocalAttribute(AttributeKey.BACKGROUND_COLOR));

    if (this.backgroundColor == null) {
      throw new IllegalStateException("Required Attribute Not Defined: " + AttributeKey.BACKGROUND_COLOR);
    }

    // The foreground does not come from the node, so two decorations built under different
    // look-and-feel colors can differ even when their nodes match.
    this.foregroundColor = landfController.getSecondaryColor(UIColorRole.HIGHLIGHT_FOREGROUND);
  }

  public Color getBackgroundColor() {
    return this.backgroundColor;
  }

  public String getComponentName() {
    return this.componentName;
  }

  public Color getForegroundColor() {
    return this.foregroundColor;
  }

  public String getName() {
    return this.name;
  }

  public int getRunLength() {
    return this.runLength;
  }

  public int getStartPosition() {
    return this.startPosition;
  }
}
