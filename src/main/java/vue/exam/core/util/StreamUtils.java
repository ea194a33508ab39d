/*
 * Copies bytes between channels, streams and files through NIO channels. copyStream wraps both
 * streams as channels and hands them to fastChannelCopy. copyStreamToFile and copyFile open
 * buffered file streams around that and close them in finally blocks.
 */
package vue.exam.core.util;

import com.dorlera.util.Validator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * <code>StreamUtils</code> offers convenience methods for copying
 * streams, channels and files.
 */
public final class StreamUtils {
    /**
     * Private constructor prevents instantiation from external callers.
     */
    private StreamUtils() {
        super();
    }

    public static void fastChannelCopy(final ReadableByteChannel src, final WritableByteChannel dest) throws IOException {
        final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        // compact keeps any bytes a partial write left behind, so nothing is lost before the next
        // read appends after them.
        while (src.read(buffer) != -1) {
            buffer.flip();
            dest.write(buffer);
            buffer.compact();
        }
        // After end of input the buffer may still hold unwritten bytes. This loop drains them,
        // since one write need not take all of them.
        buffer.flip();
        while (buffer.hasRemaining()) {
            dest.write(buffer);
        }
    }

    public static void copyStream(InputStream src, OutputStream dest) throws IOException {
        final ReadableByteChannel srcChannel = Channels.newChannel(src);
        final WritableByteChannel destChannel = Channels.newChannel(dest);
        fastChannelCopy(srcChannel, destChannel);
        // Closing a channel from Channels.newChannel also closes the stream it wraps, so src and
        // dest are closed here.
        srcChannel.close();
        destChannel.close();
    }

    public static void copyStreamToFile(InputStream src, File dest) throws IOException {
        final OutputStream dp = new BufferedOutputStream(new FileOutputStream(dest));
        try {
            copyStream(src, dp);
        } finally {
            dp.close();
        }
    }

    public static void copyFile(File source, File destination) throws IOException {
        Validator.requireNonNull("source", source);
        Validator.requireNonNull("destination", destination);

        final InputStream sp = new BufferedInputStream(new FileInputStream(source));
        try {
            // The output is opened inside the outer try, so the input is closed even if the
            // destination cannot be created.
            final OutputStream dp = new BufferedOutputStream(new FileOutputStream(destination));
            try {
                copyStream(sp, dp);
            } finally {
                dp.close();
            }
        } finally {
            sp.close();
        }
    }
}
