package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.canvas.ExamContainer;
import pearson.canvas.PressableImageButton;
import pearson.canvas.SelectableImageButton;

/**
 * The CloseCanvasLoader class enables the registration of a CloseCanvasAction object for
 * the loading of a button component for an ExamContainer.
 */

public final class CloseCanvasLoader extends CompositeLoader {
    /**
     * The pressable button created by load is placed on this layer.
     */
    private final int layer;
    private final ExamContainer container;
    private final SelectableImageButton buttonGroup;
    
    /**
     * Constructs and initializes a CloseCanvasLoader object.
     * <P>
     * @param container represents the ExamContainer which will display the button.
     * <P>
     * @param layer The layer to display the button on.
     */
     
    public CloseCanvasLoader(final ExamContainer container, final int layer) {
        // This constructor leaves buttonGroup null, so the button is built as standalone and joins
        // no group.
        super();
        this.container = container;
        this.buttonGroup = null;
        this.layer = layer;
    }
    
    /**
     * Constructs and initializes a CloseCanvasLoader object.
     * <P>
     * @param container represents the ExamContainer which will display the button.
     * <P>
     * @param group the ButtonGroup object associated with this button.
     * <P>
     * @param layer The layer to display the button on.
     */
     
    public CloseCanvasLoader(final ExamContainer container, final SelectableImageButton group, final int layer) {
        // With a group, the button is built with the standalone flag false and added to that group
        // after it is placed in the container.
        super();
        this.container = container;
        this.layer = layer;
        this.buttonGroup = group;
    }

    /**
     * Loades the button in the container.
     * <P>
     * @param node represents the XML node containing the parameters for the button.
     * <P>
     * @throws TransformerException thrown if the method is not successful.
     */
     
    @Override
    public final void load(final Node node) throws TransformerException {
        // All five required attributes are checked for presence before any is checked for content,
        // so a missing one throws IllegalStateException and an empty one IllegalArgumentException.
        final NamedNodeMap attr = node.getAttributes();
        
        if (attr.getNamedItem("dormantImage") == null) {
            throw new IllegalStateException("Attribute: dormantImage not found");
        }
        
        if (attr.getNamedItem("activeImage") == null) {
            throw new IllegalStateException("Attribute: activeImage not found");
        }    
        
        if (attr.getNamedItem("pressedImage") == null) {
            throw new IllegalStateException("Attribute: pressedImage not found");
        }    
        
        if (attr.getNamedItem("xPosition") == null) {
            throw new IllegalStateException("Attribute: xPosition not found");
        }             
            
        if (attr.getNamedItem("yPosition") == null) {
            throw new IllegalStateException("Attribute: yPosition not found");
        }         
            
        if (attr.getNamedItem("activeImage").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: activeImage must contain data");
        }
                
        if (attr.getNamedItem("dormantImage").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: dormantImage must contain data");
        }    
            
        if (attr.getNamedItem("pressedImage").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: pressedImage must contain data");
        }    
    
        if (attr.getNamedItem("xPosition").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: xPosition must contain data");
        }        
                
        if (attr.getNamedItem("yPosition").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: yPosition must contain data");
        } 
        
        // The container's canvas is passed so the button is tied to that canvas; positions are
        // passed on as strings.
        final PressableImageButton button = new PressableImageButton(attr.getNamedItem("dormantImage").getNodeValue(),
                                                                  attr.getNamedItem("activeImage").getNodeValue(),
                                                                  attr.getNamedItem("pressedImage").getNodeValue(),
                                                                  attr.getNamedItem("xPosition").getNodeValue(),
                                                                  attr.getNamedItem("yPosition").getNodeValue(),
                                                                  container.getCanvas(),
                                                                  buttonGroup == null);
        // The button is placed in the container before it is added to the group.
        container.add(button, layer);
        
        if (buttonGroup != null) {
            buttonGroup.add(button);
        }
        
        // Children are handed to the base loader only after the button is in place.
        super.load(node);
    }
}
