/*
 * Computes a value for one item from its discrimination, theta and guessing parameters, relative
 * to a location fixed at construction, using an exponential of the scaled distance from that
 * location.
 */
package vue.exam.driver.control.providers.ordering;

public final class ItemInformationCalculator {

    private final double location;

    public ItemInformationCalculator(double location) {
        super();
        this.location = location;
    }

    public final double calculateMI(double discrimination, double itemTheta, double guessing) {
        final double a = discrimination * 1.7;
        final double z = a * (itemTheta - location);
        
        double e;
        
        // the exponent is clamped to keep the result finite
        if(z < -87d) {
            e = StrictMath.exp(-87d);
        }
        else if(z > 29d) {
            e = StrictMath.exp(29d);
        } else {
            e = StrictMath.exp(z);
        }

        final double c = guessing * e;

        final double p = (a * a) * (e - c) / (1d + c);
        // Example: discrimination 1, theta equal to the location and guessing 0 give z = 0, e = 1,
        // c = 0, p = 2.89 and a result of 2.89 / 4 = 0.7225.
        final double mi = p * ((1d) / ((1d + e) * (1d + e)));

        return mi;
    }

    @Override
    public final String toString() {
        StringBuilder buf = new StringBuilder(getClass().getName());

        buf.append(" (");
        buf.append(this.location);
        buf.append(')');

        return buf.toString();
    }
}
