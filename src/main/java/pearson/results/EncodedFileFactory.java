/*
 * Opens buffered character streams on files, using ISO-8859-1 for both writing and reading, so
 * text written through getFileWriter decodes the same way through getFileReader. The reader names
 * the charset through StandardCharsets and needs no fallback; the writer names it as a string and
 * has one.
 */
package pearson.results;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * Writes files as ISO-8859-1 and reads them as ISO-8859-1.
 */
public final class EncodedFileFactory implements FileAccess {
    private static final Logger logger = Logger.getLogger(EncodedFileFactory.class);

    @Override
    @SneakyThrows
    public final Writer getFileWriter(File file) {
        Writer w;

        try {
            w = new BufferedWriter(new OutputStreamWriter(
                new BufferedOutputStream(new FileOutputStream(file)), "ISO-8859-1"));
        } catch (UnsupportedEncodingException ex) {
            logger.error("Encoding ISO-8859-1 was supported on this system "
                + "but could not be set on output," + "using default system encoding", ex);

            // If the charset name is rejected, the writer falls back to the platform default
            // encoding rather than failing, so its bytes may not match what getFileReader decodes.
            w = new BufferedWriter(new OutputStreamWriter(
                new BufferedOutputStream(new FileOutputStream(file))));
        }
        return w;
    }

    @Override
    public final Reader getFileReader(File file) throws FileNotFoundException
    {
        return new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.ISO_8859_1));
    }
}
