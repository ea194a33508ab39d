/*
 * Moves essay text between a Swing text component and the clipboard in both HTML and plain-text
 * form. createTransferable exports the caret selection as raw text plus HTML. exportDone deletes
 * the current selection after a MOVE. importData replaces the selection with clipboard content,
 * preferring the HTML flavour when the constructor flag allows it and falling back to the plain
 * string flavour. canImport refuses drops, so only clipboard-style imports reach importData, and
 * createTransferable and importData require the component's document to be a RichTextDocument.
 */
package pearson.counter;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.im.InputContext;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * Transfer handler for an essay editor
 */
public final class EssayTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 1017319640316115922L;

	/**
     * The logger
     */
    private static final Category logger = Logger.getLogger(EssayTransferHandler.class);

    /**
     * An HTML data flavour
     */
    private static final DataFlavor htmlFlavor = new HtmlDataFlavor();

    /**
     * When false, importData ignores any HTML flavour on the clipboard and pastes only the plain
     * string flavour, dropping formatting.
     */
    private boolean htmlEnabled;

    public EssayTransferHandler(boolean enabled)
    {
        this.htmlEnabled = enabled;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.
     * TransferSupport)
     */
    @Override
    public final boolean canImport(final TransferSupport supp) {
        // Ignore drop events
        if (supp.isDrop()) {
            // Drag-and-drop is refused, so this handler only accepts clipboard-style imports such
            // as paste.
            return false;
        }

        // At least one of the data flavours has to be supported
        if (!(supp.isDataFlavorSupported(htmlFlavor) || supp.isDataFlavorSupported(DataFlavor.stringFlavor))) {
            // Neither the HTML flavour nor the plain string flavour is offered, so there is
            // nothing this handler could insert.
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
     */
    @Override
    protected final Transferable createTransferable(final JComponent c) {
        final JTextComponent textComp = (JTextComponent) c;

        int dot = textComp.getCaret().getDot();
        int mark = textComp.getCaret().getMark();
        // Dot and mark come in either order depending on the direction of the selection, and
        // min/max normalise them; for example, dot 12 and mark 5 give the range 5 to 12, length 7.
        int p0 = Math.min(dot, mark);
        int p1 = Math.max(dot, mark);

        // If nothing is selected, exit
        if (p0 == p1) {
            // An empty selection yields no transferable, so nothing is exported.
            return null;
        }

        String raw = "";
        String html = "";

        // This cast requires the component to hold a RichTextDocument, which supplies the HTML
        // export of the range.
        final RichTextDocument document = (RichTextDocument) textComp.getDocument();

        try {
            raw = document.getText(p0, p1 - p0);
            html = document.exportAsHTML(p0, p1 - p0);
            logger.info("Copied text p0:" + p0 + " p1:" + p1);
            // The plain text and the HTML export of the same range are both handed to the
            // transferable.
            return new HtmlTransferable(raw, html);
        } catch (BadLocationException e) {
            throw (IllegalStateException) (new IllegalStateException(e.getMessage()).initCause(e));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent,
     * java.awt.datatransfer.Transferable, int)
     */
    @Override
    protected final void exportDone(final JComponent c, final Transferable data, final int action) {
        // Only a MOVE removes source text, and COPY leaves the document unchanged; the range is
        // re-read from the caret, so it is the selection at the time the export completes.
        if (action == TransferHandler.MOVE) {
            final JTextComponent textComp = (JTextComponent) c;

            int dot = textComp.getCaret().getDot();
            int mark = textComp.getCaret().getMark();
            int p0 = Math.min(dot, mark);
            int p1 = Math.max(dot, mark);

            try {
                textComp.getDocument().remove(p0, p1 - p0);
                logger.info("Removed text p0:" + p0 + " p1:" + p1);
            } catch (BadLocationException e) {
                throw (IllegalStateException) (new IllegalStateException(e.getMessage()).initCause(e));
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
     */
    @Override
    public final int getSourceActions(final JComponent c) {
        // If editable, support copy and move, otherwise only copy
        return ((JTextComponent) c).isEditable() ? COPY_OR_MOVE : COPY;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.TransferHandler#importData(javax.swing.TransferHandler.
     * TransferSupport)
     */
    @Override
    public final boolean importData(final TransferSupport supp) {
        // Check if we can import the data, if not
        // then return immediately
        if (!this.canImport(supp)) {
            // Re-running canImport keeps drops and unsupported flavours out even when importData
            // is called directly.
            return false;
        }

        // Get text component
        final JTextComponent focusedComponent = (JTextComponent) supp.getComponent();
        // Get input context
        final InputContext inCtx = focusedComponent.getInputContext();
        if (inCtx != null) {
            // Ends any active input-method composition so it is committed before the document is
            // edited.
            inCtx.endComposition();
        }

        // Get transferable and document
        final Transferable transferable = supp.getTransferable();
        final RichTextDocument document = (RichTextDocument) focusedComponent.getDocument();

        // Caret position
        int dot = focusedComponent.getCaret().getDot();
        int mark = focusedComponent.getCaret().getMark();
        int p0 = Math.min(dot, mark);
        int p1 = Math.max(dot, mark);
        // sel is the selection length; for dot 3 and mark 10, the seven characters from 3 to 10
        // are removed first and the paste is inserted at 3.
        int sel = p1 - p0;

        try {
            // Delete any selected text
            if (sel != 0) {
                document.remove(p0, sel);
                logger.info("Removed text p0:" + p0 + " p1:" + p1);
            }

            // Get the clipboard data as HTML
            Object rawClipboardData = transferable.isDataFlavorSupported(htmlFlavor) ? transferable.getTransferData(htmlFlavor) : null;
            
            // The HTML branch runs only when HTML is enabled and the HTML flavour yields a
            // non-empty string; in every other case the plain string flavour is read instead.
            if (htmlEnabled && (rawClipboardData != null) && !((String)rawClipboardData).isEmpty())
            {
                // Get number of characters that we are pasting
                String html = (String) rawClipboardData;
                int charCount = html.length();
                if (charCount > 0) {
                    // Paste as HTML
                    document.insertHTML(p0, html);
                    logger.info("Inserted html p0:" + p0);

                }
            } 
            else 
            {
                // If the string flavour is absent, getTransferData throws
                // UnsupportedFlavorException, which the catch below turns into a false result.
                rawClipboardData = transferable.getTransferData(DataFlavor.stringFlavor);
                if (rawClipboardData != null && !((String)rawClipboardData).isEmpty())
                {
                    String clipboardText = (String) rawClipboardData;
                    document.insertString(p0, clipboardText, null);
                    logger.info("Inserted string dot:" + p0);
                }
            }

            // True is returned even when the clipboard held empty text and nothing was inserted.
            return true;

        } 
        catch (BadLocationException ble)
        {
            // An out-of-range offset is rethrown unchecked, with the original exception kept as
            // its cause.
            throw (IllegalStateException) (new IllegalStateException(ble.getMessage()).initCause(ble));
        }
        catch (UnsupportedFlavorException | IOException e) 
        {
            // A missing flavour or a failed read reports the import as unsuccessful instead of
            // throwing.
            return false;
        }
        catch (SAXException e)
        {
            // Errors from parsing pasted HTML with MathML, or from configuring its parser, are
            // wrapped as unchecked exceptions.
            throw new RuntimeException("There was a problem in parsing MathML.", e);
        }
        catch (ParserConfigurationException e)
        {
            throw new RuntimeException("There was a problem in configuring the SAX parser.", e);
        }
    } 
}
