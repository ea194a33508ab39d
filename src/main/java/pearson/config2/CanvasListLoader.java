package pearson.config2;

import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Node;

import vue.exam.testdrive.Application;

/**
 * The CanvasListLoader class enables the registration of canvas handler objects for
 * the loading of canvas objects.
 */

public final class CanvasListLoader extends CompositeLoader {
    /**
     * This list is shared with CanvasLoader; the check after loading reads every id it holds.
     */
    private final List<String> canvasIds;
 
    /**
     * Constructs and initializes a CanvasListLoader object.
     * <P>
     * @param canvasIds the list of canvas identifiers in order to enable the developer to recognize the scope of ids.
     */
     
    public CanvasListLoader(final List<String> canvasIds) {
        super();
        this.canvasIds = canvasIds;
    }
    
    /**
     * Loads the canvases and verifies that every referenced canvas identifier was declared.
     */
    
    @Override
    public final void load(final Node node) throws TransformerException {
        
        // Registration happens on each load, so the Canvas handler is in place before the base
        // class walks the children.
        register("Canvas", new CanvasLoader(canvasIds));
            
        super.load(node);
        
        // Runs after all children load, so forward references between canvases are allowed; any
        // listed id with no canvas aborts with IllegalStateException.
        for (String id : canvasIds) {
            if (Application.getInstance().getCanvas(id) == null) {
                throw new IllegalStateException("Canvas identifier: " + id + " is referenced but never declared");
            }
        }
    }
}
