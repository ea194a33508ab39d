package vue.exam.driver.ui.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.border.LineBorder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.driver.ui.controller.DisplayScale;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.generation.templating.model.dialog.CharacterSelectorDialogStrategy;

/**
 *
 * Panel that contains all of the character buttons that allows for the user to select a character.
 */
class CharacterSelectorPanel extends JPanel implements Scrollable {
    private static final Category logger = Logger.getLogger(CharacterSelectorPanel.class);

    /**
     * Size to use for the buttons. They each have the same size.
     */
    private Dimension prototypeButtonSize = new Dimension(1, 1);

    /** Number of character buttons. */
    private int characterCount = 1;

    /** Vector of the buttons on the panel. */
    private List<JButton> buttons;

    private final ButtonFocusHandler focusListener;

    /** Vector of the characters. */
    private List<Character> characters;

    /** The selected button. */
    JButton selectedButton;

    private vue.exam.driver.ui.controller.DisplayStyleManager controller;

    /** The strategy which was used to create this panel. */
    CharacterSelectorDialogStrategy strategy;

    /** Host for this panel. */
    SymbolPickerDialog host;

    /**
     * Creates a new CharacterSelectorPanel object.
     *
     * @param setOfCharacters
     *            List of Character objects
     *
     * @param controller
     *            the controller which contains information for the look and feel.
     *
     * @param strategy
     *            The strategy which was used to create this panel.
     *
     * @param host
     *            Dialog which hosts this panel.
     */
    CharacterSelectorPanel(List<Character> setOfCharacters, vue.exam.driver.ui.controller.DisplayStyleManager controller, final CharacterSelectorDialogStrategy strategy, final SymbolPickerDialog host) {
        // The list is kept by reference, not copied. Characters the font cannot show get no
        // button, so the button list can be shorter.
        this.characters = setOfCharacters;
        this.controller = controller;
        this.strategy = strategy;
        this.host = host;

        // The focus handler has to exist before createButtons, since every button is given it.
        this.focusListener = new ButtonFocusHandler(this, host);

        setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        createButtons();

        // Counts every character, including those skipped for the font, so the row count can be
        // larger than the number of buttons needed.
        final int characterCount = setOfCharacters.size();
        this.characterCount = characterCount;

        revalidate();
        Color defaultContentBackgroundColor = controller.getDefaultContentBackgroundColor();
        setBackground(defaultContentBackgroundColor);
    }

    /**
     * Return the selected character through its associated character button.
     *
     * @return JButton The selected button (null if none selected).
     */
    final JButton getSelectedButton() {
        return this.selectedButton;
    }

    /**
     * Returns the preferred height of the panel, given the viewport width.
     * Needed to fill the viewport completely.
     *
     * @return preferred Dimension of viewport
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // A width of 1 together with tracking the viewport width lets the viewport decide the
        // width while the panel's preferred height decides scrolling.
        return new Dimension(1, getPreferredSize().height);
    }

    /**
     * Calculates the preferred size based on button size and viewport width.
     * Needed to fill the viewport completely.
     */
    @Override
    public void doLayout() {
        // Every layout pass recomputes the preferred height from the current width, so the number
        // of rows follows the viewport as it resizes.
        super.doLayout();
        int viewportWidth = getSize().width;
        // Before the window is realized the width is 0, which would make zero columns and divide
        // by zero in computeRowCount.
        if (viewportWidth <= 0) { // window not realized yet--do not attempt
            return;
        }
        int rows = computeRowCount(viewportWidth);

        setPreferredSize(new Dimension(getSize().width, rows * prototypeButtonSize.height));
    }

    /**
     * Compute number of rows given this width.
     *
     * @param  width Current width of viewport.
     *
     * @return numRows Number of rows.
     */
    private int computeRowCount(int width) {
        // Example: a width of 200 with 32-pixel buttons gives 6 columns, so 40 characters need
        // ceil(40 / 6) = 7 rows. A width smaller than one button gives 0 columns and an infinite
        // quotient.
        int columns = (int) Math.floor(((double) width) / prototypeButtonSize.width);
        int rows = (int) Math.ceil(((double) characterCount) / columns);
        return rows;
    }

