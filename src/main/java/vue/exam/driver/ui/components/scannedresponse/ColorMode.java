/*
 * Maps each colour mode to a lowercase label that toString returns; fromString looks up a constant
 * by that label, ignoring case.
 */
package vue.exam.driver.ui.components.scannedresponse;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

public enum ColorMode {
    COLOR("color"),
    GREY_SCALE("grayscale");

    private final String label;

    private ColorMode(String label) {
        this.label = label;
    }

    /**
     * Compares against labels, not constant names: "GRAYSCALE" returns GREY_SCALE, but
     * "grey_scale" throws.
     */
    public static ColorMode fromString(@NotNull String operator) {
        for (ColorMode e : values()) {
            if (e.toString().equalsIgnoreCase(operator)) {
                return e;
            }
        }
        throw new NoSuchElementException("Invaid Operator: " + operator);
    }

    @Override
    public final String toString() {
        return label;
    }

}
