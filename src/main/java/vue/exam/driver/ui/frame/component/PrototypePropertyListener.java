/*
 * Uses reflection to copy property changes from a prototype component onto every button in a
 * shared collection. The constructor maps eight property names to setters on JComponent,
 * AbstractButton or ColorToggleButton. propertyChange looks up the event's property name and
 * invokes the matching setter on each button with the new value. Names with no mapping are only
 * logged at debug level.
 */
package vue.exam.driver.ui.frame.component;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import pearson.accommodations.ColorToggleButton;
import vue.exam.driver.control.providers.appstore.ApplicationButton;

final class PrototypePropertyListener implements PropertyChangeListener {

  /**
   * Iterated on each event, so every change reaches the buttons the collection holds at that
   * moment.
   */
  private final Iterable<ApplicationButton> components;

  private final Map<String, Method> setters = new HashMap<>(20);

  /**
   * Maps the supported property names to their setter methods.
   */

  PrototypePropertyListener(Iterable<ApplicationButton> components) {

    this.components = components;

    // If one lookup fails, the mappings put before it remain and the later ones are missing; the
    // error is only logged.
    try {

      setters.put("foreground", JComponent.class.getDeclaredMethod("setForeground", ApplicationButtonsPanel.colorParamTypes));

      setters.put("background", JComponent.class.getDeclaredMethod("setBackground", ApplicationButtonsPanel.colorParamTypes));

      // Invoking this setter needs a ColorToggleButton target; any other target makes invoke
      // throw, and the catch below logs it.
      setters.put("rolloverForegroundColor",
        ColorToggleButton.class.getDeclaredMethod("setRolloverForegroundColor", ApplicationButtonsPanel.colorParamTypes));

      setters.put("font", JComponent.class.getDeclaredMethod("setFont", ApplicationButtonsPanel.fontParamTypes));

      setters.put("icon", AbstractButton.class.getDeclaredMethod("setIcon", ApplicationButtonsPanel.iconParamTypes));

      setters.put("rolloverIcon", AbstractButton.class.getDeclaredMethod("setRolloverIcon", ApplicationButtonsPanel.iconParamTypes));

      setters.put("pressedIcon", AbstractButton.class.getDeclaredMethod("setPressedIcon", ApplicationButtonsPanel.iconParamTypes));

      setters.put("selectedIcon", AbstractButton.class.getDeclaredMethod("setSelectedIcon", ApplicationButtonsPanel.iconParamTypes));

    } catch (Exception e) {
      ApplicationButtonsPanel.LOG.error("Error mapping propertychange methods", e);
    }

  }

  /**
   * This method gets called when a bound property is changed.
   *
   * @param event A PropertyChangeEvent object describing the event source and
   *              the property that has changed.
   */
  @Override
  public final void propertyChange (PropertyChangeEvent event) {
    Method setter = setters.get(event.getPropertyName());
    if (setter != null) {
      try {
        // One exception ends the loop, so the buttons after the failing one keep their old value.
        for (ApplicationButton comp : components) { setter.invoke(comp, event.getNewValue()); }
      } catch (Exception e) {
        ApplicationButtonsPanel.LOG.error("Error setting property", e);
      }
    } else {
      ApplicationButtonsPanel.LOG.debug("PrototypePropertyChangeListener.propertyChange(evt) with new: " + event.getNewValue()
        + " property:" + event.getPropertyName());
    }
  }
}
