/*
 * Reads back what EncryptingOutputStream produced, taking its input through a Base64InputStream
 * that wraps the given stream. The first 21 bytes are decrypted with each fixed cipher in
 * EncryptingOutputStream.ciphers in turn until one yields text that parses as a timestamp. That
 * header text is returned first, character by character, and the timestamp then keys a
 * BlockScrambler that decrypts the rest one block at a time. One byte is read ahead of each block
 * so the final block can be recognised and its trailing zero bytes dropped.
 */
package pearson.R;

import com.dorlera.util.Date;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/** Reads input that has been encrypted using an EncryptingOutputStream. **/
public final class DecryptingInputStream extends FilterInputStream {
   private int                   pushedBack = -1;
   private boolean               atStart    = true;
   private boolean               firstBlock = true;
   /**
    * Count of valid bytes in outBlock; it is below the block size only for a final block whose
    * trailing zeros were cut.
    */
   private int                   blockLimit;
   private BlockScrambler        cipher;
   /**
    * Set once a read returns less than it asked for, after which no more input is requested.
    */
   private boolean               eof;
   /**
    * Holds one block plus a look-ahead byte that is carried into the next round.
    */
   private byte[]                inBlock;
   private int                   blockPos;
   private byte[]                outBlock;
   private String                header;
   private int                   headerPos;
   private Date                  timestamp;
   private boolean               headerFound;
   
   public DecryptingInputStream(InputStream in) {
      super(new Base64InputStream(in));
   }
   
   private void ensureOpen() throws IOException {
      if (in == null)
         throw new IOException("Stream closed.");
   }
   
   @Override
   public final synchronized int available() throws IOException {
      ensureOpen();
      int result = in.available();
      // Before the header is found, reports 21 only when that many bytes are ready, the amount
      // readHeader needs; afterwards it counts the header left plus whole blocks, e.g. 16 ready
      // bytes with block size 7 add 14.
      if (headerFound)
         return headerRemaining() 
                   +   ((result / cipher.getBlockSize()) 
                           * cipher.getBlockSize());
      else
         if (result >= 21)
            return 21;
         else
            return 0;
   }
   
   private int headerRemaining() {
      // Before the header is read, the full header length of 21 is reported.
      return headerFound ? 
               ( header.length() - headerPos ) 
             : 
               21;
   }
   
   private synchronized void readHeader() throws IOException {
      byte[] buffer = new byte[21];
      // A single read must deliver all 21 bytes; a shorter read is treated as input that is not
      // encrypted.
      if (in.read(buffer) < buffer.length)
         throw new EOFException("Input stream is not properly encrypted.");
      SimpleDateFormat fmt = new SimpleDateFormat("#+yyyy/MM/dd HH:mm:ss");
      // A wrong cipher yields text that fails to parse, and the loop moves on to the next one.
      for (int i = 0, len = EncryptingOutputStream.ciphers.length; i < len; i++) {
         try {
            String decoded = 
               new String(EncryptingOutputStream.ciphers[i].decrypt(buffer));
            timestamp = Date.parse(decoded, fmt);
            header = decoded;
            headerFound = true;
            break;
         }
         catch (ParseException ex) {
            // Try again.
         }
      }
      if (timestamp == null)
         throw new IOException("Input not Haze.");

      // The data cipher is keyed by the recovered timestamp, the same way the writer builds it.
      cipher = new BlockScrambler(timestamp);
      inBlock = new byte[cipher.getBlockSize()+1];
      outBlock = new byte[cipher.getBlockSize()];
   }
   
   @Override
   public final synchronized void mark(int readlimit) {
      // No marks, only forward progress.
   }
   
   @Override
   public final boolean markSupported() {
      return false;
   }

   @Override
   public final synchronized int read() throws IOException {
      ensureOpen();
      atStart = false;
      int result;
      // 
      // Hunt for usable input.
      // 
      if (!headerFound)
         readHeader();
      // Header characters are always returned before any decrypted data.
      if (headerRemaining() > 0)
         result = header.charAt(headerPos++);
      else {
         if (pushedBack >= 0) {
            result = pushedBack;
            pushedBack = -1;
         }
         else {
            if (blockPos < blockLimit)
               result = outBlock[blockPos++] & 0xFF;
            else
               if (eof)
                  result = -1;
               else {
                  boolean tooFew;
                  if (firstBlock) {
                     firstBlock = false;
                     // The first read asks for a block plus the look-ahead byte: fewer than a
                     // block leaves nothing to decrypt, and fewer than a block plus one means no
                     // more input follows.
                     int size = in.read(inBlock);
                     tooFew = size < outBlock.length; 
                     eof = size < inBlock.length;
                  }
                  else {
                     // Moves the look-ahead byte to the front and reads one block's worth after
                     // it; with block size 7 and a read returning -1, max(0, -1) + 1 = 1 < 7, so
                     // the lone byte is not decrypted.
                     inBlock[0] = inBlock[outBlock.length];
                     int size = in.read(inBlock, 1, outBlock.length);
                     tooFew = (Math.max(0, size)+1) < outBlock.length;
                     eof = size < outBlock.length;
                  }
                  if (tooFew)
                     blockLimit = 0;
                  else {
                     cipher.decryptBlocks(inBlock, 0, outBlock, 0, outBlock.length);
                     blockLimit = outBlock.length;
                     blockPos = 0;
                     if (eof)
                        for (int i = outBlock.length-1; i >= 0 && outBlock[i] == 0; i--)
                           blockLimit--;
                  }
                  if (blockPos < blockLimit)
                     result = outBlock[blockPos++] & 0xFF;
                  else
                     result = -1;
               }
         }
      }
      
      return result;
   }
   
   @Override
   public final synchronized int read(byte[] b, int off, int len)
                throws IOException {
      ensureOpen();
      if (b == null)
          throw new NullPointerException();
      if ((off < 0) || (len < 0) || (off+len < 0) || (b.length < off+len))
         throw new IndexOutOfBoundsException(
                      String.format(
                         "Defective range: size = %d, offset = %d, length = %d.",
                         Integer.valueOf(b.length),
                         Integer.valueOf(off),
                         Integer.valueOf(len)));

      atStart = false;
      if (len == 0)
         return 0;
      // Delegates to the single-byte read so that header output, block refills and padding
      // trimming happen in one place; -1 is returned only when the first byte is already past the
      // end.
      int c = read();
      if (c < 0)
         return c;
      int total = 0;
      b[off+total++] = (byte) c;
      while ((total < len) && ((c = read()) >= 0))
         b[off+total++] = (byte) c;
      return total;
   }
   
   @Override
   public final synchronized void reset() throws IOException {
      ensureOpen();
      // 
      // Can't reset this stream.
      // 
   }
   
   @Override
   public final synchronized long skip(long length) throws IOException {
      ensureOpen();
      atStart = false;
      long total = 0;
      // Skips by reading decrypted bytes one at a time and may return less than length at end of
      // input.
      while ((total < length) && (read() >= 0))
         total++;
      return total;
   }
}
