/*
 * Immutable bundle of the node to print, its optional header and footer, and the script that
 * chooses which items to print; selectItems simply delegates to that script.
 */
package pearson.print;

import com.dorlera.util.Validator;

import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.providers.PrintingScript;

public class PrintDescriptor {

    private final ContentNode printNode;
    private final ContentNode header;
    private final ContentNode footer;
    private final PrintingScript script;

    /**
     * Header and footer are not checked and may be null, while printNode and script are passed to
     * Validator.requireNonNull.
     */
    public PrintDescriptor(ContentNode printNode, ContentNode header, ContentNode footer, PrintingScript script) {
        Validator.requireNonNull("printNode", printNode);
        Validator.requireNonNull("script", script);
        this.printNode = printNode;
        this.header = header;
        this.footer = footer;
        this.script = script;
    }

    public ContentNode getPrintNode() {
        return printNode;
    }

    public ContentNode getHeader() {
        return header;
    }

    public ContentNode getFooter() {
        return footer;
    }

    public String[] selectItems() {
        return script.selectItems();
    }
}
