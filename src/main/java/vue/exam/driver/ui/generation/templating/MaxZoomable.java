package vue.exam.driver.ui.generation.templating;

import vue.exam.driver.ui.controller.DisplayScale;

/**
 * UI elements which implement this interface have a maximum zoom factor
 * set at 150 percent.
 */
public interface MaxZoomable {

    /**
     * The constant is shared by every implementer, so changing it changes the cap for all of them;
     * 1.5 is the multiplier for 150 percent.
     */
    DisplayScale
            MAX_ZOOM_FACTOR = new DisplayScale("MaxZoomFactor", 1.5D);
}
