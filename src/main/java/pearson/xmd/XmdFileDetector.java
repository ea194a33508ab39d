package pearson.xmd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Tells plain xmd files apart from ones whose first line starts with the "#+" marker.
 */
public final class XmdFileDetector {

    /**
     * Checks whether the first line of the file starts with "#+".
     * @param xmdFile
     * @return true if the first line does not start with "#+"
     * @throws IOException
     * e.g. empty file or a first line shorter than two characters
     */
    public static boolean isPlainFile(final File xmdFile) throws IOException {
        BufferedReader reader = null;
        int ch = 0;
        try {
            reader = new BufferedReader(new FileReader(xmdFile));
            String text; 
            // An empty file or a first line shorter than two characters is reported as an
            // IOException rather than treated as plain, so callers must handle that case. The
            // reader is closed in every path, and errors from closing it are ignored.
            if ((text = reader.readLine()) == null || text.length() < 2) {
                throw new IOException("Empty or malformed file");
            }
            return !"#+".equals(text.substring(0, 2));
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }    
            } catch (IOException ignore) {

            }
        }

    }
}
