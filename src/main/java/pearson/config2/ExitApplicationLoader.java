package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import vue.exam.testdrive.Application;

/**
 * The ExitApplicationLoader class enables an application to dynamically load the message
 * that displays to the examinee when an application exits.
 */

public final class ExitApplicationLoader extends CompositeLoader {

    /**
     * Loads the exit message from a W3C Node object.
     * <P>
     * @param node specifies the XML contents used to load the exit message.
     * <P>
     * @exception TransformerException thrown if the method is not successful.
     */
     
    @Override
    public final void load(final Node node) throws TransformerException {
        // The exit message is the node's combined text; the three optional attributes each keep
        // their previous value when absent.
        final NamedNodeMap map = node.getAttributes();
        
        Application.getInstance().setExitApplicationMessage(DomTextUtils.combineTextNodes(node));

        if (map.getNamedItem("OKButton") != null) {
            Application.getInstance().setExitApplicationOKButton(map.getNamedItem("OKButton").getNodeValue());
        }
            
        if (map.getNamedItem("CancelButton") != null) {    
            Application.getInstance().setExitApplicationCancelButton(map.getNamedItem("CancelButton").getNodeValue());
        }            
        
        if (map.getNamedItem("MessageBoxTitle") != null) {    
            Application.getInstance().setExitMessageBoxTitle(map.getNamedItem("MessageBoxTitle").getNodeValue());
        }    
            
        // Child elements are handed to the base loader after the message settings are stored.
        super.load(node);
    }
}
