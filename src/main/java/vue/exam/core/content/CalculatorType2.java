/*
 * Enumerates calculator kinds, each with a display label that toString returns; fromString maps a
 * label back to its constant, ignoring case.
 */
package vue.exam.core.content;

public enum CalculatorType2 {

    STANDARD("Standard"),
    SCIENTIFIC("Scientific"),
    GRAPHING("Graphing"),
    FINANCIAL("Financial");
    private String label;

    private CalculatorType2(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }

    /**
     * Returns null when no label matches, for example "graphing" gives GRAPHING but "graph" gives
     * null.
     */
    public static CalculatorType2 fromString(String text) {
        for (CalculatorType2 type : CalculatorType2.values()) {
            if (type.toString().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }
}
