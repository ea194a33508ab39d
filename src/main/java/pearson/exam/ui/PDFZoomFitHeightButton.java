package pearson.exam.ui;

import org.faceless.pdf2.viewer2.feature.ZoomFitHeight;

import vue.exam.core.resource.ResourceContainer;

/**
 * The viewer's fit-height toggle, with the tooltip of the exam's "ZoomFitHeight" button resource.
 */
final class PDFZoomFitHeightButton extends ZoomFitHeight {

    PDFZoomFitHeightButton(final ResourceContainer resources) {
        super();
        // Puts the toggle in the Navigation group with the bundled icon and the resource's
        // tooltip.
        setButton("Navigation", "resources/icons/ZoomFitHeight.png",
                resources.getButtonResource("System.UserInterface.Buttons", "ZoomFitHeight").getToolTips());
    }
}
