package vue.exam.driver.control.sequencing;

import com.dorlera.util.Validator;

/**
 * Item ordinal selection and cardinality management facility.
 */
public final class ItemOrdinal
{
    /** The number of items in an assessment for which this ordinal is
     * valid. */
    private int cardinal;
    /** The item for which this instance was created. */
    private final ItemDescriptor item;
    /** The assigned ordinal number. */
    private int ordinal;
    /** Flag; indicates whether the ordinal has been set. */
    private boolean ordinalSet;
    /** Flag; indicates whether the cardinal value is fixed. */
    private boolean staticCardinal;
    /** Flag; indicates whether the cardinal value is unknown. */
    private boolean unknownCardinal;

    /**
     * Creates a new <code>ItemOrdinal</code> instance.
     * @param item the item for which this instance is created.
     */
    public ItemOrdinal(
        final ItemDescriptor item)
    {
        Validator.requireNonNull("item", item);
        this.item = item;
    }

    /**
     * Returns the item cardinal for this item.
     * @return the item cardinal.
     */
    public final int getCardinal()
    {
        // Reading an unknown cardinal throws instead of returning a partial count.
        if (unknownCardinal) {
            throw new IllegalStateException("Cardinality unknown.");
        }
        return cardinal;
    }

    /**
     * Returns the assigned ordinal number.
     * @return the ordinal number.
     */
    public final int getOrdinal()
    {
        // getOrdinal throws until incrementOrdinal has been passed this instance's own item.
        if (!ordinalSet) {
            throw new IllegalStateException("Item ordinal not set.");
        }
        return ordinal;
    }

    /** Increments the current cardinality. */
    public final void incrementCardinal()
    {
       // A cardinal that is unknown or fixed is left alone; counting only happens while it is
       // still being accumulated.
       if (!unknownCardinal && !staticCardinal) {
            ++cardinal;
        }
    }

    /**
     * Advances the ordinal number until the own item has been reached.
     * @param item the item passed in sequence.
     */
    public final void incrementOrdinal(
        final ItemDescriptor item)
    {
        Validator.requireNonNull("item", item);
        // Once the own item is reached, the ordinal is frozen; later calls change nothing.
        if (ordinalSet) { // Do nothing.
            return;
        }
        // The counter is 1-based and includes the own item. If the own item is the third one
        // passed, the ordinal becomes 3.
        ++ordinal;
        // Equality with the descriptor given at construction decides when counting stops.
        ordinalSet = this.item.equals(item);
    }

    /**
     * Indicates whether a static cardinal value has been provided.
     * @return <code>true</code> if a static cardinal value has been
     * provided; <code>false</code> otherwise.
     */
    public final boolean isStaticCardinal()
    {
        return staticCardinal;
    }

    /**
     * Indicates whether the cardinal value is unknown.
     * @return <code>true</code> if the cardinal value is unknown;
     * <code>false</code> otherwise.
     */
    public final boolean isUnknownCardinal()
    {
        return unknownCardinal;
    }

    /**
     * Initialize the cardinal with the specified value.
     * @param cardinality the item cardinal.
     */
    public final void setStaticCardinal(
        final int cardinality)
    {
        Validator.requireNonNegative("cardinality", cardinality);
        cardinal = cardinality;
        // A static value clears the unknown flag and blocks further increments and
        // setUnknownCardinal.
        staticCardinal = true;
        unknownCardinal = false;
    }

    /** Sets the unknown cardinal flag. */
    public final void setUnknownCardinal()
    {
        // A static cardinal takes precedence, so it cannot be marked unknown.
        if (!staticCardinal) {
            unknownCardinal = true;
        }
    }

    @Override
    public final String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("ItemOrdinal");
        builder.append('{');
        builder.append("cardinal=").append(cardinal);
        builder.append(", item=").append(item);
        builder.append(", ordinal=").append(ordinal);
        builder.append(", ordinalSet=").append(ordinalSet);
        builder.append(", staticCardinal=").append(staticCardinal);
        builder.append(", unknownCardinal=").append(unknownCardinal);
        builder.append('}');
        return builder.toString();
    }
}
