/*
 * Maps each item response type to a short id and a longer response name. Neither value is unique:
 * several constants share "f", "s" or "m" as id, and both hot-area constants share
 * "hot-area-response". Because of this, a lookup by one value alone cannot identify a single
 * constant.
 */
package pearson.results;

/**
 * Response types for items. Each response type has an associated ID and new ID.
 */
public enum ResponseType2
{
    //
    // Constants ===========================================================================
    //

    AUDIO_RESPONSE("ar", "audio-response"),
    CUSTOM_RESPONSE("f", "custom-response"),
    DROP_DOWN_RESPONSE("s", "drop-down-response"),
    ESSAY_RESPONSE("f", "essay-response"),
    HOT_SPOT("f", "hot-spot-response"),
    MULTIPLE_HOT_AREA("ham", "hot-area-response"),
    MULTIPLE_MULTIPLE_CHOICE("m", "multiple-choice-response"),
    ORDERED_LIST_RESPONSE("ol", "ordered-list-response"),
    SCANNED_RESPONSE("sr", "scanned-response"),
    SHORT_RESPONSE("f", "short-response"),
    SINGLE_HOT_AREA_RESPONSE("has", "hot-area-response"),
    SINGLE_MULTIPLE_CHOICE("s", "multiple-choice-response"),
    SPREADSHEET_RESPONSE("spr", "spreadsheet-response"),
    /**
     * UNANSWERED is the only constant whose longer name is "display" rather than one ending in
     * "-response".
     */
    UNANSWERED("u", "display"),
    VIDEO_RESPONSE("m", "video-response"),
    WEB_RESPONSE("f", "web-response");

    //
    // Variables ===========================================================================
    //

    /**
     * Identifier for the enumeration constant.
     */
    private final String id;

    /**
     * New identifier for the response type.
     */
    private final String newId;

    //
    // Initializers ========================================================================
    //

    private ResponseType2(String id, String newID)
    {
        // Rejects a null or empty id and a null newID, but accepts an empty newID. Since the
        // checks run as the constants are created, a constant that broke them would make the enum
        // fail to initialise.
        if (id == null)
        {
            throw new IllegalArgumentException("Null: id");
        }
        else
            if (id.isEmpty())
            {
                throw new IllegalArgumentException("Empty: id");
            }
        if (newID == null)
        {
            throw new IllegalArgumentException("Null: newID");
        }

        this.id = id;
        this.newId = newID;
    }

    //
    // Methods =============================================================================
    //

    /**
     * @return the id
     */
    public final String getID()
    {
        return id;
    }

    /**
     * @return the newId
     */
    public final String getNewID()
    {
        return newId;
    }
}
