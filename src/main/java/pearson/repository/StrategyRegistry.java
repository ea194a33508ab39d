package pearson.repository;

import java.util.HashMap;
import java.util.Map;

/**
 * Maintains a collection of strategies keyed by resource type.
 * 
 */
public final class StrategyRegistry {

    /**
     * Not synchronized. Each resource type maps to at most one strategy.
     */
    private final Map<ResourceType, FileLocations> strategies = new HashMap<ResourceType, FileLocations>(); 
	    
    /**
     * Adds a strategy to the registry.
     *
     * @param type The type of resource associated with the strategy.
     * @param ds The strategy to be registered.
     */
    public final void addStrategy(final ResourceType type, final FileLocations ds) {
        if (type == null)  throw new IllegalArgumentException("Null: type");
        if (ds == null) throw new IllegalArgumentException("Null: strategy");
        
        // Replaces any strategy already registered for this type.
        strategies.put(type, ds);
    }

    /**
     * Fetches the strategy for a particular resource type.
     *
     * @param type The type being looked for.
     * @return The strategy for type.
     */
		public final FileLocations getStrategy(final ResourceType type) {
			if(type == null) throw new IllegalArgumentException("Null: type");
			// Null when no strategy has been registered for the type.
			return strategies.get(type);
		}

}
