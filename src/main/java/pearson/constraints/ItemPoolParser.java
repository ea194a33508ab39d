package pearson.constraints;

import java.io.IOException;
import java.io.InputStream;

/**
 * An object which is capable of parsing an input source and
 * converting it into a completed {@code ItemPool}.
 *
 */
public interface ItemPoolParser {

    /**
     * Parses the data source.
     *
     * @param input the data source
     * @return a parsed {@code ItemPool}
     * @throws IOException If an I/O error occurs
     */
    ItemPool parse(InputStream input)
            throws IOException;
}
