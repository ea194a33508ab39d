package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import vue.exam.testdrive.Application;

/**
 * The ResolutionMessageLoader class enables an application to dynamically load the message
 * that displays to the examinee.
 */

public class ResolutionMessageLoader extends CompositeLoader {
        
    /**
     * Loads the resolution message from a W3C Node object.
     * <P>
     * @param node specifies the XML contents used to load the resolution message.
     * <P>
     * @exception TransformerException thrown if the method is not successful.
     */
     
    @Override
    public void load(final Node node) throws TransformerException {
        // The message text is the node's combined text content; the title is optional and keeps
        // its previous value when absent.
        final NamedNodeMap map = node.getAttributes();
        
        Application.getInstance().setRecommendedResolutionMessage(DomTextUtils.combineTextNodes(node));

        if (map.getNamedItem("ResolutionMessageBoxTitle") != null) {
            Application.getInstance().setResolutionMessageBoxTitle(map.getNamedItem("ResolutionMessageBoxTitle").getNodeValue());
        }        
            
        // Child elements are handed to the base loader after the message and title are stored.
        super.load(node);
    }
}
