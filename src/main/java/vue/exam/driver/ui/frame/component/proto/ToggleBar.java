package vue.exam.driver.ui.frame.component.proto;

import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

import pearson.screenreader.ContextHelpTarget;
import pearson.swing2.FocusLabel;
import pearson.swing2.FocusToggleButton;
import pearson.swing2.FocusVisibilityPolicy;

import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.frame.component.FrameComponent;
import vue.exam.driver.ui.frame.component.FrameComponentTag;

/**
 * A row of toggle button, left label, stretching filler and right label; the toggle's item changes
 * are re-fired with this panel as source, and its actions pass through a dispatcher that refuses
 * them while the controller is busy.
 */
public class ToggleBar extends JPanel
    implements ItemSelectable, ItemListener, MouseListener, ContextHelpTarget, FrameComponent
{
    private static final FrameComponentTag tag = FrameComponentTag.TOGGLE_BAR;

    /**
     * Whether to force the <code>rightLabel</code> to take on the selected color when the <code>selected</code>
     * property changes.
     */
    private boolean selectedColorEnabled = true;

    /** The <code>ItemEvent</code> listeners. */
    private final Collection<ItemListener> itemListeners = new LinkedList<>();

    /**
     * The <code>FocusLabel</code> displayed right of the <code>toggleButton</code> and the <code>leftLabel</code>.
     */
    private final FocusLabel rightLabel = new FocusLabel();

    /** The <code>FocusLabel</code> displayed between the <code>toggleButton</code> and the <code>rightLabel</code>. */
    private final FocusLabel leftLabel = new FocusLabel();

    /** The selected color. */
    private Color selectedColor = Color.RED;

    /** The <code>FocusToggleButton</code> displayed left of the other two labels. */
    final FocusToggleButton toggleButton = new FocusToggleButton();

    /** Whether to turn on anti-aliasing. */
    private boolean antiAliasingEnabled;

    /** The synchronized event dispatcher for <code>toggleButton</code>. */
    private final ActionDispatcher toggleButtonDispatcher;

    /** The synchronized event dispatcher for the hyperlink on <code>leftLabel</code>. */
    final ActionDispatcher hyperlinkDispatcher;

    // String for accessibility
    private String flaggedText = "";
    private String notFlaggedText = "";
    private String itemText = "";
    private String jumpPrefix = "";


    /**
     * Initializes an empty <code>ToggleBar</code>.
     */
    public ToggleBar(ControllerApi uiController) {
        // Empty strings and null icons leave the child components at their defaults.
        this("", null, "", null, uiController);
    }


    /**
     * Initializes a <code>ToggleBar</code>.
     * 
     * @param xLeftText
     *            the text of the left label.
     * @param xLeftIcon
     *            the icon of the toggle button.
     * @param xRightText
     *            the text of the right label.
     * @param xRightIcon
     *            the icon of the right label.
     * @param uiController
     *            the UI controller into which this <code>ToggleBar</code> is added.
     */
    public ToggleBar(String xLeftText, Icon xLeftIcon, String xRightText, Icon xRightIcon, ControllerApi uiController)
    {
        // Checked before any child is touched, so a null controller fails before listeners are
        // wired.
        Validator.requireNonNull("uiController", uiController);
        if (xLeftText != null) {
            leftLabel.setText(xLeftText);
        }

        if (xLeftIcon != null) {
            toggleButton.setIcon( xLeftIcon);
        }

        if (xRightText != null) {
            rightLabel.setText( xRightText);
        }

        if (xRightIcon != null) {
            rightLabel.setIcon( xRightIcon);
        }

        // Two dispatchers over the same controller share one busy flag, so a toggle click and a
        // hyperlink activation cannot both run at once.
        toggleButtonDispatcher = new ActionDispatcher( this, uiController);
        hyperlinkDispatcher = new ActionDispatcher( this, uiController);

        toggleButton.setOpaque( false);
        toggleButton.setBorderPainted( false);
        toggleButton.setContentAreaFilled( false);
        toggleButton.setHorizontalAlignment( SwingConstants.LEFT);
        toggleButton.setMargin( DisplayUtils.ZERO_INSETS);
        // The mouse listener drives the hover colour; the item listener re-fires selection changes
        // to this panel's own listeners.
        toggleButton.addMouseListener( this);
        toggleButton.setCursor( new Cursor( Cursor.HAND_CURSOR));
        toggleButton.addActionListener( toggleButtonDispatcher);
        toggleButton.addItemListener( this);
        

        leftLabel.setOpaque( false);
        // Stays unfocusable until setLeftText gives it non-empty text.
        leftLabel.setFocusable(false);

        rightLabel.setOpaque( false);
        rightLabel.setFocusIndicatorPolicy( FocusVisibilityPolicy.SHOW_DEFAULT);

        // Clicks on the left label go through the hyperlink dispatcher and so obey the busy check.
        leftLabel.addMouseListener(new HyperlinkMouseKeyListener(this, hyperlinkDispatcher));
        // Space or Enter on the focused left label reaches the same hyperlink dispatcher.
        leftLabel.addKeyListener(new HyperlinkKeyListener(this));

        setLayout( new GridBagLayout());
        add( toggleButton, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 4, 8, 4, 4), 0, 0));
        add( leftLabel, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets( 4, 4, 4, 4), 0, 0));
        // The unnamed filler in column 2 is the only cell with horizontal weight, so it takes all
        // spare width and pushes the right label to the east edge.
        add( new FocusLabel(), new GridBagConstraints( 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets( 1, 1, 4, 4), 0, 0));
        // NONE keeps the right label at its preferred size; the wider right inset of 14 keeps it
        // clear of the panel edge.
        add( rightLabel, new GridBagConstraints( 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets( 4, 4, 4, 14), 0, 0));
    }


    // These are hyperlink specific methods
    public void addHyperlinkActionListener( final ActionListener xListener)
    {
        hyperlinkDispatcher.addActionListener( xListener);
    }


    public void addHyperlinkMouseListener( final MouseListener xListener)
    {
        // Added beside the built-in hyperlink listener, not in place of it.
        leftLabel.addMouseListener( xListener);
    }


    public void addHyperlinkFocusListener( final FocusListener focusListener)
    {
        leftLabel.addFocusListener(focusListener);
    }


    @Override
    public void addItemListener(ItemListener xListener) {
        // Listeners here receive events whose source is this panel, never the inner toggle button.
        itemListeners.add(xListener);
    }


    public void addToggleButtonActionListener( ActionListener xListener) {
        toggleButtonDispatcher.addActionListener(xListener);
    }


    public String getActionCommand()
    {
        return toggleButton.getActionCommand();
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getFont()
     */
    @Override
    public Font getFont()
    {
        final Font font = super.getFont();

        return font;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#getForeground()
     */
    @Override
    public Color getForeground()
    {
        final Color foreground = super.getForeground();

        return foreground;
    }


    public Icon getLeftIcon()
    {
        return toggleButton.getIcon();
    }


    public Icon getLeftIconPressed()
    {
        return toggleButton.getPressedIcon();
    }


    public Icon getLeftIconSelected()
    {
        return toggleButton.getSelectedIcon();
    }


    public String getLeftText()
    {
        return leftLabel.getText();
    }


    public Icon getRightIcon()
    {
        return rightLabel.getIcon();
    }


    public String getRightText()
    {
        return rightLabel.getText();
    }


    /**
     * Gets the selected color.
     * 
     * @return the selected color
     */
    public Color getSelectedColor()
    {
        return selectedColor;
    }


    /**
     * Always a single element holding this panel, whether or not the toggle is selected.
     */
    public Object[] getSelectedObjects() {
        return new Object[] {
            this
        };
    }


    public String getTagName() {
        return tag.getTagName();
    }


    /** {@inheritDoc} */
    public JComponent getView() {
        return this;
    }


    public boolean isAntiAliasingEnabled()
    {
        return antiAliasingEnabled;
    }


    public boolean isSelected()
    {
        return toggleButton.isSelected();
    }


    /**
     * Gets whether selected color rendering is enabled.
     * 
     * @return <code>true</code> if selected color rendering is enabled; <code>false</code> otherwise
     */
    public boolean isSelectedColorEnabled()
    {
        return selectedColorEnabled;
    }


    /**
     * {@inheritDoc}
     */
    public void itemStateChanged(final ItemEvent e) {
        // Colours and accessible name are refreshed before listeners hear of the change, so they
        // observe the updated state.
        updateAppearance();

        // redispatch event under the aegis of this panel
        fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, toggleButton.isSelected() ? ItemEvent.SELECTED
                : ItemEvent.DESELECTED));
    }


    public void mouseClicked(final MouseEvent event) {
    }


    public void mouseEntered(final MouseEvent event)
    {
        // Hover always tints the toggle, but tints the right label only when selected colour
        // rendering is on.
        toggleButton.setForeground(selectedColor);
        if (selectedColorEnabled) {
            rightLabel.setForeground(selectedColor);
        }
    }


    public void mouseExited(final MouseEvent event)
    {
        // Restores the colours for the current selection state instead of a saved colour.
        updateAppearance();
    }


    public void mousePressed(final MouseEvent event) {
    }


    public void mouseReleased(final MouseEvent event) {
    }


    /**
     * Runs on the caller's thread while holding this panel's lock; adding or removing listeners
     * does not take that lock.
     */
    private synchronized void fireItemEvent(final ItemEvent xEvent) {
        for (final ItemListener listener : itemListeners) {
            listener.itemStateChanged(xEvent);
        }
    }


    public void removeHyperlinkActionListener( final ActionListener xListener)
    {
        hyperlinkDispatcher.removeActionListener( xListener);
    }


    public void removeHyperlinkMouseListener( final MouseListener xListener)
    {
        leftLabel.removeMouseListener( xListener);
    }


    public void removeItemListener(ItemListener xListener) {
        itemListeners.remove( xListener);
    }


    public void removeToggleButtonActionListener( ActionListener xListener) {
        toggleButtonDispatcher.removeActionListener(xListener);
    }


    public void setActionCommand( final String xCommand) {
        toggleButton.setActionCommand(xCommand);
    }


    public void setAntiAliasingEnabled( final boolean xAa) {
        antiAliasingEnabled = xAa;
        // The left label is not changed here.
        rightLabel.setAntiAliasingEnabled( xAa);
        toggleButton.setAntiAliasingEnabled( xAa);
    }


    @Override
    public void setEnabled(final boolean enabled)
    {
        super.setEnabled(enabled);

        // The left label keeps its own enabled state and still forwards hyperlink activations.
        toggleButton.setEnabled(enabled);
    }


    /**
     * Sets the item descriptor for use generating accessible name strings.
     * 
     * @param itemText
     *            the item identifier string
     */
    public void setItem(final String itemText)
    {
        this.itemText = itemText;

        updateAppearance();
    }


    /**
     * Sets the accessible name prefix used while this <code>ToggleBar</code> is selected.
     * 
     * @param flaggedText
     *            the accessible name prefix
     */
    public void setFlagged(final String flaggedText)
    {
        this.flaggedText = flaggedText;

        updateAppearance();
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#setFont(java.awt.Font)
     */
    @Override
    public void setFont(final Font font)
    {
        super.setFont(font);

        // Swing calls setFont while the superclass constructor runs, before the child fields are
        // assigned, so they can be null then.
        if (null != toggleButton) {
            toggleButton.setFont(font);
            rightLabel.setFont(font);
            leftLabel.setFont(font);
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#setForeground(java.awt.Color)
     */
    @Override
    public void setForeground(final Color foreground)
    {
        super.setForeground(foreground);

        // Same guard as setFont: the superclass constructor can call this before the children
        // exist.
        if (null != toggleButton) {
            toggleButton.setForeground(foreground);
            rightLabel.setForeground(foreground);
            leftLabel.setForeground(foreground);
        }
    }


    /**
     * Sets the prefix to the item descriptor for use generating accessible name strings.
     * 
     * @param jumpTxt
     *            the item identifier string
     */
    public void setJumpTo(final String jumpTxt)
    {
        this.jumpPrefix = jumpTxt;

        // Only the accessible names depend on the jump prefix, so the colours are not refreshed.
        updateAccessibleName();
    }


    public void setLeftIcon( final Icon icon)
    {
        toggleButton.setIcon( icon);
    }


    public void setLeftIconPressed( final Icon icon)
    {
        toggleButton.setPressedIcon( icon);
    }


    public void setLeftIconRollOver( final Icon icon)
    {
        toggleButton.setRolloverIcon( icon);
    }


    public void setLeftIconRollOverSelected( final Icon icon)
    {
        toggleButton.setRolloverSelectedIcon( icon);
    }


    public void setLeftIconSelected( final Icon icon)
    {
        toggleButton.setSelectedIcon( icon);
    }


    public void setLeftText( final String text)
    {
        leftLabel.setText( text);
        
        // The tooltip is set only for non-empty text; empty or null text leaves the earlier
        // tooltip on the toggle button.
        if (!StringUtils.isEmpty(text)) {
            leftLabel.setFocusable(true);
            toggleButton.setToolTipText( text);
        }
        else {
            leftLabel.setFocusable(false);
        }
    }


    /**
     * Sets the accessible name prefix used while this <code>ToggleBar</code> is not selected.
     * 
     * @param notFlaggedTxt
     *            the accessible name prefix
     */
    public void setNotFlagged(final String notFlaggedTxt)
    {
        this.notFlaggedText = notFlaggedTxt;

        updateAppearance();
    }


    public void setRightIcon( final Icon icon)
    {
        rightLabel.setIcon( icon);
    }


    public void setRightLabelForeground( final Color color) {
        rightLabel.setForeground( color);
    }


    public void setRightLabelTooltip( final String tooltip)
    {
        rightLabel.setToolTipText( tooltip);
    }


    public void setRightText( final String text)
    {
        rightLabel.setText( text);

        // blank text sets no tooltip and leaves the right label unfocusable
        if (!StringUtils.isEmpty(text)) {
            toggleButton.setToolTipText( text);
            // Becomes focusable only when the focus border strategy allows it, not whenever text
            // is present.
            rightLabel.setFocusable(rightLabel.getFocusBorderStrategy().isFocusable());
        }
        else {
            rightLabel.setFocusable(false);
        }
    }


    public void setSelected( final boolean xSelected) {
        toggleButton.setSelected( xSelected);
        // Setting selection can also fire itemStateChanged, which refreshes the appearance, so
        // this may run twice.
        updateAppearance();
    }


    /**
     * Updates the appearance of this <code>ToggleBar</code> based on whether it is selected.
     */
    final void updateAppearance() {
        if (toggleButton.isSelected()) {
            toggleButton.setForeground( selectedColor);

            // with selected color rendering enabled, the right label takes on the selected color
            if (selectedColorEnabled) {
                rightLabel.setForeground( selectedColor);
            }
        }
        else {
            // Unselected state falls back to the panel's own foreground.
            toggleButton.setForeground( getForeground());

            // with selected color rendering enabled, the right label returns to the default foreground
            if (selectedColorEnabled) {
                rightLabel.setForeground( getForeground());
            }
        }

        updateAccessibleName();
    }


    /**
     * When updating appearance, call this to populate the accessible names with assembled text taken from the built in labels and the
     * updated state flags.
     */
    private void updateAccessibleName() {
        // Example: not flagged "Unflagged ", item "Q3", left text "Review", right text "Mark"
        // gives "Unflagged Q3 ReviewMark"; no separators are added beyond the one after the item
        // text.
        String accName = "";
        if(toggleButton.isSelected()) {
            accName = flaggedText;
        }
        else {
            accName = notFlaggedText;
        }
        
        // assemble the ToggleBar accessible name
        String txt = leftLabel.getText();
        if(txt != null && !txt.isEmpty()) {
            String tmpName = itemText + " " + txt;
            accName += tmpName;
            
            // the left label's accessible name carries the jump prefix
            leftLabel.getAccessibleContext().setAccessibleName(jumpPrefix+" "+tmpName);
        }
        
        txt = rightLabel.getText();
        if(txt != null && !txt.isEmpty()) {
            accName += txt;
        }
        toggleButton.getAccessibleContext().setAccessibleName(accName);
    }


    /**
     * Sets the color to use when an item is selected.
     * 
     * @param color
     *            the color to use when an item is selected
     * @exception IllegalArgumentException
     *                if <code>color</code> is <code>null</code>.
     */
    public void setSelectedColor( final Color color) {
        if (color == null) {
            throw new IllegalArgumentException("Null: color");
        }
        // Takes effect at the next appearance update or hover; the current colours are not
        // repainted here.
        selectedColor = color;
    }


    /**
     * Sets whether selected color rendering is enabled. The default value is <code>true</code>.
     * 
     * @param enabled
     *            <code>true</code> to enable selected color rendering; <code>false</code> to disable
     */
    public void setSelectedColorEnabled( final boolean enabled)
    {
        // Does not refresh the current colours; the right label keeps its colour until the next
        // update.
        selectedColorEnabled = enabled;
    }


    public void setToggleButtonForeground( final Color color)
    {
        if (null != toggleButton) {
            toggleButton.setForeground( color);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {
        super.updateUI();

        // updateUI is also called from the JPanel constructor, before these fields are
        // initialised.
        if (null != toggleButton) {
            toggleButton.updateUI();
        }
        if (null != rightLabel) {
            rightLabel.updateUI();
        }
        if (null != leftLabel) {
            leftLabel.updateUI();
        }
    }


    @Override
    public void setContextHelpKey( final Object object) {
        // The key is set on the toggle button, not on this panel.
        toggleButton.putClientProperty( "ContextHelp", object);
    }


    /**
     * Sets the accessible description of the toggle button.
     * 
     * @param accessibleDescription
     *            the accessible description
     */
    public void setAccessibleDescription( final String accessibleDescription)
    {
        toggleButton.getAccessibleContext().setAccessibleDescription( accessibleDescription);
    }
}
