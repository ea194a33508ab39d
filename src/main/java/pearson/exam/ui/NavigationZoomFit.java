/*
 * Fit-zoom viewer feature whose button is placed under the name "Navigation", with a fixed icon
 * path and tooltips taken from the button resources.
 */
package pearson.exam.ui;

import org.faceless.pdf2.viewer2.feature.ZoomFit;

import vue.exam.core.resource.ResourceContainer;

@SuppressWarnings("serial")
final class NavigationZoomFit extends ZoomFit {
    
    NavigationZoomFit(final ResourceContainer resources) {
        super();
        setButton("Navigation", "resources/icons/ZoomFit.png",
                resources.getButtonResource("System.UserInterface.Buttons", "ZoomFit").getToolTips());
    }
}
