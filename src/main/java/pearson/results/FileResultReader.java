/*
 * Loads a result file into a ResultFile model and then writes the model back over the same file.
 * Files that XmdFileDetector does not report as plain are read through DecryptingInputStream and
 * rewritten through EncryptingOutputStream, so the file keeps its form; plain files use unwrapped
 * streams. Any failure while loading or rewriting surfaces as an IllegalStateException naming the
 * file's absolute path.
 */
package pearson.results;

import com.dorlera.util.Validator;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import pearson.R.DecryptingInputStream;
import pearson.R.EncryptingOutputStream;
import pearson.xmd.ResultFile;
import pearson.xmd.XmdFileDetector;

public class FileResultReader implements ResultReader
{
    /**
	 * @see pearson.results.ResultReader#read(java.io.File)
	 */
    @Override
    public ResultFile read(File file)
    {
        Validator.requireNonNull("file", file);

        // A missing file is rejected with IllegalArgumentException before any ResultFile is
        // created or any stream is opened.
        if (!file.exists())
        {
            throw new IllegalArgumentException("File not found: " + file.getAbsolutePath());
        }

        ResultFile resultFile = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try
        {
            resultFile = new ResultFile(file.getName());

            InputStream inputStream = new FileInputStream(file);
            if (!XmdFileDetector.isPlainFile(file))
            {
                inputStream = new DecryptingInputStream(inputStream);
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            resultFile.readFrom(reader);

            // The output is opened only after readFrom has finished, because FileOutputStream
            // truncates the same file it was just read from.
            if (!XmdFileDetector.isPlainFile(file))
            {
                writer = new BufferedWriter(new OutputStreamWriter(new EncryptingOutputStream(new BufferedOutputStream(
                        new FileOutputStream(file)))));
            }
            else
            {
                writer = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(file))));
            }
            resultFile.writeTo(writer);
            // Closing here flushes the buffered output while still inside the try; the finally
            // block closes it a second time, which BufferedWriter allows.
            writer.close();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Failed to read result file \"" + file.getAbsolutePath() + "\".", e);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    throw new RuntimeException("Failed to close result file reader.", e);
                }
            }
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    throw new RuntimeException("Failed to close result file writer.", e);
                }
            }

        }

        return resultFile;
    }
}
