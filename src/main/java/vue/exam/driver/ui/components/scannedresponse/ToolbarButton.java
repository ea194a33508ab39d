/*
 * Toolbar button bound to one Action from its panel's actionMap; its text, mnemonic, tooltip and
 * icons come from the button resource with the same identifier. The constructor fails if the
 * identifier is empty or has no Action. configure applies the secondary colours, the zoomed small
 * font and the resource content. It also keeps the unzoomed icons so that apply can zoom them
 * again. The rollover image also serves as the pressed icon.
 */
package vue.exam.driver.ui.components.scannedresponse;

import com.dorlera.util.Validator;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import pearson.swing2.MnemonicButton;
import pearson.exam.ui.Theme;

import vue.exam.core.resource.Button;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

/*package*/ final class ToolbarButton extends MnemonicButton {
    final ActionButtonPanel owner;
    private String identifier;
    /**
     * Unzoomed originals are kept so that each apply zooms from the source image rather than from
     * an already zoomed copy.
     */
    private ImageIcon icon;
    private ImageIcon rolloverIcon;
    private ImageIcon disabledIcon;

    /*package*/ ToolbarButton(ActionButtonPanel owner, String ident) {
        super();

        this.owner = owner;

        Validator.requireNotEmpty("ident", ident);

        identifier = ident;

        Action action = owner.actionMap.get(identifier);

        Validator.requireNonNull("action", action);

        // setAction copies the Action's properties onto the button; configure later replaces the
        // text with the resource text.
        setAction(action);
    }

    public final void apply(Theme theme) {
        // Recomputes the zoomed icons and the font from the style manager; an image missing from
        // the resource leaves that icon slot null.
        setIcon(icon == null ? null : owner.lookAndFeel.zoomImage(icon));
        setDisabledIcon(disabledIcon == null ? null : owner.lookAndFeel.zoomImage(disabledIcon));
        setPressedIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));
        setRolloverIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));
        setFont(updateMnemonicIndex());
    }

    public final void configure() {
        Button buttonModel = owner.resourceContainer.getButtonResource(
            "System.UserInterface.Buttons",
            identifier);

        setOpaque(false);
        setContentAreaFilled(false);
        setForeground(owner.lookAndFeel.getSecondaryColor(UIColorRole.FOREGROUND));
        setBackground(owner.lookAndFeel.getSecondaryColor(UIColorRole.BACKGROUND));
        setBorderPainted(false);
        setFocusPainted(true);
        setFont(updateMnemonicIndex());
        setHorizontalAlignment(SwingConstants.LEFT);
        setMargin(ActionButtonPanel.buttonMargin);

        Button button = buttonModel;

        String value;

        setText(button.getText());

        // The mnemonic and tooltip are set only when the resource has them, so absent values leave
        // whatever the Action supplied.
        if (button.getMnemonic() != null) {
            setMnemonic(button.getMnemonic());
        }

        if ((value = button.getToolTips()) != null) {
            setToolTipText(value);
        }

        Button buttonModel1 = buttonModel;
        Validator.requireNonNull("buttonModel", buttonModel1);

        icon = buttonModel1.getImage();
        rolloverIcon = buttonModel1.getRolloverImage();
        disabledIcon = buttonModel1.getDisabledImage();
        setIcon(icon == null ? null : owner.lookAndFeel.zoomImage(icon));
        setDisabledIcon(disabledIcon == null ? null : owner.lookAndFeel.zoomImage(disabledIcon));
        setPressedIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));
        setRolloverIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));
        // Reinstalls the look-and-feel delegate so the new settings are painted.
        updateUI();
    }

    protected final Font updateMnemonicIndex() {
        // Returns the style manager's zoomed small font; both configure and apply use it as the
        // button font.
        return owner.lookAndFeel.getZoomedFont(FontCategory.SMALL, 96);
    }
}
