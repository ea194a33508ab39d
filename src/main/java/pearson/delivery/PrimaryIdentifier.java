package pearson.delivery;

import com.dorlera.util.StringUtils2;

public class PrimaryIdentifier {

    /**
     * Primary Identifier obtained from the scheduling system.
     */
    private String primaryId;
    public PrimaryIdentifier (String primaryId) {
    	// A null id is stored as an empty string, so the getter never returns null.
    	this.primaryId = StringUtils2.nullToEmpty(primaryId);
    }

    /**
     * Primary ID obtained from scheduled package
     *
     * @return Primary ID from scheduled package
     */
    public String getPrimaryID() {
        return this.primaryId;
    }
}
