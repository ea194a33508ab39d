/*
 * Rebuilds a panel's application buttons from a list of applications. run hides and detaches the
 * existing buttons, then makes one copy of the panel's prototype button for each application and
 * sets its label, hotkey, tooltip, icons and action listener. It updates the shared buttons
 * collection and keyStrokes set in place, so callers holding them see the new state. Finally it
 * inserts the buttons into the accessible focus order after the anchor, sorted by
 * ApplicationDescriptorComparator.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import pearson.screenreader.AccessibleFocusOrderPolicy;
import vue.exam.driver.control.providers.appstore.Application;
import vue.exam.driver.control.providers.appstore.ApplicationButton;
import vue.exam.driver.control.providers.appstore.ApplicationDescriptor;
import vue.exam.driver.ui.controller.ApplicationLifecycle;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.frame.component.command.CommandExecutor;
import vue.exam.driver.ui.frame.component.proto.PrototypeButton;
import vue.exam.driver.ui.frame.component.proto.PrototypeHoldingPanel;

final class PrototypeButtonRefresher
   implements Runnable {

   /**
    * Only references are stored. run mutates buttons and keyStrokes, and container may be null,
    * which leaves the accessible focus order untouched.
    */
   PrototypeButtonRefresher(final Iterable<Application> appEntries,
                             final Collection<ApplicationButton> buttons,
                             final PrototypeHoldingPanel<ApplicationButton> holdingPanel,
                             final CommandExecutor executor,
                             final ApplicationLifecycle controller,
                             final MouseListener mouseListener,
                             final ControllerApi controllerApi,
                             final DisplayStyleManager theme,
                             final AccessibleFocusOrderPolicy container,
                             final AccessibleFrameComponent anchor,
                             final Set<KeyStroke> keyStrokes) {
      this.appEntries = appEntries;
      this.buttons = buttons;
      this.holdingPanel = holdingPanel;
      this.executor = executor;
      this.controller = controller;
      this.mouseListener = mouseListener;
      this.controllerApi = controllerApi;
      this.theme = theme;
      this.container = container;
      this.anchor = anchor;
      this.keyStrokes = keyStrokes;
   }

   @Override
   public final void run() {
      // Remove previous buttons from the container.
      for (Component b : buttons) {
         b.setVisible(false);
         holdingPanel.remove(b);
         // A null focus container is allowed; in that case old buttons are removed only from the
         // holding panel.
         if (container != null) {
            container.remove(b);
         }
      }
      // After this clear, the collection holds only the buttons created by this run, in the order
      // given by appEntries.
      buttons.clear();

      // Add new application buttons to the container.
      final PrototypeButton prototypeButton =
         (PrototypeButton) holdingPanel.getPrototype();
      for (Application application : appEntries) {
         final ApplicationButton button =
            prototypeButton.getCopy();
         final ApplicationDescriptor d =
            application.getDescriptor();
         button.setApplicationDescriptor(d);
         final String label = d.getLabel();
         button.setText(label);
         // The action command is set to the label, so two applications with the same label produce
         // buttons with the same command string.
         button.setActionCommand(label);
         // The button stays hidden while it is being configured and becomes visible only after it
         // joins the buttons collection.
         button.setVisible(false);
         // With a null hotkey, the copy keeps whatever mnemonic it already carries.
         if (d.getHotkey() != null) {
            button.setMnemonic(d.getHotkey().charValue());
         }
         // Each button gets its own listener bound to its application, together with the shared
         // lifecycle controller, executor and controller API.
         button.addActionListener(new AppButtonActionListener(application,
                                                              controller,
                                                              executor,
                                                              controllerApi));
         final String toolTip = d.getToolTip();
         if (toolTip != null) {
            button.setToolTipText(toolTip);
         }
         final ImageIcon originalIcon = d.getCustomImage();
         if (originalIcon != null) {
            // Custom images go through the theme's zoomImage before use; a null image leaves the
            // copy's icon unchanged.
            button.setIcon(theme.zoomImage(originalIcon));
         }
         final ImageIcon originalRolloverIcon =
            d.getCustomRolloverImage();
         if (originalRolloverIcon != null) {
            // A single rollover image serves the pressed, selected and rollover states, and each
            // call zooms it separately.
            button.setPressedIcon(theme.zoomImage(originalRolloverIcon));
            button.setSelectedIcon(theme.zoomImage(originalRolloverIcon));
            button.setRolloverIcon(theme.zoomImage(originalRolloverIcon));
         }
         buttons.add(button);
         button.setVisible(true);
         // Copies the holding panel's orientation so that right-to-left layouts also apply to the
         // new buttons.
         button.setComponentOrientation(holdingPanel.
                                        getComponentOrientation());
         holdingPanel.add(button);
         // Register the button hotkey, if defined.
         final int mnemonic = button.getMnemonic();
         // getMnemonic returns 0 when no mnemonic is set, so only buttons with a hotkey register
         // an Alt keystroke. For example, hotkey 'f' is stored by setMnemonic(char) as key code
         // VK_F and is registered as Alt+F. The set is never cleared here, so keystrokes from
         // earlier runs remain.
         if (mnemonic != 0) {
            keyStrokes.add(KeyStroke.
                           getKeyStroke(mnemonic,
                                        KeyEvent.ALT_DOWN_MASK));
         }
      }
      // Insert the sorted buttons into the focus order after the anchor.
      final List<ApplicationButton> sorted =
         new ArrayList<ApplicationButton>(buttons);
      // Sorting a copy leaves the shared buttons collection in application order and applies the
      // comparator order only to the focus insertion.
      Collections.sort(sorted, new ApplicationDescriptorComparator());
      for (ApplicationButton button : sorted) {
         // With a null container, no button is added to the focus order.
         if (container != null) {
            container.insertAfter(anchor, button);
         }
      }
   }

   private PrototypeHoldingPanel<ApplicationButton> holdingPanel;
   private final CommandExecutor executor;
   private final ControllerApi controllerApi;
   private final Collection<ApplicationButton> buttons;
   private final Iterable<Application> appEntries;
   private final ApplicationLifecycle controller;
   private final AccessibleFocusOrderPolicy container;
   private final AccessibleFrameComponent anchor;
   private final MouseListener mouseListener;
   private final DisplayStyleManager theme;
   private final Set<KeyStroke> keyStrokes;
}
