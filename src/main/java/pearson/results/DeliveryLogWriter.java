/*
 * Writes a delivery log and reports its file; the constants give that file's manifest type and
 * charset.
 */
package pearson.results;

import java.io.File;

public interface DeliveryLogWriter {
    public static final String DELIVERY_LOG_MFT_CHARSET = "UTF-8";
    public static final String DELIVERY_LOG_MFT_TYPE = "Delivery-Log";

    File getFile();

    void write();
}
