/*
 * Builds the highlight popup for a MarkupButton, with one item for each color key listed in the
 * HighlightList property of the System.UserInterface.Highlighting group, followed by a final item
 * that removes highlight markup. Each color key is looked up in the Color resources of the same
 * group, and a key with no matching color is logged before it is handed to the validator. All
 * items share a single MenuItemActionListener bound to the owning button. Every item, and the menu
 * itself, is registered with the button's DisplayStyleManager, so later style changes reach them.
 */
package vue.exam.driver.ui.frame.component;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JPopupMenu;

import vue.exam.core.resource.ResourceNotFoundException;

/**
 * The popup menu with highlight colors.
 *
 */
final class HighlightMenu extends JPopupMenu implements vue.exam.driver.ui.controller.LookAndFeelListener {
    /**
     * Parsed from the DisplayHighlightText property with new Boolean(String), so only "true" in
     * any case gives TRUE and every other value gives FALSE. It is passed to each color item,
     * while the remove item always gets TRUE.
     */
    private final Boolean highlightTextEnabled;
    private final MarkupMenuItem2 removeMarkupButton;
    /**
     * Shared with the action listener and read here for the resource container, the look and feel
     * and the logger.
     */
    final MarkupButton markupButton;

    HighlightMenu(final MarkupButton markupButton) {
        this.markupButton = markupButton;

        highlightTextEnabled = new Boolean(markupButton.resourceContainer.getPropertyResource("System.UserInterface.Highlighting",
                        "DisplayHighlightText"));

        // add preselected choices to menu
        final Map<String, Color> list = markupButton.resourceContainer.getResources(
                "System.UserInterface.Highlighting",
                Color.class);
        // A comma-separated list of keys into the color map, and its order is the order of the
        // menu items; for example "Yellow, Pink" gives a Yellow item and then a Pink item.
        final String highlightColors = markupButton.resourceContainer.getPropertyResource("System.UserInterface.Highlighting",
                        "HighlightList");

        final MenuItemActionListener menuItemListener = new MenuItemActionListener(markupButton);

        // String.split drops trailing empty strings, so "A,B," gives two entries, but "A,,B" or
        // ",A" yields an empty entry that reaches requireNotEmpty.
        final String[] userColorChoices = highlightColors.split(",");

        for (final String userColorChoice : userColorChoices) {
            // Trimming first means an entry of only spaces counts as empty.
            final String userColor = userColorChoice.trim();
            Validator.requireNotEmpty("Invalid 'HighlightList' entry. Empty strings not allowed.", userColor);

            // Before the null lookup is passed to requireNonNull, the error, the available keys
            // and the full choice list are logged so a misconfiguration can be diagnosed from the
            // log.
            if (list.get(userColor) == null) {
                final String errMsg = "Color" + " \"" + userColor + "\" "
                        + "defined in HighlightList property has not been " + "defined in the resource container";
                MarkupButton.logger.error(
                        "Text Highlighter" + " " + errMsg);
                MarkupButton.logger.error(
                        "Text Highlighter" + " " + "Available colors are: "
                                + list.keySet());
                MarkupButton.logger.error(
                        "Text Highlighter" + " " + "Selected  colors are: "
                                + Arrays.toString(userColorChoices));

                Validator.requireNonNull(errMsg, list.get(userColor));
            }

            final Color color = list.get(userColor);
            // The highlight color is used both in the HighlightMarkupAction and as the item's
            // background, so each item shows its own color, with the default content text color in
            // front.
            final MarkupMenuItem2 currColorMenuItem = new MarkupMenuItem2(markupButton,
                    getHighlightLabel(userColor),
                    new pearson.markup.HighlightMarkupAction(color),
                    highlightTextEnabled,
                    markupButton.lookAndFeel.getDefaultContentTextColor(),
                    color);
            final Font menuItemFont = markupButton.lookAndFeel.getDefaultFont(vue.exam.driver.ui.controller.FontCategory.NORMAL);
            // Every item gets the NORMAL font passed through zoomFont, so menu text follows the
            // current zoom.
            currColorMenuItem.setFont(markupButton.lookAndFeel.zoomFont(menuItemFont));
            currColorMenuItem.addActionListener(menuItemListener);
            add(currColorMenuItem);
            // Registering the item lets it react to later look-and-feel changes on its own.
            markupButton.lookAndFeel.addLookAndFeelListener(currColorMenuItem);
        }

        // The remove item is added after the loop, so it is always the last entry. Its
        // RemoveMarkupAction is limited to HighlightMarkupAction markup, and its label comes from
        // the key "RemoveMarkup".
        removeMarkupButton = new MarkupMenuItem2(markupButton,
                getHighlightLabel("RemoveMarkup"),
                new pearson.markup.RemoveMarkupAction(pearson.markup.HighlightMarkupAction.class),
                Boolean.TRUE,
                markupButton.lookAndFeel.getDefaultContentTextColor(),
                markupButton.lookAndFeel.getDefaultContentBackgroundColor());

        final Font menuItemFont = markupButton.lookAndFeel.getDefaultFont(vue.exam.driver.ui.controller.FontCategory.NORMAL);
        removeMarkupButton.setFont(markupButton.lookAndFeel.zoomFont(menuItemFont));
        removeMarkupButton.addActionListener(menuItemListener);
        add(removeMarkupButton);
        markupButton.lookAndFeel.addLookAndFeelListener(removeMarkupButton);
        // The menu registers itself as well, so lookAndFeelChanged can recolor the remove item.
        markupButton.lookAndFeel.addLookAndFeelListener(this);
    } // end Highlight menu

    /**
     * Looks the label up under the color key in the same resource group and falls back to the key
     * itself when it is missing; for example, with no "Pink" property the label is "Pink".
     */
    private String getHighlightLabel(final String colorID) {
        String labelText = colorID;

        try {
            labelText = markupButton.resourceContainer.getPropertyResource("System.UserInterface.Highlighting",
                    colorID);
        } catch (final ResourceNotFoundException rx) {
            // fall back to the key itself as the label
        }

        return labelText;
    }

    @Override
    public final void lookAndFeelChanged(final vue.exam.driver.ui.controller.DisplayStyleManager lookAndFeel) {
        // Only the remove item is recolored, because the color items keep their highlight colors
        // as backgrounds.
        final Color background = lookAndFeel.getContentColor(vue.exam.driver.ui.controller.UIColorRole.BACKGROUND);
        removeMarkupButton.setBackground(background);
    } // end lookAndFeelChanged
} // end HighlightMenu
