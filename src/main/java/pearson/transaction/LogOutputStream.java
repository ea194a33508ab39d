/*
 * Writes one session of a transaction log at the file's current pointer. The constructor writes a
 * header and moves past it; each write appends bytes and feeds them into a running SHA-1 digest.
 * commit records how far the data reaches and rewrites the header in place with that length, an
 * incremented count and a digest snapshot, then returns to the end. LogInputStream reads this
 * layout back. flush forces content to the device, and close only detaches the file.
 */
package pearson.transaction;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Output stream that writes transaction-log entries to a log file.
 * 
 */
final class LogOutputStream extends OutputStream
{
  /**
   * The committed length is measured from headerOffset and includes the header. It and the count
   * are what writeHeader stores.
   */
  private int commitCount;
  private long committedLength;
  private final int headerLength;
  private final long headerOffset;
  @SuppressWarnings("hiding")
  private RandomAccessFile file;

  private final ByteArrayOutputStream headerBuffer =
                                                   new ByteArrayOutputStream();
  private final DataOutputStream headerStream = new DataOutputStream(headerBuffer);

  private MessageDigest digest;
  private FileChannel channel;

  /**
   * Creates a new stream for a transaction log.
   * 
   * @param log
   *          Log to decorate.
   * 
   * @throws IOException
   *           If the header cannot be written.
   */
  LogOutputStream(final RandomAccessFile log)
    throws IOException
  {
    super();

    if (log == null)
    {
      throw new NullPointerException("Null: log");
    }

    file = log;
    channel = file.getChannel();

    try
    {
      digest = MessageDigest.getInstance("SHA-1");
    }
    catch (final NoSuchAlgorithmException nsae)
    {
      throw new IOException(
                            "Digest algorithm not supported: \"" + "SHA-1" +
                                "\"");
    }

    // Marker, digest, then an 8-byte long (written as 4 + 4) and a 4-byte int.
    headerLength =
                 LogInputStream.HEADER.length + digest.getDigestLength() + 4 +
                     4 + 4;
    headerOffset = file.getFilePointer();
    // Starting at the header length with a count of zero, an uncommitted session reads back as
    // holding no entries.
    committedLength = headerLength;
    writeHeader();
    // Data begins right after the reserved header.
    file.seek(headerOffset + committedLength);
  }

  private void ensureOpen()
  {
    if (file == null)
    {
      throw new IllegalStateException("Stream closed");
    }
  }

  /* (non-Javadoc)
   * @see java.io.OutputStream#close()
   */
  @Override
  public final void close()
  {
    file = null;
  }

  public final void commit()
    throws IOException
  {
    // Example: headerOffset 0, a header of H bytes and 120 data bytes written give H + 120.
    committedLength = file.getFilePointer() - headerOffset;
    commitCount++;
    writeHeader();
  }

  /* (non-Javadoc)
   * @see java.io.OutputStream#flush()
   */
  @Override
  public final void flush()
    throws IOException
  {
    // force(false) syncs file content but not metadata; it does not check whether the stream is
    // open.
    channel.force(false);
  }

  @Override
  public final void write(final int b)
    throws IOException
  {
    ensureOpen();
    file.writeByte(b);
    // Every byte written enters the digest, so each header covers all data since the constructor.
    digest.update((byte) b);
  }

  @Override
  public final void write(final byte[] b, final int off, final int len)
    throws IOException
  {
    ensureOpen();

    if (b == null)
    {
      throw new NullPointerException("Null: b");
    }
    else if (off < 0 || off > b.length || len < 0 || off + len > b.length ||
             off + len < 0)
    {
      throw new IndexOutOfBoundsException(
                                          "offset = " + off + "; count = " + len +
                                              "; b.length = " + b.length);
    }

    if (len > 0)
    {
      file.write(b, off, len);
      digest.update(b, off, len);
    }
  }

  private void writeHeader()
    throws IOException
  {
    final MessageDigest snapshot;

    try
    {
      // Cloning lets the header take the digest so far while the running digest continues.
      snapshot = (MessageDigest) digest.clone();
    }
    catch (final CloneNotSupportedException cnse)
    {
      throw new IOException("Clone not supported by " + "\"" + "SHA-1" +
                            "\" implementation");
    }

    // The current end is remembered so writing resumes there after the header is rewritten.
    final long logEnd = file.getFilePointer();

    headerBuffer.reset();
    //
    // The header records the committed length, the commit count and the
    // digest of the data written so far.
    //

    headerStream.write(LogInputStream.HEADER);
    headerStream.writeLong(committedLength);
    headerStream.writeInt(commitCount);
    headerStream.write(snapshot.digest());
    headerStream.flush();

    byte[] actualHeader;

    // A header of a different size than the reserved space would overwrite data or leave a gap.
    if ((actualHeader = headerBuffer.toByteArray()).length != headerLength)
    {
      throw new RuntimeException("Bad header length: expected " +
                                 headerLength + "; actual " +
                                 actualHeader.length);
    }

    file.seek(headerOffset);
    file.write(headerBuffer.toByteArray());
    file.seek(logEnd);
  }
}
