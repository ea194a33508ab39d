/*
 * Shows each color scheme in a Swing list as a localized label instead of the scheme object. The
 * scheme's name, with its whitespace removed, is the key into the color-scheme property resources,
 * and the text found there goes to the default renderer.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.StringUtils2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.NamedColorScheme;

final class ColorSchemeRenderer extends DefaultListCellRenderer {
  private final ResourceContainer resources;
  /**
   * Constructor
   * @param container
   */
  ColorSchemeRenderer(ResourceContainer container) {
    this.resources = container;
  }
  @Override
  public final Component getListCellRendererComponent(JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) {
    // The cast expects every list value to be a NamedColorScheme; any other element type raises
    // ClassCastException.
    NamedColorScheme scheme = (NamedColorScheme) value;
    return
        super.getListCellRendererComponent(
            list,
            this.resources.getPropertyResource("System.UserInterface.ColorSchemes",
                StringUtils2.removeWhitespace(scheme.getName())),
            index,
            isSelected,
            cellHasFocus);
  }
}
