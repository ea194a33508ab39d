/*
 * Pairs one theta point with the range the test information must fall within at that theta;
 * TestInformationXmlWriter turns each pair into a theta element. Values are set only by the
 * constructor. toString adds the class name, and describe gives a shorter readable form.
 */
package pearson.constraint;

import pearson.distribution.Range;

public class TestInformationValue {
    private double
        theta;

    private Range
        range;

    public TestInformationValue(final double argTheta, final Range argRange) {
        theta = argTheta;
        range = argRange;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("[TestInformationValue: theta=");
        builder.append(theta);
        builder.append(", range=");
        builder.append(range);
        builder.append("]");

        return builder.toString();
    }

    public String describe() {
        final StringBuilder builder = new StringBuilder();

        builder.append("Theta: ");
        builder.append(theta);
        builder.append(", Range: ");
        builder.append(range);

        return builder.toString();
    }
    
    public double getTheta() {
        return theta;
    }

    public Range getRange() {
        return range;
    }
}
