/*
 * Holds a positive float multiplier that scales int extents with rounding and float extents
 * directly; setFactor can change it but applies the same positivity check.
 */
package pearson.scale2;

public class ScaleFactor
{
    private float factor;

    public ScaleFactor(float factor)
    {
        checkFactor(factor);
        this.factor = factor;
    }

    public int apply(int extent)
    {
        // Rounds to the nearest int: factor 1.5 on extent 3 gives 4.5, which rounds to 5.
        return Math.round(factor * (float) extent);
    }

    public float apply(float extent)
    {
        return factor * extent;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ScaleFactor))
        {
            // Null and objects of another type are never equal to a ScaleFactor.
            return false;
        }
        // Float.equals compares bit patterns, which matches hashCode's use of floatToIntBits.
        return Float.valueOf(getFactor()).equals(((ScaleFactor) o).getFactor());
    }

    public float getFactor()
    {
        return factor;
    }

    @Override
    public int hashCode()
    {
        return Float.floatToIntBits(factor);
    }

    public void setFactor(float factor)
    {
        checkFactor(factor);
        this.factor = factor;
    }

    private static void checkFactor(float factor)
    {
        // The negated comparison also rejects NaN, since every comparison with NaN is false, along
        // with zero and negatives.
        if (!(factor > 0))
        {
            throw new IllegalArgumentException("factor must be greater than zero, found: " + factor);
        }
    }

    /**
     * Returns the string representation of this object.
     *
     * @return the string representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();

        builder.append("[");
        builder.append(factor);
        builder.append(']');

        return builder.toString();
    }
}
