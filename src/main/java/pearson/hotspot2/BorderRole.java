/*
 * Names three border roles, each holding the resource key string that getName returns.
 */
package pearson.hotspot2;

public enum BorderRole {
    Region("RegionBorder"),
    Highlight("HighlightBorder"),
    Component("ComponentBorder");

    private final String borderKey;

    BorderRole(String borderKey) {
        this.borderKey = borderKey;
    }

    public final String getName() {
        return borderKey;
    }
}
