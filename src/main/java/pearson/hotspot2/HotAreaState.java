/*
 * Lists the two hot-area states. getName gives the style group name appended to the hot-area
 * styles prefix, and getBorderName gives the border key inside that group.
 */
package pearson.hotspot2;

enum HotAreaState {
    Selected("SelectedStyle", "SelectedBorder"),
    Rollover("RolloverStyle", "RolloverBorder");

    private final String styleName;
    private final String borderName;

    HotAreaState(String styleName, String borderName) {
        this.styleName = styleName;
        this.borderName = borderName;
    }

    public final String getBorderName() {
        return borderName;
    }

    public final String getName() {
        return styleName;
    }
}
