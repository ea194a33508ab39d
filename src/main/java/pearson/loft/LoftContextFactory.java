package pearson.loft;

import com.dorlera.util.Validator;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import pearson.mask.ContentMask;
import pearson.mask.NullMaskSerializer;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Factory class producing {@link LoftContext} instances scoped at the section level.
 * Requires connection with a {@link vue.exam.core.resource.ResourceContainer ResourceContainer}.
 */
public class LoftContextFactory {
	
	/**
	 * Map of section names to LoftContexts.
	 * Contexts are constructed and cached as requested (defaulting to the next superordinate node).
	 */
	private final Map<String, LoftContext> loftContexts;

	/**
	 * {@link Random} implementation that will be used to configure 
	 * all LOFT selections made by the contexts of this factory.
	 */
	private final Random random;

	/**
	 * The selection timeout, read from the {@code System.Timing} property resource.
	 */
	private final long selectionTimeout;
	
	
	private final ResourceContainer resourceContainer;

	/**
	 * Content mask rules (filter) handed to new contexts.
	 */
	private ContentMask maskFactory;
	
	/**
     * Boolean value to indicate whether the factory has been released.
     */
    private AtomicBoolean released = new AtomicBoolean(false);
	

	/**
	 * Creates a new factory with the specified random number generator.
	 * @param random the random to initialize all new selections with.
	 * @param resourceContainer the resource container for resource-driven configuration.
	 * @param contentFilter simple structure holding the CIs for exclusion by content mask
	 */
	public LoftContextFactory(final Random random,
			final ResourceContainer resourceContainer, ContentMask contentFilter) {
		// The two-argument constructor installs a null-serializer mask first, and this line then
		// replaces it with the given filter.
		this(random, resourceContainer);
		maskFactory = contentFilter;
	}
	
	 /**
     * Creates a new factory with the specified random number generator.
     * @param random the random to initialize all new selections with.
     * @param resourceContainer the resource container for resource-driven configuration.
     */
    public LoftContextFactory(final Random random,
            final ResourceContainer resourceContainer) {

        Validator.requireNonNull("random", random);
        Validator.requireNonNull("resourceContainer", resourceContainer);

        // Fixed values
        this.random = random;
        this.resourceContainer = resourceContainer;
        // A missing or non-numeric SelectionTimeout property makes Long.valueOf throw, so the
        // factory cannot be built without it.
        this.selectionTimeout = Long.valueOf(resourceContainer.getPropertyResource("System.Timing", "SelectionTimeout"));
        
        // Helper collections
        this.loftContexts = new HashMap<String, LoftContext>();
        maskFactory = new ContentMask(new NullMaskSerializer());	
    }
	    
    /**
     * Answers whether the order parameters of the node's section define LOFT settings.
     * @param n the runtime node to evaluate.
     * @return {@code true} if the node's order parameters contain LOFT settings; otherwise, {@code false}.
     * @throws IllegalStateException if the factory has been released.
     */
    public boolean definesConstraints(RuntimeNode n) {
    	checkNotReleased();
    	
    	ContentNode orderParameters = getOrderParameters(n);
    	
    	if( orderParameters != null
	    	&& null != orderParameters.getAttribute(AttributeKey.LOFT_SETTINGS))
    		return true; else return false;
    }
    
    private void checkNotReleased(){
    	if(released.get())
            throw new IllegalStateException("The factory has already been made released: no further configuration is permitted.");
    }

	/**
	 * Gets the {@code LoftContext} for the specified runtime node, creating it if necessary.
	 * @param node the runtime node whose context is requested.
	 * @return the {@code LoftContext} of the node, or {@code null} if no LOFT applies.
	 * @throws IllegalStateException if the factory has been released.
	 */
	public LoftContext getLoftContext(final RuntimeNode node) {
		checkNotReleased();
		
		LoftContext result = null;

		// A node without its own LOFT settings reuses the nearest context cached under its own
		// name or an ancestor's name, searching from the node upward.
		if (!definesConstraints(node)) {
			//walk up until we find a match (account for the current node in the process)
			List<String> path = new LinkedList<String>();
			RuntimeNode n = node;
			while (n != null) {
				path.add(n.getName());
				n = n.getParent();
			}
			
			// The path list is ordered from the node to the root, so the closest ancestor that has
			// a context wins.
			for (final String key : path){
				result = loftContexts.get(key);
				if (result != null){
					break;
				}
			}
			
			
		} else {
			// A node that defines settings only looks up its own name, so it never shares an
			// ancestor's context.
			result = loftContexts.get(node.getName());
		}
		
		//if there is no context, and the section node defines LOFT constraints, create a new context
		if (result == null) {

			// If the section does not define order parameters, no LOFT applies
            ContentNode orderParameters = getOrderParameters(node);
            if (orderParameters == null) {
				return null;
			}

			// If CONTENT_AREA_KEY not present, no LOFT applies
			String contentAreaKey = (String) orderParameters.getAttribute(AttributeKey.CONTENT_AREA_KEY);
			// A context is only created when the order parameters name a content area key;
			// otherwise callers receive null.
			if (contentAreaKey == null) {
				return null;
			}

            // Create the new context from the node's order parameters
            checkNotReleased();
            orderParameters = getOrderParameters(node);
            contentAreaKey = (String) orderParameters.getAttribute(AttributeKey.CONTENT_AREA_KEY);
            result =
                    new DefaultLoftContext(random, selectionTimeout, contentAreaKey, maskFactory, resourceContainer);
            // The context is cached under the node's name, so later lookups from the node or its
            // descendants return this same instance.
            loftContexts.put(node.getName(), result);
		}
		return result;

	}

    /**
     * A source node without a SELECTION attribute makes this throw NullPointerException; a missing
     * ORDER_PARAMETERS attribute returns null.
     */
    private static ContentNode getOrderParameters(RuntimeNode n) {
        return (ContentNode) ((ContentNode) n.getSourceNode().getAttribute(AttributeKey.SELECTION)).getAttribute(AttributeKey.ORDER_PARAMETERS);
    }

    /**
	 * Gets a read-only view of the contexts managed by this factory.
	 * @return a read-only view of the contexts managed by this factory.
	 */
	public Map<String, LoftContext> getLoftContexts() {
		return Collections.unmodifiableMap(loftContexts);
	}
	
	

}
