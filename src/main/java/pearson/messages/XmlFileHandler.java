package pearson.messages;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.log4j.Logger;

import pearson.buffers.Formatter;
import pearson.buffers.TemplateFormatter;
import pearson.buffers.TemplateType;

/**
 * Writes messages into one XML file. The footer is always kept at the end, so the file stays
 * well-formed after every write.
 */
public class XmlFileHandler implements MessageHandler {

    private static final String NEWLINE = System.getProperty("line.separator");

    private static final String HEADER =
        "<?xml version=\"1.0\"?>" + NEWLINE
            + "<geck>" + NEWLINE
            + "     <messages>" + NEWLINE;

    private static final String FOOTER =
        NEWLINE + "    </messages>" + NEWLINE
            + "</geck>";

    /**
     * The Formatter capable of turning arbitrary Message objects into text.
     */
    private Formatter<Message> messages;

    private Formatter<ParseMessage> parseMessages;
    
    /**
     * Offset just past the header, where the first message is written.
     */
    private long headerEnd;

    private static final Logger LOG = Logger.getLogger(XmlFileHandler.class);

    private String outputFilePath;
    
    private RandomAccessFile file;

    private MessageDispatcher dispatcher;
    
    /**
     * The formatters get their own dispatcher, separate from whichever dispatcher feeds this
     * handler.
     */
    public XmlFileHandler(final String outputFilePath) {
        if (outputFilePath == null) {
            throw new IllegalArgumentException("Null: outputFilePath");
        }
        this.outputFilePath = outputFilePath;

        dispatcher = new MessageDispatcher();
        messages = new TemplateFormatter<Message>(TemplateType.MESSAGE, dispatcher);
        parseMessages = new TemplateFormatter<ParseMessage>(TemplateType.PARSE_MESSAGE, dispatcher);
    }

    /**
     * Called by the garbage collector on an object when garbage collection
     * determines that there are no more references to the object. This will
     * close the output stream.
     * 
     * @throws Throwable
     *             This if {@link Object#finalize()} throws it.
     */
    @Override
    protected void finalize() throws Throwable {
        // If no message was ever written, file is null, and this throws NullPointerException.
        try {
            file.close();
        } catch (IOException ioex) {
            LOG.error("Could not close file ["
                + outputFilePath
                + "] due to: "
                + ioex.getMessage());
        }
        super.finalize();
      }
    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(final Message message) {
    	
        if (message == null) {
            throw new IllegalArgumentException("Null: message");
        }
        // DEBUG and TRACE messages never open or touch the file, so a run with only those creates
        // no file.
        if (!isIgnored(message)) {
            if (file == null) {
                openFile();
            }
            writeXml(messages.format(message));
        }
    }
    
    /**
     * Closes the file, then rethrows as unchecked. The file field stays non-null, so a later write
     * fails on a closed file.
     */
    private void handleException(final Exception exception) {
        try {
            file.close();
        }
        catch (IOException e) {
            String message =
                "Exception ["
                    + e.getMessage()
                    + "] raised while handling exception ["
                    + exception.getMessage()
                    + "]";
            LOG.error(message);
            throw new RuntimeException(message);
        }
        LOG.error(exception);
        throw new RuntimeException(exception);
    }

    private static boolean isIgnored(final Message message) {
        final Priority priority = message.getPriority();
        boolean ignored = false;
        
        if (Priority.DEBUG.equals(priority) || Priority.TRACE.equals(priority)) {
            ignored = true;
        }
        
        return ignored;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handle(final ParseMessage message) {
    	
        if (message == null) {
            throw new IllegalArgumentException("Null: parseMessage");
        }
        if (!isIgnored(message)) {
            if (file == null) {
                openFile();
            }
            writeXml(parseMessages.format(message));
        }
    }
    
    private void openFile() {
        
        RandomAccessFile f = null;
        try {
            // Mode "rw" does not truncate, so an existing file is emptied first.
            f = new RandomAccessFile(outputFilePath, "rw");
            f.setLength(0);
            f.writeBytes(HEADER);
            headerEnd = f.getFilePointer();
            f.writeBytes(FOOTER);
            // Positions the pointer at the start of the footer, so the first message overwrites
            // it.
            f.seek(headerEnd);
        }
        catch (IOException e) {
            LOG.error(e);
            throw new RuntimeException(e);
        }

        file = f;
    }
    
    /**
     * Writes the XML over the current footer, rewrites the footer and moves
     * back to its start so the next message lands before it.
     */
    private void writeXml(final StringBuilder xml) {
        try {
            file.write(xml.append(FOOTER).toString().getBytes("UTF-8"));
            // Moving back by the footer length is exact only because the footer is ASCII, one byte
            // per char in UTF-8.
            file.seek(file.length() - FOOTER.length());
        }
        catch (IOException e) {
            handleException(e);
        }
    }
}
