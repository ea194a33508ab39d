/*
 * Reads one session of a transaction log from a RandomAccessFile that is already open. The
 * constructor checks a fixed marker, then reads the session length, the transaction count and an
 * SHA-1 digest, and leaves the file at the first data byte. The read and skip methods stop at the
 * session end and feed every byte they return into a running digest. The caller calls
 * transactionAccepted after each entry it decodes, so the stream keeps the last good offset and
 * digest. truncateAndClose rewrites the header to cover only accepted entries, while close checks
 * the digest when the whole session was read.
 */
package pearson.transaction;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import lombok.SneakyThrows;

/**
 * Input stream that feeds transaction-log entries to a 
 * {@link TransactionLog2}.
 * 
 */
final class LogInputStream extends InputStream
{
  /**
   * Marker that must open every session header; LogOutputStream writes the same array.
   */
  static final byte[] HEADER = {
    (byte) 0x52, (byte) 0xAD, (byte) 0x44, (byte) 0xBB, (byte) 0x4C,
    (byte) 0xB3, (byte) 0x30, (byte) 0xCF, (byte) 0x39, (byte) 0xC6,
    (byte) 0x32, (byte) 0xCD, (byte) 0x37, (byte) 0xC8, (byte) 0x37,
    (byte) 0xC8, (byte) 0x34, (byte) 0xCB};

  /**
   * State as of the last accepted transaction: how many there were, the digest of the bytes read
   * up to it, and its offset from headerStart. truncateAndClose writes these three into the
   * replacement header.
   */
  private int acceptedCount;
  private byte[] acceptedDigest;
  private long acceptedPosition;
  @SuppressWarnings("hiding")
  private RandomAccessFile file;

  /**
   * Digest stored in the header; close compares it with the running digest.
   */
  private final byte[] expectedDigest;
  /**
   * Absolute file offset where the session ends. For example, a header at 100 with a stored length
   * of 500 gives 600.
   */
  private final long endPosition;
  private final long headerStart;
  private final MessageDigest digest;
  private final int transactionCount;

  /**
   * Offset of the next byte from headerStart, so it counts the header bytes too. It starts just
   * past the header.
   */
  private long position;
  private byte[] skipBuffer;

