package vue.exam.driver.ui.util;

/**
 * An element that reports whether it has been completely viewed.
 */
public interface Pisc
{
    /**
     * Determines if the PISC has been completely viewed
     */
    boolean isCompletelyViewed();

    /**
     * Returns the identifier of this Pisc
     * @return the identifier
     */
    String getIdentifier();

    /**
     * Releases this object.
     */
    void release();

}
