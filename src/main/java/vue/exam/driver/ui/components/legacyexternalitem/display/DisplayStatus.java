package vue.exam.driver.ui.components.legacyexternalitem.display;

/**
 * A POJO to hold the key display state attributes of an external item.
 *
 * See Also {@link DisplayState}
 * <p>
 * @see vue.exam.driver.ui.components.legacyexternalitem.flash.FlashItem
 *
 */
public final class  DisplayStatus
    {
// Fields =============================================================================================================

    private final String    message;
    /**
     * Holds the raw numeric ID, not a DisplayState, so an unknown value is kept here and only
     * rejected by DisplayState.fromID.
     */
    private final int       displayState;
    private final boolean   completelyViewed;


// Constructors =======================================================================================================

    /**
     * Create a new DisplayState.
     *
     * @param displayState      the id of the display status
     * @param completelyViewed  whether the external item has been completely viewed
     * @param message           the status message
     */
    public DisplayStatus
    (
        final int       displayState,
        final boolean   completelyViewed,
        final String    message
    )
        {
        super();
        this.completelyViewed = completelyViewed;
        // May be null; toString() then prints "null".
        this.message = message;
        this.displayState = displayState;
        }


// Setter / Getter Methods ============================================================================================

    public final int getDisplayState()
        {
        return this.displayState;
        }

    public final String getMessage()
        {
        return this.message;
        }

    public final boolean isCompletelyViewed()
        {
        return this.completelyViewed;
        }

    @Override
    public final String toString()
        {
        // Gives output such as "[DisplayState: 3, ViewedAll: false, Message: null]".
        StringBuilder sb1
            = new StringBuilder
                ().append("[DisplayState: ")
                    .append(this.displayState)
                    .append(", ViewedAll: ")
                    .append(this.completelyViewed)
                    .append(", Message: ")
                    .append(this.message)
                    .append("]");

        return sb1.toString();
        }
    }
