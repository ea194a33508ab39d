/*
 * Builds the viewer's header strip: a fit-mode combo on the left, previous, position and next
 * controls in the middle, and a delete button on the right. Package-private fields hold state that
 * the listener classes in this package read and drive. The constructor only stores collaborators.
 * setImageProvider must run next, because it builds every child component. setImageViewPanel and
 * setScannedResponseComponent must be called before applySizeOption or the delete action runs,
 * because those read imageView and scannedResponse.
 */
package pearson.imageviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.image.FitMode;
import pearson.image.ImagePanel;
import pearson.exam.ui.ScannedResponseComponent;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.components.scannedresponse.ScannedImageNavigator;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.dialog.DialogManager;

public final class ImageViewerPanel extends JPanel
{
	/**
	 * Passed to getZoomedFont for every font in the header.
	 */
	public static final int TARGET_DPI = 96;
	/**
	 * Also used by the next and previous listeners for their log lines.
	 */
	static final Category log = Logger.getLogger(ImageViewerPanel.class);
	DialogManager dialogHost;
	private DisplayStyleManager controller;
	ResourceContainer resources;
	private ControllerApi formatter;
	private String actualSizeLabel;
	private String fitWindowLabel;
	private JPanel viewOptionsPanel;
	private JComboBox sizeCombo;
	private JLabel positionLabel;
	JButton nextButton;
	private JPanel navPanel;
	JButton previousButton;
	private JButton deleteButton;
	private JPanel deletePanel;
	/**
	 * Both colours stay null until setImageProvider assigns them. HoverColorListener reads them on
	 * each mouse event.
	 */
	Color foregroundColor;
	Color hoverColor;
	/**
	 * One listener serves all buttons and the combo.
	 */
	private final HoverColorListener hoverListener = new HoverColorListener(this);
	MessageDialogFactory dialogMaker;
	ScannedImageNavigator imageProvider;
	private ImagePanel imageView;
	ScannedResponseComponent scannedResponse;

	/**
	 * Only stores collaborators and sets the layout; no child components exist until
	 * setImageProvider runs.
	 */
	public ImageViewerPanel(DisplayStyleManager appController, ControllerApi templateFormatter, MessageDialogFactory dialogFactory, DialogManager dialogBox, ResourceContainer appResources)
	{
		setLayout(new BorderLayout());
		controller = appController;
		formatter = templateFormatter;
		dialogMaker = dialogFactory;
		dialogHost = dialogBox;
		resources = appResources;
	}

	/**
	 * Loads the named button resource and builds a borderless, transparent button, so that only
	 * its text or icons and the hover colour show. The label flag sets the text and the icons flag
	 * sets zoomed icons. The rollover image serves as both the pressed and the rollover icon, and
	 * a missing image leaves that icon slot null. The isMnemonic flag applies the resource's
	 * mnemonic.
	 */
	private JButton createButton(String name, boolean label, boolean icons, boolean isMnemonic)
	{
		Button buttonDescription = resources.getButtonResource("System.UserInterface.Buttons", name);
		JButton button = new JButton();
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setMargin(new Insets(0, 5, 0, 5));
		button.addMouseListener(hoverListener);
		button.setFont(controller.getZoomedFont(FontCategory.SMALL, TARGET_DPI));

		if (label)
			button.setText(buttonDescription.getText());
		if (icons)
		{
			ImageIcon image = buttonDescription.getImage();
			ImageIcon rollover = buttonDescription.getRolloverImage();
			ImageIcon disabled = buttonDescription.getDisabledImage();
			button.setIcon(image == null ? null : controller.zoomImage(image));
			button.setDisabledIcon(disabled == null ? null : controller.zoomImage(disabled));
			button.setPressedIcon(rollover == null ? null : controller.zoomImage(rollover));
			button.setRolloverIcon(rollover == null ? null : controller.zoomImage(rollover));
		}
		if (isMnemonic)
			button.setMnemonic(buttonDescription.getMnemonic().charValue());
		return button;
	}

