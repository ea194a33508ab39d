/*
 * Immutable ResponseMarker holding a display scale's name and zoom factor, copied at construction.
 */
package pearson.exam.ui;

import vue.exam.driver.ui.controller.DisplayScale;

public class Theme implements ResponseMarker {
    
    private final String name;

    private final double zoomFactor;
    
    public Theme(final DisplayScale displayScale) {
        // With no scale, the theme is named "Default" with a factor of 1.0.
        if (displayScale == null) {
            this.name = "Default";
            this.zoomFactor = 1.0;
        }
        else {
            this.name = displayScale.getDisplayName();
            this.zoomFactor = displayScale.getFactor();
        }
    }

    public String getName() {
        return name;
    }

    public double getZoomFactor() {
        return zoomFactor;
    }
}
