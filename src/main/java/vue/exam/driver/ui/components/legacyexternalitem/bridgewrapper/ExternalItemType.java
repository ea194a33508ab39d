package vue.exam.driver.ui.components.legacyexternalitem.bridgewrapper;

import com.dorlera.util.Validator;

/**
 * Enumeration of possible external item types
 *
 * External item implementations differ in which bridge results can be used,
 * so those differences are recorded per "type" of item.
 */
enum ExternalItemType {

    /**
     * Constructor argument order is progId, init, getResponse, correctResponse. This differs from
     * the field order, so check the constructor before editing an entry.
     */
    INNOVATIVEITEM (
            "IIEItem.TestQuestion",
            false,  // init result
            true, // getResponse
            false // correctResponse
    ),

    TAPESTRY (
            "TapestrySample.ucTapestrySample",
            false,  // init result
            true, // getResponse
            true // correctResponse
    );

    // the progid
    private final String progId;
    private final boolean ignoresCorrectResponse;
    private final boolean ignoresGetResponseResult;
    private final boolean ignoresInitResult;


    /*
     * Quick lookup method
     */
    private static ExternalItemType findByProgId(String progId) {
        // Matching ignores case. Unknown progIds yield null, and every query then answers false.
        ExternalItemType rv = null;
        for (ExternalItemType candidate : ExternalItemType.values()) {
            if (progId.equalsIgnoreCase(candidate.progId)) {
                rv = candidate;
                break;
            }
        }
        return rv;
    }

    /**
     * Construction
     * @param pi
     * @param iir
     * @param igr
     * @param igcr
     */
    ExternalItemType(String pi,  boolean iir, boolean igr, boolean igcr) {
        // An empty progId in a constant fails when the enum class is initialised, which breaks all
        // lookups.
        Validator.requireNotEmpty("progId", pi);
        this.progId = pi;
        this.ignoresInitResult = iir; // if the init result will be ignored
        // The fourth constructor argument sets ignoresCorrectResponse; the third sets
        // ignoresGetResponseResult.
        this.ignoresCorrectResponse = igcr; // if getting the correctResponse will be ignored
        this.ignoresGetResponseResult = igr; // if getting the student response will be ignored
    }

    /**
     * Determine if the response should be ignored
     * @param type
     * @return
     */
    public static boolean isCorrectResponseUnretrievable(String type) {

        Validator.requireNotEmpty("progId", type);
        ExternalItemType iit = findByProgId(type);

        // Unknown types default to retrievable.
        if (iit != null)
            if (iit.ignoresCorrectResponse)
                return true;

        return false;
    }

    /**
     * Determine if the response should be ignored
     * @param progId
     * @return
     */
    public static boolean isGetResponseResultIgnored(String progId) {

        Validator.requireNotEmpty("progId", progId);

        ExternalItemType iit = findByProgId(progId);

        if (iit != null)
            if (iit.ignoresGetResponseResult)
                return true;

        return false;
    }

    /**
     * Determine if the call can be ignored
     * @param progId
     * @return
     */
    public static boolean isInitResultIgnored(String progId) {

        Validator.requireNotEmpty("progId", progId);

        ExternalItemType iit = findByProgId(progId);

        if (iit != null)
            if (iit.ignoresInitResult)
                return true;

        return false;
    }
}
