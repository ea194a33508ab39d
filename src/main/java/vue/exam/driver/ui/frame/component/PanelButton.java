/*
 * Puts a MnemonicButton inside a JPanel and forwards listeners, text, icons, mnemonic and styling
 * calls to that inner button. Focus requests are sent to the button, which then clears any
 * rollover and armed state left over when the mouse is not over it, so the button is not drawn as
 * pressed. Background, foreground and font changes are applied to both the panel and the button.
 * The context help key is stored as a client property on the button.
 */
package vue.exam.driver.ui.frame.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A standard button wrapped inside a panel for easier positioning.
 *
 */
public class PanelButton extends JPanel implements pearson.screenreader.ContextHelpTarget {
    /**
     * This field initializer runs only after the JPanel constructor finishes, so overridden
     * setters called during that constructor see it as null.
     */
    private final pearson.swing2.MnemonicButton button = new pearson.swing2.MnemonicButton();

    public PanelButton() {
        // The button is added with the panel's default layout.
        add(button);
    }

    public void addActionListener(final ActionListener listener) {
        button.addActionListener(listener);
    }

    @Override
    public synchronized void addMouseListener(final MouseListener listener) {
        button.addMouseListener(listener);
    }

    public String getActionCommand() {
        return button.getActionCommand();
    }

    public pearson.swing2.MnemonicButton getButton() {
        return button;
    }

    public Icon getIcon() {
        return button.getIcon();
    }

    public Insets getMargin() {
        return button.getMargin();
    }

    public int getMnemonic() {
        return button.getMnemonic();
    }

    /**
     * This is the button's preferred height, not the panel's, so it leaves out any spacing the
     * panel's layout adds.
     */
    public int getPreferredButtonHeight() {
        return button.getPreferredSize().height;
    }

    public Icon getPressedIcon() {
        return button.getPressedIcon();
    }

    public Icon getRolloverIcon() {
        return button.getRolloverIcon();
    }

    public String getText() {
        return button.getText();
    }

    public boolean isAntiAliasingEnabled() {
        return button.isAntiAliasingEnabled();
    }

    public boolean isFocusPainted() {
        return button.isFocusPainted();
    }

    public boolean isBorderPainted() {
        return button.isBorderPainted();
    }

    public boolean isContentAreaFilled() {
        return button.isContentAreaFilled();
    }

    @Override
    public void requestFocus() {
        // Routed through requestFocusInWindow so both focus paths get the same target and the same
        // state cleanup.
        requestFocusInWindow();
    }

    @Override
    public boolean requestFocusInWindow() {
        // When the mouse is not over the button, clear its rollover and armed state
        // so that it does not remain shown as pressed.

        final boolean result = button.requestFocusInWindow();

        // Swing's getMousePosition returns null when the pointer is not over the button, and only
        // in that case is the visual state cleared.
        final Point buttonMouse = button.getMousePosition();

        if (buttonMouse == null) {
            final ButtonModel model = button.getModel();
            model.setRollover(false);
            model.setArmed(false);
        }

        return result;
    }

    @Override
    public boolean requestFocusInWindow(final boolean temporary) {
        // The temporary flag is ignored, and the request is handled the same way as a permanent
        // one.
        return requestFocusInWindow();
    }

    /**
     * Clears rollover and armed unconditionally; PanelButtonComponent calls this when it hides the
     * button.
     */
    public void reset() {
        final ButtonModel model = button.getModel();
        model.setRollover(false);
        model.setArmed(false);
    }

    public void setAccessibleDescription(final String description) {
        button.getAccessibleContext().setAccessibleDescription(description);
    }

    public void setActionCommand(final String actionCommand) {
        button.setActionCommand(actionCommand);
    }

    public void setAntiAliasingEnabled(final boolean antiAliasingEnabled) {
        button.setAntiAliasingEnabled(antiAliasingEnabled);
    }

    public void setBorderPainted(final boolean borderPainted) {
        button.setBorderPainted(borderPainted);
    }

    public void setContentAreaFilled(final boolean contentAreaFilled) {
        button.setContentAreaFilled(contentAreaFilled);
    }

    public void setFocusPainted(final boolean focusPainted) {
        button.setFocusPainted(focusPainted);
    }

    /**
     * The JPanel constructor can call setBackground, setFont and setForeground before button is
     * assigned, hence the null checks.
     */
    @Override
    public void setBackground(final Color background) {
        // The panel is updated first, then the button, so both share the same color.
        super.setBackground(background);

        if (button != null) {
            button.setBackground(background);
        }
    }

    @Override
    public void setFont(final Font font) {
        super.setFont(font);

        if (button != null) {
            button.setFont(font);
        } // end if
    } // end set font

    @Override
    public void setForeground(final Color foreground) {
        super.setForeground(foreground);

        if (button != null) {
            button.setForeground(foreground);
        }
    }

    public void setHorizontalAlignment(final int alignment) {
        button.setHorizontalAlignment(alignment);
    }

    public void setHorizontalTextPosition(final int textPosition) {
        button.setHorizontalTextPosition(textPosition);
    }

    public void setIcon(final Icon icon) {
        button.setIcon(icon);
    }

    public void setIconTextGap(final int iconTextGap) {
        button.setIconTextGap(iconTextGap);
    }

    public void setMargin(final Insets margin) {
        button.setMargin(margin);
    }

    public void setMnemonic(final int mnemonic) {
        button.setMnemonic(mnemonic);
    }

    public void setPressedIcon(final Icon pressedIcon) {
        button.setPressedIcon(pressedIcon);
    }

    public void setRolloverIcon(final Icon rolloverIcon) {
        button.setRolloverIcon(rolloverIcon);
    }

    public void setText(final String text) {
        button.setText(text);
    }

    public void setVerticalAlignment(final int alignment) {
        button.setVerticalAlignment(alignment);
    }

    @Override
    public void setContextHelpKey(final Object key) {
        // The key goes on the inner button under "ContextHelp", not on the panel.
        button.putClientProperty("ContextHelp", key);
    }
}
