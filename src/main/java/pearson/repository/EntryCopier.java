/*
 * Copies the full content of one repository entry into another by streaming bytes from the
 * source's input stream to the destination's output stream. Failures in getting either stream, or
 * during the copy, are wrapped in a RepositoryException that names the entries. isCopied reports
 * every non-null entry as copied.
 */
package pearson.repository;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EntryCopier implements EntryCopier2
{
    @Override
    public void copy(RepositoryEntry src, RepositoryEntry dst)
    {
        if (src == null)
        {
            throw new IllegalArgumentException("Null: src.");
        }

        if (dst == null)
        {
            throw new IllegalArgumentException("Null: dst.");
        }

        final InputStream inputStream;

        try
        {
            inputStream = src.getInputStream();
        }
        catch (Exception e)
        {
            throw new RepositoryException(
                    "Failed to get input stream for source entry. " + src, e);
        }

        final OutputStream outputStream;

        try
        {
            outputStream = dst.getOutputStream();
        }
        catch (Exception e)
        {
            throw new RepositoryException(
                    "Failed to get output stream for desination entry. " + dst,
                    e);
        }

        try
        {
            // Bytes move in chunks of up to 8192, and each write passes only the count just read,
            // so a final chunk of 100 bytes writes exactly 100.
            final byte[] buffer = new byte[8192];
            int read = inputStream.read(buffer);

            // The loop ends once read returns no bytes, such as -1 at end of stream.
            while (read > 0)
            {
                outputStream.write(buffer, 0, read);
                read = inputStream.read(buffer);
            }

            // Closing inside the try lets a failure on close surface as a RepositoryException,
            // whereas the close in finally ignores errors.
            outputStream.close();
        }
        catch (Exception e)
        {
            throw new RepositoryException(
                    "Entry copy failed. src=" + src + ", dst=" + dst, e);
        }
        finally
        {
            // Both streams are closed even when copying fails, and close errors are swallowed so
            // they cannot replace the exception thrown above.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    // ignore.
                }
            }

            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    // ignore.
                }
            }
        }
    }

    @Override
    public boolean isCopied(RepositoryEntry entry)
    {
        if (entry == null)
        {
            throw new IllegalArgumentException("Null: entry.");
        }

        // No check is made beyond the null test.
        return true;
    }
}