	/**
	 * Must be called once, after construction; it reads the theme colours first because the
	 * components built afterwards use them.
	 */
	public final void setImageProvider(ScannedImageNavigator imagenav)
	{
		imageProvider = imagenav;
		foregroundColor = controller.getPrimaryTextColor();
		hoverColor = controller.getSecondaryColor(UIColorRole.ROLLOVER_FOREGROUND);

		JPanel headerPanel = new JPanel(new GridLayout(1, 0));
		headerPanel.setBorder(new MatteBorder(0, 0, 1, 0, controller.getPrimaryBackgroundColor()));

		this.viewOptionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// The combo holds the two localized labels, and applySizeOption maps the selected label
		// back to a FitMode by text.
		Map<String, String> labels = resources.getResources("System.UserInterface.Responses.ScannedResponse.ViewOptions", String.class);
		this.fitWindowLabel = labels.get(FitMode.FIT_WINDOW.getLabel());
		this.actualSizeLabel = labels.get(FitMode.ACTUAL_SIZE.getLabel());

		List<String> viewOptions = new ArrayList<String>();
		viewOptions.add(fitWindowLabel);
		viewOptions.add(actualSizeLabel);

		sizeCombo = new JComboBox(viewOptions.toArray());
		// The initial selection is the fit-window label, at index 0.
		sizeCombo.setSelectedIndex(viewOptions.indexOf(fitWindowLabel));
		sizeCombo.setFont(controller.getZoomedFont(FontCategory.SMALL, TARGET_DPI));
		sizeCombo.setForeground(foregroundColor);
		sizeCombo.setBackground(controller.getPrimaryBackgroundColor());

		sizeCombo.addMouseListener(hoverListener);
		sizeCombo.addActionListener(new ViewOptionChangeListener(this));
		viewOptionsPanel.add(sizeCombo);

		headerPanel.add(viewOptionsPanel);

		navPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		nextButton = createButton("Next", false, true, false);
		nextButton.addActionListener(new NextImageListener(this));

		previousButton = createButton("Previous", false, true, false);
		previousButton.addActionListener(new PreviousImageListener(this));

		positionLabel = new JLabel();
		positionLabel.setFont(controller.getZoomedFont(FontCategory.SMALL, TARGET_DPI));
		positionLabel.setForeground(foregroundColor);
		// Runs after positionLabel is created, because updateImageLabel writes into it.
		updateImageLabel();

		navPanel.add(previousButton);
		navPanel.add(positionLabel);
		navPanel.add(nextButton);

		// Called before deleteButton exists, so with zero images
		// refreshButtons skips deleteButton while it is still null.
		refreshButtons();

		headerPanel.add(navPanel);

		deletePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		deleteButton = createButton("Delete", true, true, false);
		// Enabled from the provider's state; the refreshButtons call after it turns the button off
		// again when there are no images.
		deleteButton.setEnabled(imageProvider.isEnabled());
		deleteButton.addActionListener(new ImageDeleteListener(this));
		deletePanel.add(deleteButton);

		// Unlike the call before it, this one reaches deleteButton, so with zero images the button
		// ends up disabled despite the step above.
		refreshButtons();

		headerPanel.add(deletePanel);

		add(headerPanel, BorderLayout.NORTH);
	}

	public final void setImageViewPanel(ImagePanel imagePanel)
	{
		imageView = imagePanel;
	}

	public final void setScannedResponseComponent(ScannedResponseComponent component)
	{
		scannedResponse = component;
	}

	/**
	 * Sets next and previous from the provider. When the count is zero or less, it also disables
	 * the delete button and the combo. It never enables those two itself.
	 */
	final void refreshButtons()
	{
		nextButton.setEnabled(imageProvider.hasNextImage());
		previousButton.setEnabled(imageProvider.hasPreviousImage());

		if (imageProvider.getImageCount() <= 0)
		{
			log.debug("No images to display");
			if (deleteButton != null)
				deleteButton.setEnabled(false);
			sizeCombo.setEnabled(false);
		}
	}

	/**
	 * Replaces the ${selectedIndex} and ${imageCount} placeholders in the resource template with
	 * the provider's current index and count.
	 */
	final void updateImageLabel()
	{
		String labelTemplate = resources.getPropertyResource("System.UserInterface.Responses.ScannedResponse", "ImageXofYLabel");
		String label = formatter.expandSubstitutions(labelTemplate, "${selectedIndex}", imageProvider.getImageIndex(), "${imageCount}",
				imageProvider.getImageCount());
		positionLabel.setText(label);
	}

	/**
	 * Matches the selected combo text against the two labels, ignoring case. If neither matches,
	 * the current fit mode is left unchanged.
	 */
	final void applySizeOption()
	{
		String selectedOption = (String) sizeCombo.getSelectedItem();
		if (selectedOption.equalsIgnoreCase(actualSizeLabel))
			imageView.setFitMode(FitMode.ACTUAL_SIZE);
		// This is not an else-if, so if both labels were localized to the same text, FIT_WINDOW
		// would be applied last and win.
		if (selectedOption.equalsIgnoreCase(fitWindowLabel))
			imageView.setFitMode(FitMode.FIT_WINDOW);
	}
}
