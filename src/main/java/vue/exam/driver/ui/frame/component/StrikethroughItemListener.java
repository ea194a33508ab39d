/*
 * Handles clicks on strikethrough menu items. The event source is cast to MarkupMenuItem, its
 * label is logged through the StrikethroughButton's logger, and its markup action goes to that
 * button's markup controller.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for strikethrough events.
 *
 */
final class StrikethroughItemListener implements ActionListener {
    final StrikethroughButton strikethroughButton;

    StrikethroughItemListener(final StrikethroughButton strikethroughButton) {
        this.strikethroughButton = strikethroughButton;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        // A source that is not a MarkupMenuItem makes this cast throw ClassCastException.
        final MarkupMenuItem clickedItem = (MarkupMenuItem) evt.getSource();

        StrikethroughButton.log.info("Text Strikethrough" + " " + '"' + clickedItem.getItemLabel() + '"'
                + " " + "menu item selected");
        strikethroughButton.uiMarkupController.markupRegion(clickedItem.getMarkupAction());
    }
}
