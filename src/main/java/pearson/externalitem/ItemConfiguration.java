/*
 * Holds the settings needed to create an external item, read from a COM_RESPONSE content node:
 * program id, init string, a display options number and a preferred size. Every getter first
 * checks that the id, init string and size are set, so reads throw IllegalStateException until
 * fromNode has succeeded. The preferred size starts at 0x0 and is replaced separately through
 * setPreferredSize.
 */
package pearson.externalitem;

import com.dorlera.util.Validator;

import java.awt.Dimension;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.AvailabilityOption;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.ModeOption;
import vue.exam.core.content.NodeType;

public class ItemConfiguration {
    private String progId;
    private String initString;
    private int displayOptions = 0;
    private Dimension preferredSize = new Dimension(0, 0);

    /**
     * The size starts non-null, so in practice this fails until fromNode sets both strings, or
     * after null is passed to setPreferredSize.
     */
    private void checkInitialized() {
        if((this.initString == null) || (this.progId == null) ||
               (this.preferredSize == null)){
            throw new IllegalStateException("Required initialization information has not been set.");
        }
    }
    
    public void fromNode(final ContentNode node) {
        Validator.requireNonNull("node", node);
        if (NodeType.COM_RESPONSE != node.getType()){
                throw new IllegalArgumentException(
                        "The content node is not a COM_RESPONSE node; found: " 
                                + node.getType());
        }
        
        this.progId = (String)node.getAttribute(AttributeKey.PROG_ID);
        if (this.progId == null) {
            throw new IllegalArgumentException(
                    "The content node does not contain the required attribute: " 
                            + AttributeKey.PROG_ID);
        }
        
        // The composite id, matched ignoring case, is replaced by the test question id; any other
        // id passes through unchanged.
        this.progId = ("IIEItem.CompositeExternalItem".equalsIgnoreCase(this.progId)) ?
                            "IIEItem.TestQuestion" : this.progId;

        // If this attribute is missing, progId is already set but initString stays null, so the
        // getters still throw.
        this.initString = (String)node.getAttribute(AttributeKey.INIT_STRING);
        if (this.initString == null) {
            throw new IllegalArgumentException(
                    "The content node does not contain the required attribute: " 
                            + AttributeKey.INIT_STRING);
        }
        
        final ModeOption mode = (ModeOption)node.getAttribute(AttributeKey.CORRECT_RESPONSE_MODE);
        final AvailabilityOption avail = (AvailabilityOption)node.getAttribute(AttributeKey.CORRECT_RESPONSE_AVAILABLE);
        
        // displayOptions is built by adding 16 here and 1 below, giving 0, 1, 16 or 17 after one
        // fromNode call; e.g. an initially displayed, always available correct response with input
        // disabled gives 17.
        if (ModeOption.INITIALLY_DIPSLAYED.equals(mode) &&
                AvailabilityOption.ALWAYS.equals(avail)) {
            this.displayOptions += 16;
        }
        
        Boolean disabled;
        // A node without INPUT_DISABLED leaves input enabled.
        if(Boolean.TRUE.equals(disabled = (Boolean)node.getAttribute(AttributeKey.INPUT_DISABLED))){
            this.displayOptions += 1;
        }

    }

    public int getDisplayOptions() {
        this.checkInitialized();
        return this.displayOptions;
    }

    public String getInitString() {
        this.checkInitialized();
        return this.initString;
    }

    public Dimension getPreferredSize() {
        this.checkInitialized();
        return this.preferredSize;
    }


    public String getProgId() {
        this.checkInitialized();
        return this.progId;
    }


    public void setPreferredSize(final Dimension newPreferredSize) {
        this.preferredSize = newPreferredSize;
    }

}
