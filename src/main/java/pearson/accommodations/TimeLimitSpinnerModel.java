package pearson.accommodations;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner model for time limit adjustments in minutes. The range is -999 to
 * 999 with a step size of one; range and step size cannot be changed.
 *
 */
public final class TimeLimitSpinnerModel extends SpinnerNumberModel {
    /**
     * DEFAULT is not used by the no-argument constructor, which starts at MINIMUM.
     */
    public static final int DEFAULT = 0;
    public static final int MAXIMUM = 999;
    public static final int MINIMUM = -MAXIMUM;
    /** The serial version */
    private static final long serialVersionUID = -6336799091778972216L;

    /**
     * Creates a model with an initial value of -999, the minimum, a maximum
     * value of 999 and a step size of one.
     */
    public TimeLimitSpinnerModel() {
        // The spinner starts at -999, not 0, unless setValue or setTimeLimitAdjustment is called.
        this(MINIMUM);
    }

    /**
     * Creates a model with the minimum value of -999, maximum value of 999 and
     * a step size of one.
     * @param minutes initial value
     */
    public TimeLimitSpinnerModel(int minutes) {
        super(minutes, MINIMUM, MAXIMUM, 1);
    }

    /*
     * Returns true if the value is within range inclusive.
     */
    public static boolean isInRange(int value) {
        return value >= MINIMUM && value <= MAXIMUM;
    }

    /**
     * This method is unsupported.
     * @param maximum ignored
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void setMaximum(Comparable maximum) {
        // Blocking setMaximum, setMinimum and setStepSize keeps the model fixed at -999..999 with
        // a step of one.
        throw new UnsupportedOperationException("Maximum may not be changed");
    }

    /**
     * This method is unsupported.
     * @param minimum ignored
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void setMinimum(Comparable minimum) {
        throw new UnsupportedOperationException("Minimum may not be changed");
    }

    /**
     * This method is unsupported. The step size is always one.
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void setStepSize(Number stepSize) {
        throw new UnsupportedOperationException("Step size may not be changed");
    }

    @Override
    public final void setValue(Object value) {
        // A non-Integer value causes ClassCastException and null causes NullPointerException, both
        // before the range check.
        Integer minutes = (Integer) value;
        if (isInRange(minutes)) {
            super.setValue(minutes);
        } else if (!isInRange(minutes)) {
            throw new IllegalArgumentException("Excepted an out of range value, found: " + minutes);
        }
    }
}