    /**
     * Needed for Scrollable interface.
     *
     * @param visibleRect The previous amount of visible space, given the same orientation.
     *
     * @param orientation       The orientation of scrolling to use
     *
     * @param direction         Less than 0 to scroll up/left, greater than 0 for down/right.
     *
     * @return This is now set to 25.
     */
    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 25;
    }

    /**
     * Needed for Scrollable interface.
     *
     * @param visibleRect The previous amount of visible space, given the same orientation.
     *
     * @param orientation The orientation of scrolling to use
     *
     * @param direction   Less than 0 to scroll up/left, greater than 0 for down/right.
     *
     * @return Returns parent's height minus 25.
     */
    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Keeps a 25-pixel overlap when paging. It assumes the panel has a parent, as it does
        // inside a scroll pane.
        return getParent().getSize().height - 25;
    }

    /**
     * Needed for Scrollable interface.
     *
     * @return <code>true</code> to track viewport width, <code>false</code>
     *         otherwise.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /**
     * Needed for Scrollable interface.
     *
     * @return <code>true</code> to track viewport height, <code>false</code> otherwise.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    public void setPrototypeButtonSize(Dimension prototypeButtonSize) {
        this.prototypeButtonSize = prototypeButtonSize;
    }

    /**
     * Update the appearance of the components as if the Look and Feel had just changed.
     */
    public void lookAndFeelChanged(vue.exam.driver.ui.controller.DisplayStyleManager controller) {

        // The scale is applied to the 32-pixel base size, matching sizeButton.
        final double zoomScale = getZoomScale();
        this.setPrototypeButtonSize(new Dimension((int) Math.round(zoomScale * 32), (int) Math.round(zoomScale * 32)));

        // Unlike doLayout, there is no guard here, so a width of 0 reaches computeRowCount.
        int viewportWidth = getSize().width;
        int rows = computeRowCount(viewportWidth);

        setPreferredSize(new Dimension(getSize().width, rows * prototypeButtonSize.height));

        for (final JButton button : this.buttons) {
            // Null entries are skipped, and each button is restyled in the order colours, font,
            // border, then size.
            if (button != null) {
                styleComponent(button);
                // The font size argument 96 is passed as given.
                button.setFont(controller.getZoomedFont(FontCategory.TEXT_ENTRY, 96));
                applyBorder(button);
                sizeButton(button);
            }
        }
        // The selected highlight is reapplied last so the base styling in the loop does not
        // overwrite it. A null selection is skipped.
        if (selectedButton != null) {
            styleButton(selectedButton);
        }
    }

    /**
     * Colors and foregrounds the button.
     *
     * @param button
     *            the button that is to be styled.
     */
    void styleComponent(JComponent button) {
        button.setOpaque(true);

        final Color defaultContentBackgroundColor = controller.getDefaultContentBackgroundColor();
        button.setBackground(defaultContentBackgroundColor);

        final Color defaultContentTextColor = controller.getDefaultContentTextColor();
        button.setForeground(defaultContentTextColor);
    }

    /**
     * Sets the border for the character buttons.
     *
     * @param button the button to which the border is applied.
     */
    private void applyBorder(final JComponent button) {
        final Color textColor = host.getTextColor();

        final LineBorder border = new LineBorder(textColor, 1);
        button.setBorder(border);
    }

    /**
     * Builds all the character buttons that will be in this <code>JPanel</code>.
     */
    private void createButtons() {
        // Builds the buttons in list order. The button matching the strategy's symbol becomes the
        // selection, or the first button when no symbol is set yet.
        buttons = new ArrayList<JButton>(characters.size());
        boolean anyButtons = false;
        for (final Character c : characters) {
            final Font font = host.getTextEntryFont();
            // Characters the host font cannot display are logged and skipped, so no button is ever
            // made that would show a missing-glyph box.
            if (font.canDisplay(c)) {
                final char ch = c;
                final Font f = font;
                JButton ccb = host.createSymbolButton(String.valueOf(ch));

                ccb.setFont(f);
                sizeButton(ccb);
                styleComponent(ccb);
                applyBorder(ccb);
                ccb.setBorderPainted(true);

                host.addCharacterKeyListener(ccb);
                ccb.addFocusListener(focusListener);

                ccb.addMouseListener(new DoubleClickListener(this));

                add(ccb);

                /*
                 * The current symbol is obtained from the strategy.
                 */
                final String currentSymbol = strategy.getCurrentSymbol();

                // Only the first button that is actually created counts as first. Characters
                // skipped before it do not affect the default choice.
                if (!anyButtons) {
                    /*
                     * If this is the first button and no symbol is selected yet, it becomes the selectedButton.
                     */
                    if (currentSymbol == null) {
                        selectedButton = ccb;
                        // Writing the default back to the strategy means later buttons compare
                        // against this symbol.
                        strategy.setCurrentSymbol(this.selectedButton.getText());
                        styleButton(ccb);
                    }
                    else {
                        /*
                         * If a current symbol has already been set, the button which matches it is highlighted as
                         * the selectedButton.
                         */
                        if (ccb.getText().equals(currentSymbol)) {
                            selectedButton = ccb;
                            styleButton(ccb);
                        }
                    }
                    anyButtons = true;
                }
                else {

                    /*
                     * Later buttons are selected when they match the current symbol.
                     */
                    if (ccb.getText().equals(currentSymbol)) {
                        selectedButton = ccb;
                        styleButton(ccb);
                    }
                }

                // Every button has the same size, so the size of the last button made serves as
                // the prototype for row layout.
                setPrototypeButtonSize(new Dimension(ccb.getPreferredSize().width, ccb.getPreferredSize().height));

                buttons.add(ccb);
            }
            else {
                final String errorMessageFormat = "The character %c (with character code %s (from Unicode (hex))) is not supported by the %s font.  This character will not be placed in the Character Selector.";
                final char ch = c;
                final Font f = font;
                // The code point is printed as at least four hex digits next to the character
                // itself.
                final String errorMessage = String.format(errorMessageFormat, c, String.format("%04x", (int) ch), f.getName());
                logger.error(errorMessage);
            }
        }
    }

    /**
     * Modify the supplied abstract button to the appropriate style.
     *
     * @param widget The widget to style.
     */
    void styleButton(AbstractButton widget) {
        final boolean opaque = true;
        widget.setOpaque(opaque);

        final Color foreground = controller.getPrimaryTextColor();
        widget.setForeground(foreground);

        final Color background = controller.getPrimaryColor(UIColorRole.BACKGROUND);
        widget.setBackground(background);
    }

    /**
     * Determines if a specified component is one of the buttons in the
     * character selector panel.
     *
     * @param component
     *            The component to test.
     *
     * @return true if the component is one of the buttons in the character
     *         selector panel.
     */
    final boolean containsButton(Component component) {
        return buttons.contains(component);
    }

    /**
     * Sizes a button to have the appropriate size.
     *
     * @param pushButton The pushbutton to size.
     */

    private void sizeButton(final JButton pushButton) {
        // The base size is 32 pixels at zoom 1 and a 12-point font. Example: zoom 1.5 with a
        // 16-point font gives round(32 * 2.0) = 64.
        final double zoomScale = getZoomScale();
        final double width = 32;
        final double height = 32;
        final Dimension dim = new Dimension((int) Math.round(zoomScale * width), (int) Math.round(zoomScale * height));

        pushButton.setPreferredSize(dim);
    }

    /**
     * Returns the current zoom scale.
     *
     * @return The current zoom scale.
     */
    private double getZoomScale() {
        final DisplayScale selectedZoomFactor = controller.getSelectedZoomFactor();
        final double zoomFactor = selectedZoomFactor.getFactor();
        // Example: a 12-point default font gives a ratio of 1.0, and a 18-point font gives 1.5.
        final double fontRatio = controller.getDefaultFont(FontCategory.TEXT_ENTRY).getSize() / 12.0;

        return zoomFactor * fontRatio;
    }
}
