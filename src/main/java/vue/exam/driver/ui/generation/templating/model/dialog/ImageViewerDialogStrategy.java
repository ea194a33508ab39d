/*
 * Defines the image viewer dialog, which finds an image panel and an image viewer control panel in
 * the built dialog and links them. addBindings walks the dialog's component tree and stores both
 * panels in fields. It then registers a window listener that clears the image and drops both
 * references when Close is chosen. The setters forward image sources and scanned responses to the
 * control panel, so they need a completed binding.
 */
package vue.exam.driver.ui.generation.templating.model.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;

import javax.swing.JDialog;

import pearson.image.ImagePanel;
import pearson.exam.ui.ScannedResponseComponent;
import pearson.template2.TemplateType;
import pearson.imageviewer.ImageViewerPanel;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.components.scannedresponse.ScannedImageNavigator;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.dialog.DialogOptionsHost;

/**
 * @see {@link ImageViewerPanel}
 *
 */

public final class ImageViewerDialogStrategy extends OptionDialogStrategy<Object> {

    /**
     * This id is public, unlike the id of the help dialog.
     */
    public static final String DIALOG_ID = "ImageViewerDialog";

    /**
     * These two panels are package-visible so that ImageViewerDialogWindowListener can clear and
     * reset them when Close is chosen.
     */
    ImagePanel imageViewPanel;
    ImageViewerPanel imageViewerControlPanel;

    public ImageViewerDialogStrategy(DialogManager dialogManager, ResourceContainer resourceContainer) {
        super(dialogManager, true, false);
        setWindowDimensions(resourceContainer.getWindowResource("System.UserInterface.Windows", "ImageViewer"));
    }

    @Override
    public void setContent(Object content) {

    }
    @Override
    public String getDialogId() {
        return DIALOG_ID;
    }

    @Override
    public TemplateType getTemplateType() {
        return TemplateType.IMAGE_VIEWER_DIALOG;
    }

    @Override
    public boolean isPreviousPositionPreserved() {
        return false;
    }

    @Override
    public void doPreMakeContainerActions() {
    }

    @Override
    public void addBindings(final JDialog dialog) {
        super.addBindings(dialog);
        bindUIComponents(dialog);
        // imageViewPanel must already be bound here, since the option host is searched from its
        // ancestry.
        DialogOptionsHost optionPanel = DialogOptionsHost.findPanelInAncestry(imageViewPanel);
        dialog.addWindowListener(new ImageViewerDialogWindowListener(this, optionPanel));
    }

    @Override
    public boolean isLookAndFeelChangeClose() {
        return false;
    }

    /**
     * This is a depth-first walk of every descendant. If several panels of one type exist, the
     * last one visited wins.
     */
    private void bindUIComponents(final Component component) {
        for (Component childComponent : ((Container) component).getComponents()) {
            if (childComponent instanceof ImageViewerPanel) {
                imageViewerControlPanel = (ImageViewerPanel) childComponent;
            }
            if (childComponent instanceof ImagePanel) {
                imageViewPanel = (ImagePanel) childComponent;
            }
            bindUIComponents(childComponent);
        }
        // This check runs at the end of each recursion level, so the pair can be linked more than
        // once during one walk.
        if ((imageViewerControlPanel != null && imageViewPanel != null)) {
            imageViewerControlPanel.setImageViewPanel(imageViewPanel);
        }
    }

    /**
     * This needs a bound control panel; after Close nulls the field, calls fail until addBindings
     * runs again.
     */
    public void setImageProvider(ScannedImageNavigator scannedImageNavigator) {
        imageViewerControlPanel.setImageProvider(scannedImageNavigator);
    }

    /**
     * Unlike the two setters, this skips silently when no image panel is bound.
     */
    public void updateImageViewPanel(Image image) {
        if (imageViewPanel != null) {
            imageViewPanel.setImage(image);
        }
    }

    /**
     * This also dereferences the control panel without a check, like setImageProvider.
     */
    public void setScannedResponseComponent(ScannedResponseComponent scannedResponseComponent) {
        imageViewerControlPanel.setScannedResponseComponent(scannedResponseComponent);
    }

}
