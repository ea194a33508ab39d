package vue.exam.driver.ui.frame.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   Menu listener for individual menu items.
*/
final class MenuItemActionListener
   implements ActionListener {

   final MarkupButton owner;

   MenuItemActionListener(MarkupButton button) {
      owner = button;
   }
   @Override
   public final void actionPerformed(ActionEvent e) {
      // The source must be a MarkupMenuItem2, or the cast fails.
      final MarkupMenuItem2 m =
         (MarkupMenuItem2) e.getSource();
      // The item label is logged in quotes before the markup action is sent on.
      MarkupButton.logger.info(new StringBuilder("\"").
                                  append(m.getItemLabel()).
                                  append("\" menu item selected").
                                  toString());
      // Inform the test taker control layer of the new command.
      owner.markupController.markupRegion(m.getMarkupAction());
   }
}