  /**
   * Creates a new stream that wraps a transaction log, which has already been
   * opened.
   * 
   * @param log
   *          Log to wrap.
   */
  @SneakyThrows
  LogInputStream(final RandomAccessFile log)
  {
    super();

    if (log == null)
    {
      throw new NullPointerException("Null: log");
    }

    try
    {
      digest = MessageDigest.getInstance("SHA-1");
    }
    catch (final NoSuchAlgorithmException nsae)
    {
      throw new IOException(
                            "Digest algorithm not supported: \"" + "SHA-1");
    }

    headerStart = log.getFilePointer();

    final byte[] header = new byte[HEADER.length];

    log.readFully(header);

    if (!Arrays.equals(HEADER, header))
    {
      throw new IOException("No session header at " + headerStart);
    }

    // The stored length is measured from headerStart and includes the header, matching how
    // LogOutputStream counts its committed length.
    final long sessionLength = log.readLong();

    transactionCount = log.readInt();
    expectedDigest = new byte[digest.getDigestLength()];
    log.readFully(expectedDigest);
    // Digest of zero data bytes, so a truncation before any entry is accepted stores the
    // empty-data digest.
    acceptedDigest = snapshotDigest();
    acceptedPosition = log.getFilePointer() - headerStart;
    position = acceptedPosition;
    endPosition = headerStart + sessionLength;
    file = log;
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#available()
   */
  @Override
  public final int available()
  {
    ensureOpen();

    // Example: headerStart 100, session length 500 and position 60 leave 600 - 160 = 440 bytes.
    // Larger results are capped at Integer.MAX_VALUE.
    final long result = endPosition - (headerStart + position);

    return (result > Integer.MAX_VALUE) ? Integer.MAX_VALUE : (int) result;
  }

  private void ensureOpen()
  {
    if (file == null)
    {
      throw new IllegalStateException("Stream closed");
    }
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#close()
   */
  @Override
  public final void close()
    throws IOException
  {
    if (file != null)
    {
      // The stream counts as closed even if the digest check below throws, because file is cleared
      // first.
      final long filePosition = file.getFilePointer();

      file = null;

      //
      // Validate the entire log if it was fully read.
      //
      if (filePosition >= endPosition)
      {
        final byte[] readDigest = digest.digest();

        if (!Arrays.equals(expectedDigest, readDigest))
        {
          throw new StreamCorruptedException();
        }
      }
    }
  }

  private byte[] snapshotDigest()
  {
    try
    {
      // The clone is finished while the running digest keeps accumulating, since digest() resets
      // only the clone.
      return ((MessageDigest) digest.clone()).digest();
    }
    catch (final CloneNotSupportedException cnse)
    {
      throw new RuntimeException("Clone not supported by " + "\"" + "SHA-1" +
                                 "\" implementation");
    }
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#read()
   */
  @Override
  public final int read()
    throws IOException
  {
    ensureOpen();

    int result = -1;

    // Returns -1 at the session end even when the file holds more bytes after it.
    if (file.getFilePointer() < endPosition)
    {
      result = file.read();

      if (result < 0)
      {
        throw new IOException("Unexpected EOF");
      }

      digest.update((byte) result);
      position++;
    }

    return result;
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#read(byte[], int, int)
   */
  @Override
  public final int read(final byte[] b, final int off, final int len)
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

    int result = 0;

    if (len > 0)
    {
      // The read is clamped to the bytes left in the session. At the end nothing is read and this
      // overload returns 0, not -1.
      final int readLength = Math.min(len, available());

      if (readLength > 0)
      {
        result = file.read(b, off, readLength);

        // A short read inside the session means the file is shorter than its header claims.
        if (result < readLength)
        {
          throw new IOException("Unexpected EOF: expected " + readLength +
              "; received " + result);
        }

        digest.update(b, off, readLength);
        position += readLength;
      }
    }

    return result;
  }

  /* (non-Javadoc)
   * @see java.io.InputStream#skip(long)
   */
  @Override
  public final long skip(final long l)
    throws IOException
  {
    if (l <= 0l)
    {
      return 0l;
    }

    if (skipBuffer == null)
    {
      // Scratch buffer of 2 KB, allocated on first use and reused by later skips.
      skipBuffer = new byte[2 * 1024];
    }

    int count;
    long toSkip;

    // Reads chunks until l bytes are consumed or read returns 0 at the session end. For example, l
    // = 5000 reads 2048, 2048, then 904.
    for (toSkip = l; toSkip > 0 &&
                     (count =
                            read(skipBuffer, 0,
                                 (int) Math.min(skipBuffer.length, toSkip))) > 0;
        toSkip -= count)
    {
      // read() already updates the digest and the position.
    }

    // Bytes actually skipped; this is less than l when the session ended first.
    final long result = l - toSkip;

    return result;
  }

  public final void transactionAccepted()
  {
    acceptedCount++;
    acceptedDigest = snapshotDigest();
    acceptedPosition = position;
  }

  @SneakyThrows
  public final int truncateAndClose()
  {
    ensureOpen();

    // Entries the header promised but that were never accepted. For example, a header count of 10
    // with 7 accepted gives 3 lost.
    final int lostCount = transactionCount - acceptedCount;

    //
    // Truncate invalid transactions.
    //
    if (lostCount > 0)
    {
      // Generate a new header.
      final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      final DataOutputStream out = new DataOutputStream(buffer);

      out.write(HEADER);
      out.writeLong(acceptedPosition);
      out.writeInt(acceptedCount);
      out.write(acceptedDigest);
      out.flush();

      final byte[] actualHeader = buffer.toByteArray();
      // The long length field takes 8 bytes, written here as 4 + 4, plus 4 bytes for the int
      // count.
      final int expectedLength =
                               HEADER.length + acceptedDigest.length + 4 +
                                   4 + 4;

      if (actualHeader.length != expectedLength)
      {
        throw new RuntimeException(
                                   "Bad header length: expected " +
                                   expectedLength + "; actual " +
                                   actualHeader.length);
      }

      // acceptedPosition includes the header and is relative to headerStart, so this is the
      // absolute end of the last accepted entry.
      final long length = headerStart + acceptedPosition;

      // Writes the new header in place, drops everything after the last accepted entry, and leaves
      // the pointer at the new end.
      file.seek(headerStart);
      file.write(actualHeader);
      file.setLength(length);
      file.seek(length);
    }

    //
    // Finally, close this stream.
    //
    close();

    // After a truncation the pointer is before the old endPosition, so close skips the digest
    // check. The return value is 0 when no entry was lost.
    return lostCount;
  }
}
