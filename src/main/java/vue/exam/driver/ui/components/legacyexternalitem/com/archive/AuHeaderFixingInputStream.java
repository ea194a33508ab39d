package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response file so a malformed .au response header is "fixed" using data from the on-disk file.
 */
public class AuHeaderFixingInputStream extends InputStream
{
    /**
     * The magic number expected in an .au header.
     */
    public static final int AU_MAGIC_NUMBER = 0x2E736E64;

    /**
     * No response data present.
     */
    public static final int NO_DATA_LENGTH = 0;
    
    /**
     * A flag value used to indicate the length of the data portion of an .au file has not been determined.
     */
    public static final int UNKOWN_DATA_LENGTH = -1;
    
    /**
     * Represents the "empty" header; pulled out into its own constant for clarity.
     */
    private static final byte[] EMPTY_HEADER = {};

    /**
     * Flag indicating whether or not we determined that the wrapped response was actually an au response; only
     * set if we are able to determine this.
     */
    private final boolean auFile;

    /**
     * Fixed header of the remapped response.
     */
    private final byte[] header;

    /**
     * The number of bytes in the {@link #header}.
     */
    private final int headerLength;

    /**
     * Stream to read the response file when we hit the end of the fixed header.
     */
    private final FileInputStream fileStream;

    /**
     * The current read position in the input stream.
     */
    private int position;

    /**
     * Create a stream to wrap the response resides in the given file.
     * 
     * @param sourceFile
     *            - the original response file to wrap, cannot be null.
     * @throws IOException
     *             - if there is an error reading the response from disk.
     */
    public AuHeaderFixingInputStream(File sourceFile) throws IOException
    {
        // The file stream opens here and stays open for reads until close().
        Validator.requireNonNull("sourceFile", sourceFile);
        fileStream = new FileInputStream(sourceFile);

        // The size comes from the channel, so it reflects the on-disk length before any bytes are
        // consumed.
        long fileSize = fileStream.getChannel().size();
        
        // Too small to hold an au header
        if (fileSize < 12)
        {
            header = EMPTY_HEADER;
            
            headerLength = NO_DATA_LENGTH;
        }
        else
        {
            header = new byte[12];
    
            // fileStream may not read all len bytes at once, so we need to capture the returned value
            // so we know for certain how much should be replayed from the header.
            headerLength = fileStream.read(header);
        }
        
        Validator.requireNonNull("header", header);
        // The empty header fails the length test, so files under 12 bytes are never treated as au.
        auFile = header.length >= 4
            && (new DataInputStream(new ByteArrayInputStream(header)).readInt() == AU_MAGIC_NUMBER);
        if (auFile)
        {
            // Runs before any read, so callers only ever see the corrected size field.
            fixUpAuHeader(fileSize, header);
        }
    }

    /** {@inheritDoc InputStream#available} */
    @Override
    public int available() throws IOException
    {
        // Counts only bytes left in the file, not header bytes still buffered.
        return fileStream.available();
    }

    /** {@inheritDoc InputStream#close} */
    @Override
    public void close() throws IOException
    {
        // Only the wrapped file stream holds a resource; super.close() does nothing further.
        super.close();
        fileStream.close();
    }

    /**
     * @return the .au file flag determined by reading part of the response header
     */
    public boolean isAuFile()
    {
        return this.auFile;
    }

    /** {@inheritDoc InputStream#read} */
    @Override
    public int read() throws IOException
    {
        if (position < headerLength)
        {
            // Masking with 0xFF returns 0..255 so a high-bit byte is not mistaken for end of
            // stream (-1).
            return header[position++] & '\u00FF';
        }
        // After the buffered header, reads continue from the file at offset headerLength, since
        // those bytes were already consumed.
        return fileStream.read();
    }

    /**
     * Rewrites the data size field of the given au header to the file length minus the data offset, or to
     * {@link #UNKOWN_DATA_LENGTH} if the file length does not fit in an int.
     * 
     * @param fileLength
     *            - the length of the au response file.
     * @param headerBytes
     *            - the header of the au response file.
     * @throws IOException
     */
    private static void fixUpAuHeader(long fileLength, byte[] headerBytes) throws IOException
    {
        Validator.requireNonNull("header", headerBytes);
        // Callers must pass the true file length; the 12-byte minimum covers the three header ints
        // read below.
        if (fileLength < 12)
        {
            throw new IllegalArgumentException(String.format("Require at least 12 bytes from the header buffer, found only %d.",headerBytes.length));
        }
        if (fileLength < headerBytes.length)
        {
            throw new IllegalArgumentException(String.format("Cannot have a file size [%d] smaller than part of its own header file [%d]", fileLength, headerBytes.length));
        }
        
        DataInputStream headerDataStream = 
            new DataInputStream(new ByteArrayInputStream(headerBytes));
        int magic = headerDataStream.readInt();
        if (AU_MAGIC_NUMBER != magic)
        {
            throw new IllegalArgumentException("Attempting to rectify AU header on non-au file");
        }
        
        int dataOffset = headerDataStream.readInt();
        // An au data offset below 24 would sit inside the fixed header, so it is rejected.
        if (dataOffset < 24)
        {
            throw new IllegalArgumentException(String.format("Minimum valid au data offset is 24, found %d", dataOffset));
        }
        int dataSize = headerDataStream.readInt();
        
        int remappedDataSize;
        // Lengths beyond int range cannot be stored in the 32-bit size field, so the
        // unknown-length marker is used.
        if (fileLength > Integer.MAX_VALUE)
        {
                remappedDataSize = UNKOWN_DATA_LENGTH; 
        }
        else
        {
                // Example: a 1,024-byte file with offset 24 gets a data size of 1,000.
                remappedDataSize = (int) fileLength - dataOffset;
        }
        
        // The header array is only changed when the stored size differs, and then only bytes 8-11.
        if (remappedDataSize != dataSize)
        {
            ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(tmpStream);
            // DataOutputStream writes big-endian, matching how the size was read above.
            dataOutputStream.writeInt(remappedDataSize);
            dataOutputStream.close();
            
            // Overwrite the data size field (bytes 8-11) of the header.
            byte[] dataSizeBytes = tmpStream.toByteArray();
            System.arraycopy(dataSizeBytes, 0, headerBytes, 8, dataSizeBytes.length);
        }
    }
}
