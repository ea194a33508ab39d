/*
 * Hands out page components from one ComponentPool per node type string, creating each pool on the
 * first request for that type. Pools for "PDF" get limit 5 and all others limit 1. make acquires a
 * component, records its class against the type and configures it. release(component) uses that
 * class record to find the pool to recycle into. release() releases every pool and marks the
 * factory released, after which make and both release methods throw IllegalStateException. All
 * three are synchronized on the factory, so the two maps and the flag are only touched under that
 * lock.
 */
package pearson.exam.ui;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.LanguageCodeFactory;

/**
 * This class acts as a factory for page components.
 * Page components are managed by one pool per node type.
 *
 */
public final class PageComponentFactory
    implements ResponseResourceManager
{
    //----------------------------------------------------------
    // STATIC FIELDS
    //----------------------------------------------------------
    
    // Constants
    private static final Integer defaultLimit = 1;
    /**
     * Limit passed to the pool for the node type "PDF"; every other type gets defaultLimit.
     */
    private static final Integer pdfLimit = 5;
    
    //----------------------------------------------------------
    // DATA FIELDS
    //----------------------------------------------------------
    
    private final Map<Class<? extends ExamItemComponent>, String> componentClasses = new HashMap<Class<? extends ExamItemComponent>, String>(10);
    /**
     * Pools keyed by the node type string from make; componentClasses maps each component class
     * back to one of these keys.
     */
    private final Map<String, ComponentPool> typeCaches = new HashMap<String, ComponentPool>(10);
    
    private final ContentBeanFactory delegate;
    /**
     * Set once by release(); from then on make and both release methods throw
     * IllegalStateException.
     */
    private boolean released;
    private final LanguageCodeFactory languageCodeFactory;

    //----------------------------------------------------------
    // CONSTRUCTORS
    //----------------------------------------------------------
    
    /**
     * Creates a new PageComponentFactory with the given delegate
     */
    public PageComponentFactory(ContentBeanFactory delegate, LanguageCodeFactory languageCodeFactory)
    {
        super();
        
        Validator.requireNonNull("delegate", delegate);
        Validator.requireNonNull("languageCodeFactory", languageCodeFactory);
        this.delegate = delegate;
        this.languageCodeFactory = languageCodeFactory;
    }

    //----------------------------------------------------------
    // INSTANCE METHODS
    //----------------------------------------------------------

    /**
     * @see ResponseResourceManager#make(ContentNode)
     */
    @Override
    public final synchronized ExamItemComponent make(ContentNode in_node)
    {
        Validator.requireNonNull("node", in_node);
        if (released)
        {
            throw new IllegalStateException("Factory Already Released");
        }
        
        String s_type = in_node.getType().toString();
        ComponentPool cache = this.typeCaches.get(s_type);
        ExamItemComponent comp;
        
        try
        {
	        if (cache == null)
	        {
	            Integer limit;
	            // Case-sensitive match on the type text, so only exactly "PDF" gets the larger
	            // limit.
	            if ("PDF".equals(s_type))
	            {
	                limit = pdfLimit;
	            }
	            else
	            {
	                limit = defaultLimit;
	            }
	            
	            cache = new ComponentPool(s_type, limit, this.delegate, languageCodeFactory);
	            this.typeCaches.put(s_type, cache);
	        }
	        
	        comp = ComponentPool.acquire(cache);
	        // Recorded before configure so release(component) can find the pool from the
	        // component's class alone.
	        this.componentClasses.put(comp.getClass(), s_type);
	        
	        comp.configure(in_node);
	        return comp;
        }
        catch (Exception ex)
        {
        	// Any exception from pool creation, acquire or configure is rethrown unchecked, with
        	// the type name in the message and the cause kept.
        	throw new RuntimeException("Failed to make page component \"" + s_type + "\".", ex);
        }
    }

	/**
	 * @see ResponseResourceManager#release()
	 */
	@Override
	public final synchronized void release()
	{
		if (released)
		{
			throw new IllegalStateException("Factory Already Released");
		}
		
		// Pools are released, then forgotten; the flag set last blocks any later use.
		for (ComponentPool pool : this.typeCaches.values())
		{
			ComponentPool.releaseAll(pool);
		}
		
		this.typeCaches.clear();
		this.released = true;
	}
	
    /**
     * @see ResponseResourceManager#release(ExamItemComponent)
     */
    @Override
    public final synchronized void release(ExamItemComponent in_component)
    {
        Validator.requireNonNull("component", in_component);
        
        if (released)
        {
            throw new IllegalStateException("Factory Already Released");
        }
        
        // Lookup is by runtime class, so a component of a class make never returned fails here.
        String s_type = this.componentClasses.get(in_component.getClass());
        if (s_type == null)
        {
            throw new IllegalStateException("Unexpected Component Class: " + in_component.getClass().getName());
        }
        
        ComponentPool cache = this.typeCaches.get(s_type);
        if (cache == null)
        {
            throw new IllegalStateException("Unexpected Component Type: " + s_type);
        }
        
        ComponentPool.recycle(cache, in_component);
    }

}
