/*
 * Encrypts data written to it and passes it to a SafeOutputStream wrapped around the given stream.
 * The first 21 bytes written must be header text that parses with the pattern "#+yyyy/MM/dd
 * HH:mm:ss"; they are held back, then written encrypted with one of three fixed ciphers, and the
 * parsed timestamp keys a new BlockScrambler for everything after. Later bytes are gathered into
 * one block and encrypted a whole block at a time, and close pads a partial last block with zeros.
 */
package pearson.R;

import com.dorlera.util.Date;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/** Encrypts data as it is written and sends the encrypted data
 *  to an underlying OutputStream.  Calling flush() continues to
 *  write to the stream.  Calling close() both flushes and
 *  closes the underlying stream.
 * 
 */
public final class EncryptingOutputStream extends FilterOutputStream {
   /*package*/ static final BlockScrambler[] ciphers;
   
   static {
      try {
         // All three fixed ciphers use block size 7, which divides the 21 header bytes into
         // exactly three blocks.
         ciphers = 
            new BlockScrambler[] {
               new BlockScrambler(7, 9, 51),
               new BlockScrambler(7, 13, 66),
               new BlockScrambler(7, 27, 146)
            };
      }
      catch (KeyException ex) {
         throw new RuntimeException(
                      "Initialization failed: " + ex.getMessage());
      }
   }

   private StringBuilder         header = new StringBuilder();
   private boolean               headerWritten;
   private Date                  timestamp;
   private BlockScrambler        cipher;
   private byte[]                buffer;
   private int                   bufferLength;
   private byte[]                outBuffer;
   
   public EncryptingOutputStream(OutputStream out) {
      super(new SafeOutputStream(out));
   }
   
   private void ensureOpen() throws IOException {
      if (out == null)
         throw new IOException("Stream closed.");
   }
   
   @Override
   public final synchronized void close() throws IOException {
      // Closing an already closed stream returns quietly.
      if (out == null)
         return;
      // A partial block is encrypted whole; its unused tail is zero from the allocation or the
      // last Arrays.fill.
      if (bufferLength > 0)
         encryptBuffer();
      out.flush();
      out.close();
      out = null;
   }

   private void encryptBuffer() throws IOException {
      cipher.encryptBlocks(buffer, 0, outBuffer, 0, buffer.length);
      out.write(outBuffer);
      // Clearing the buffer supplies the zeros that pad a final partial block, which
      // DecryptingInputStream then trims.
      Arrays.fill(buffer, (byte) 0);
      bufferLength = 0;
   }

   @Override
   public final synchronized void flush() throws IOException {
      ensureOpen();
      // A partial block stays buffered, so the output written so far can trail the input by up to
      // one block.
      if (buffer != null && bufferLength == buffer.length)
         encryptBuffer();
      out.flush();
   }

   @Override
   public final synchronized void write(int b) throws IOException {
      ensureOpen();
      if (headerWritten) {
         if (bufferLength == buffer.length)
            encryptBuffer();
         buffer[bufferLength++] = (byte) b;
      }
      else {
         // 
         // Still in prolog phase.
         // 
         if (timestamp == null) {
            // 
            // Read timestamp text bytes.
            // 
            header.append((char) b);
            if (header.length() >= 21) {
               // The 21st byte completes the header and is not written as data.
               if (header.length() == 21) {
                  try {
                     timestamp = Date.parse(
                                    header.toString(), 
                                    new SimpleDateFormat("#+yyyy/MM/dd HH:mm:ss"));
                  }
                  catch (ParseException ex) {
                     throw (IOException) new IOException(
                                  "Unrecognizable signature: \""
                                     + header
                                     + "\".").initCause(ex);
                  }
                  catch (Exception ex) {
                     throw (IOException) new IOException("Error processing signature.")
                              .initCause(ex);
                  }
               }
               else
                  throw new IOException("Unrecognizable signature: \"" + header + "\".");
            }
            else
               return;
         }
         // Fall through to complete this write (and further writes).
         int selected = (int) Math.rint(Math.random()*(ciphers.length-1));
         cipher = ciphers[selected];
         out.write(cipher.encrypt(header.toString().getBytes()));
         // The fixed cipher covers only the header; the data cipher comes from the timestamp,
         // which the reader recovers by decrypting that header.
         cipher = new BlockScrambler(timestamp);
         int blockSize = cipher.getBlockSize();
         buffer = new byte[blockSize];
         outBuffer = new byte[blockSize];
         headerWritten = true;
      }
   }
}
