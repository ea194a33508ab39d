/*
 * Fit-to-width zoom feature for the PDF viewer whose button, in the Navigation group with a
 * bundled icon, takes its tooltips from the ZoomFitWidth button resource.
 */
package pearson.exam.ui;

import org.faceless.pdf2.viewer2.feature.ZoomFitWidth;

import vue.exam.core.resource.Button;
import vue.exam.core.resource.ResourceContainer;

final class ZoomFitWidthAction extends ZoomFitWidth
     {
        
	        ZoomFitWidthAction(ResourceContainer resourceContainer)
	        {
            String actionGroup = "Navigation";

	        	Button buttonResource = resourceContainer.getButtonResource("System.UserInterface.Buttons", "ZoomFitWidth");

	        	setButton(actionGroup, "resources/icons/ZoomFitWidth.png", buttonResource.getToolTips()); 
	        		
    	    }

	    }
