/*
 * Provides a menu item that carries a markup action and its label and restyles itself when the
 * look and feel changes, taking its font, text color and background from the style manager.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JMenuItem;

final class MarkupMenuItem extends JMenuItem implements vue.exam.driver.ui.controller.LookAndFeelListener {

        /**
         * The text is set only in the constructor; lookAndFeelChanged restyles the item without
         * resetting it.
         */
        private String itemLabel;
        private final pearson.markup.MarkupAction markupAction;

        MarkupMenuItem(String itemLabel, pearson.markup.MarkupAction markupAction, Color foreground, Color background) {
            this.itemLabel = itemLabel;
            this.markupAction = markupAction;
            setBackground(background);
            setForeground(foreground);
            setText(itemLabel);
        }

        public final pearson.markup.MarkupAction getMarkupAction() {
            return markupAction;
        }

        @Override
        public final void lookAndFeelChanged(vue.exam.driver.ui.controller.DisplayStyleManager lafController) {
            // The font is the normal-category font passed through the current zoom, so the item
            // also follows zoom changes.
            final Font font = lafController.getDefaultFont(vue.exam.driver.ui.controller.FontCategory.NORMAL);
            setFont(lafController.zoomFont(font));
            setForeground(lafController.getDefaultContentTextColor());
            setBackground(lafController.getContentColor(vue.exam.driver.ui.controller.UIColorRole.BACKGROUND));
        }

        public final String getItemLabel() {
            return itemLabel;
        }

    }
