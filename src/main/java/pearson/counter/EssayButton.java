package pearson.counter;

import com.dorlera.util.Validator;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import pearson.exam.ui.Theme;
import pearson.screenreader.ContextHelpTarget;
import pearson.swing2.MnemonicButton;

import vue.exam.core.resource.Button;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * This button extends the more raw version to add in the UI styles of the essay toolbar.
 */
class EssayButton extends MnemonicButton implements ContextHelpTarget {

	/**
	 * Resource identifier for the menu.
	 */
	private String resourceId;

	/**
	 * Icon shown by the button.
	 */
	private ImageIcon icon;

	/**
	 * Disabled state for icon.
	 */
	private ImageIcon disabledIcon;

	/**
	 * Rollover and pressed state for icon.
	 */
	private ImageIcon rolloverIcon;

	/**
	 * Parent toolbar for this button.
	 */
	final EssayToolbar owner;

	/**
	 * Create the instance, get the resource, and configure.
	 *
	 * @param toolbar
	 *            A toollbar being decorated.
	 * @param ident
	 *            The identifier of the button's action and resource.
	 */
	EssayButton(EssayToolbar toolbar, String ident) {

		owner = toolbar;
		Validator.requireNotEmpty("ident", ident);
		resourceId = ident;
		// The component name is "essay_" plus the identifier, for example "essay_Cut".
		this.setName("essay_" + resourceId);
		Action action = owner.mediator.getAction(resourceId);
		// The mediator must already supply an action for this identifier, or construction fails.
		Validator.requireNonNull("action", action);
		setAction(action);
	}

	/**
	 * Icons are rescaled from the stored originals, so repeated calls do not compound the zoom.
	 * The icons stay null until configure runs.
	 */
	public void apply(Theme theme) {

		setIcon(icon == null ? null : owner.lookAndFeel.zoomImage(icon));
		setDisabledIcon(disabledIcon == null ? null : owner.lookAndFeel.zoomImage(disabledIcon));
		// The rollover image serves for both the pressed and rollover states.
		setPressedIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));
		setRolloverIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));
		setFont(updateMnemonicIndex());
	}

	/**
	 * Update everything from the resource container once created.
	 */
	public void configure() {

		Button buttonModel = owner.resources.getButtonResource("System.UserInterface.Buttons", resourceId);

		setOpaque(false);
		setContentAreaFilled(false);
		setForeground(owner.lookAndFeel.getSecondaryColor(UIColorRole.FOREGROUND));
		setBackground(owner.lookAndFeel.getSecondaryColor(UIColorRole.BACKGROUND));
		setBorderPainted(false);
		setFocusPainted(true);
		setFont(updateMnemonicIndex());
		setHorizontalAlignment(SwingConstants.LEFT);
		setMargin(EssayToolbar.defaultMargin);

		// Text, mnemonic and tooltip come from the resource before the icons are read from it.
		applyButtonResource(buttonModel);
		Button buttonResource = buttonModel;
		Validator.requireNonNull("buttonModel", buttonResource);
		icon = buttonResource.getImage();
		rolloverIcon = buttonResource.getRolloverImage();
		disabledIcon = buttonResource.getDisabledImage();
		setIcon(icon == null ? null : owner.lookAndFeel.zoomImage(icon));
		setDisabledIcon(disabledIcon == null ? null : owner.lookAndFeel.zoomImage(disabledIcon));
		setPressedIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));
		setRolloverIcon(rolloverIcon == null ? null : owner.lookAndFeel.zoomImage(rolloverIcon));

		updateUI();

	}

	/**
	 * Get the zoomed small font used by the button.
	 */
	protected final Font updateMnemonicIndex() {

		// The same zoomed small font is used in both configure and apply.
		return owner.lookAndFeel.getZoomedFont(FontCategory.SMALL, 96);

	}

	/**
	 * Apply the resource model resource to the current button.
	 *
	 * @param buttonResourceArg
	 *            The source of the states and labels for the button.
	 */
	protected void applyButtonResource(Button buttonResourceArg) {

		// Set the text, mnemonic and tool tip.
		this.setText(buttonResourceArg.getText());
		if (buttonResourceArg.getMnemonic() != null) {

			// The mnemonic is set only when the resource defines one, so any existing mnemonic is
			// otherwise left unchanged.
			this.setMnemonic(buttonResourceArg.getMnemonic().charValue());

		}
		String buttonToolTips = buttonResourceArg.getToolTips();
		if (buttonToolTips != null) {

			this.setToolTipText(buttonToolTips);
		}

	}

	@Override
	public void setContextHelpKey(Object cshKey) {

		putClientProperty("ContextHelp", cshKey);
	}

}
