package pearson.counter;

import com.dorlera.util.Validator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * This class represents Transferable object that can store data in either text or
 * html format.
 */
public class HtmlTransferable implements Transferable {

    /**
     * One shared instance, reused by every transferable, for comparing flavors.
     */
    private static final HtmlDataFlavor htmlFlavor = new HtmlDataFlavor();

    /**
     * Plain text comes first, so receivers that take the first flavor they support get the plain
     * text.
     */
    private static final DataFlavor[] flavors = { DataFlavor.stringFlavor, htmlFlavor, };

    /** Plain text representation of transferable data */
    private final String plainText;

    /** HTML representation of transferable data */
    private final String html;

    /**
     * Instantiate a new transferable object.
     *
     * @param plainText plain text data.
     * @param html html data.
     */
    public HtmlTransferable(final String plainText, final String html) {
        // Plain text must not be empty. Empty HTML is accepted, but null HTML is not.
        Validator.requireNotEmpty("plainText", plainText);
        Validator.requireNonNull("html", html);

        this.plainText = plainText;
        this.html = html;
    }

    /**
     * Get all data flavors that this transferable supports.
     *
     * @return an array of supported data flavors
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // The shared static array is returned directly, so callers must not change it.
        return flavors;
    }

    /**
     * Test if this transferable supports the given flavor.
     *
     * @param flavor requested data flavor
     *
     * @return true if supported, false if not.
     */
    @Override
    public boolean isDataFlavorSupported(final DataFlavor flavor) {
        if (!(DataFlavor.stringFlavor.equals(flavor) || htmlFlavor.equals(flavor))) {
            return false;
        }
        return true;
    }

    /**
     * Get the transfer data in the specific flavor.
     *
     * @param flavor requested data flavor.
     *
     * @return flavor specific data.
     */
    @Override
    public Object getTransferData(final DataFlavor flavor) {
        // An unsupported flavor returns null instead of throwing UnsupportedFlavorException.
        if (htmlFlavor.equals(flavor)) {
            return html;
        } else if (DataFlavor.stringFlavor.equals(flavor)) {
            return plainText;
        }
        return null;
    }
}
