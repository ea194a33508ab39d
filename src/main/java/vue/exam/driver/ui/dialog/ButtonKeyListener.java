/*
 * Handles key presses in the symbol picker. Enter or Space inserts the selected button's text.
 * Backspace or Delete are re-sent to the last focused component. Escape is ignored, arrows move
 * focus to a neighbouring grid button, and every other key goes to insertTypedCharacter.
 * Neighbours are found geometrically from the button's centre and the gaps of symbolList's
 * FlowLayout, so a different layout fails the cast.
 */
package vue.exam.driver.ui.dialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

final class ButtonKeyListener extends KeyAdapter {

   final SymbolPickerDialog panel;

   ButtonKeyListener(SymbolPickerDialog symbolPickerDialog) {

      super();
      this.panel = symbolPickerDialog;
   }

   @Override
   public final void keyPressed(final KeyEvent e) {

      switch (e.getKeyCode()) {

         case KeyEvent.VK_ENTER:
         case KeyEvent.VK_SPACE:

            final var text = panel.symbolList.getSelectedButton().getText();

            panel.insertCharacter(text, true);

            break;

         case KeyEvent.VK_BACK_SPACE:
         case KeyEvent.VK_DELETE:

            // The key is forwarded only when the focus controller says the last focused component
            // accepts input. Otherwise the key is dropped.
            final var focusedComponent = panel.focusController.getLastFocusedComponent();

            if (panel.focusController.isInputEnabled(focusedComponent)) {

               try {
                  focusedComponent.dispatchEvent(e);
               }
               catch (final Exception ex) {
                  // A dispatch failure is only logged at debug level, so the key press is lost
                  // silently.
                  SymbolPickerDialog.logger.debug("Caught exception while dispatching key to last focused text component.", ex);
               }
            }
            break;

         case KeyEvent.VK_ESCAPE:

            // escape is ignored here
            break;

         case KeyEvent.VK_UP:
         case KeyEvent.VK_DOWN:
         case KeyEvent.VK_LEFT:
         case KeyEvent.VK_RIGHT:

            // Focus stays on the current button unless the neighbouring cell passes containsButton.
            var focusedButton = panel.symbolList.getSelectedButton();
            var nextButton    = focusedButton;

            switch (e.getKeyCode()) {

               case KeyEvent.VK_DOWN: {

                  final var component2 = findAdjacentComponent(focusedButton, 0, 1);

                  if (panel.symbolList.containsButton(component2)) {

                     // The lookup is repeated with the same offsets, so it yields the same cell
                     // that just passed containsButton.
                     nextButton = (JButton) findAdjacentComponent(focusedButton, 0, 1);
                  }
                  break;
               }
               case KeyEvent.VK_LEFT: {

                  final var component2 = findAdjacentComponent(focusedButton, -1, 0);

                  if (panel.symbolList.containsButton(component2)) {

                     nextButton = (JButton) findAdjacentComponent(focusedButton, -1, 0);
                  }
                  break;
               }
               case KeyEvent.VK_RIGHT: {

                  final var component2 = findAdjacentComponent(focusedButton, 1, 0);

                  if (panel.symbolList.containsButton(component2)) {

                     nextButton = (JButton) findAdjacentComponent(focusedButton, 1, 0);
                  }
                  break;
               }
               case KeyEvent.VK_UP: {

                  final var button2 = findAdjacentComponent(focusedButton, 0, -1);

                  if (panel.symbolList.containsButton(button2)) {

                     nextButton = (JButton) findAdjacentComponent(focusedButton, 0, -1);
                  }
                  break;
               }
            }

            // When no neighbour qualifies, nextButton is still the selected button, so focus is
            // requested on it again and the selection stays put.
            nextButton.requestFocus();
            break;

         default:

            // Any key not matched above, printable or not, is passed to the dialog to insert.
            panel.insertTypedCharacter(e);
            break;
      }
   }

   /**
    * Find the component immediately next to given component-source in the indicated direction.
    *
    * @param source a component in the grid to search from
    * @param dx     zero, -1, or 1
    * @param dy     zero, 1, -1
    * @return the located component
    */
   private Component findAdjacentComponent(final JButton source, final int dx, final int dy) {

      final var location1   = source.getLocation();
      final var width   = source.getWidth();
      final var height  = source.getHeight();
      final var middle  = new Point(location1.x + (width / 2), location1.y + (height / 2));
      final var layout2 = (FlowLayout) panel.symbolList.getLayout();
      final var vgap    = layout2.getVgap();
      final var hgap    = layout2.getHgap();
      // Steps from the centre by one cell, using width plus vgap across and height plus hgap down.
      // For a 40x30 button at (10,20) with vgap 4 and hgap 6, the middle is (30,35). dx=1 gives
      // (74,35), and dy=-1 gives (30,-1).
      final var move    = new Point(middle.x + (dx * (width + vgap)), middle.y + (dy * (height + hgap)));

      // The result may not be a button at all; callers accept it only through containsButton.
      return panel.symbolList.getComponentAt(move);
   }
}
