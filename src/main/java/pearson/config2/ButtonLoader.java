package pearson.config2;

import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.actions.ComponentToggle;
import pearson.actions.ExclusiveGroup;
import pearson.canvas.ExamContainer;
import pearson.canvas.SelectableImageButton;

/**
 * The ButtonLoader class enables an application to load a image button component
 * for an ExamContainer.
 */

public final class ButtonLoader extends CompositeLoader {
    /**
     * Nested actions of this button are placed on layer + 1.
     */
    private final int layer;
    private final ExamContainer container;
    private final List<String> identifiers;
    private final ExclusiveGroup mediator;    
    /**
     * Null means the button is not part of a parent group and is created as standalone.
     */
    private final SelectableImageButton buttonGroup;
    
    /**
     * Constructs and initializes a ButtonLoader object.
     * <P>
     * @param container represents the ExamContainer which will display the button.
     * <P>
     * @param mediator represents a mediator to provide decoupling between button states.
     * <P>
     * @param layer The layer to display the button on; nested components display on layer + 1.
     * <P>
     * @param identifiers an valid canvas identifier list.
     */
     
    public ButtonLoader(final ExamContainer container, final ExclusiveGroup mediator, final int layer, final List<String> identifiers) {
        super();
        this.container = container;
        this.buttonGroup = null;
        this.mediator = mediator;
        this.layer = layer;
        this.identifiers = identifiers;
    }
    
    /**
     * Constructs and initializes a ButtonLoader object.
     * <P>
     * @param container represents the ExamContainer which will display the button.
     * <P>
     * @param group the ButtonGroup object associated with this button.
     * <P>
     * @param mediator represents a mediator to provide decoupling between button states.
     * <P>
     * @param layer The layer to display the button on; nested components display on layer + 1.
     * <P>
     * @param identifiers an valid canvas identifier list.
     */
     
    public ButtonLoader(final ExamContainer container, final SelectableImageButton group, final ExclusiveGroup mediator, final int layer, final List<String> identifiers) {
        super();
        this.container = container;
        this.layer = layer;
        this.buttonGroup = group;
        this.mediator = mediator;
        this.identifiers = identifiers;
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
        final NamedNodeMap attr = node.getAttributes();
        
        // Presence is checked for every required attribute before content, separating missing
        // (IllegalStateException) from empty (IllegalArgumentException).
        if (attr.getNamedItem("dormantImage") == null) {
            throw new IllegalStateException("Attribute: dormantImage not found");
        }
        
        if (attr.getNamedItem("activeImage") == null) {
            throw new IllegalStateException("Attribute: activeImage not found");
        }    
        
        if (attr.getNamedItem("selectedImage") == null) {
            throw new IllegalStateException("Attribute: selectedImage not found");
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
            
        if (attr.getNamedItem("selectedImage").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: selectedImage must contain data");
        }    
    
        if (attr.getNamedItem("xPosition").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: xPosition must contain data");
        }        
                
        if (attr.getNamedItem("yPosition").getNodeValue().length() == 0) {
            throw new IllegalArgumentException("Attribute: yPosition must contain data");
        } 
        
        // Position values stay strings here; any parsing happens inside the button.
        final SelectableImageButton button = new SelectableImageButton(attr.getNamedItem("dormantImage").getNodeValue(),
                                                                       attr.getNamedItem("activeImage").getNodeValue(),
                                                                       attr.getNamedItem("selectedImage").getNodeValue(),
                                                                       attr.getNamedItem("xPosition").getNodeValue(),
                                                                       attr.getNamedItem("yPosition").getNodeValue(),
                                                                       buttonGroup == null);
                                  
          // The button's toggle joins the parent mediator so sibling buttons can coordinate state;
          // the cast assumes getMediator returns a ComponentToggle.
          mediator.addActionGroup((ComponentToggle) button.getMediator());
        
        container.add(button, layer);
        
        if (buttonGroup != null) {
            buttonGroup.add(button);
        }
        
        // A fresh mediator for nested ActionGroup children keeps their toggling separate from this
        // level's siblings.
        final ExclusiveGroup childMediator = new ExclusiveGroup((ComponentToggle) button.getMediator());
        
        //
        // register imagebutton handlers 
        //
        
        register("DisplayCanvasAction", new ImageButtonLoader(container, button, layer + 1, identifiers));
        register("CloseCanvasAction", new CloseCanvasLoader(container, button, layer + 1));
        register("HyperLinkAction", new HyperLinkLoader(container, button, layer + 1));
        register("ExamContentAction", new ExamContentLoader(container, button, layer + 1));
        register("ActionGroup", new ButtonLoader(container, button, childMediator, layer + 1, identifiers));
        register("Image", new ImageLoader(container, button, layer + 1));
        
        // Children are loaded after the handlers are registered, and those handlers are tied to
        // the button built in this call.
        super.load(node);
    }
}
