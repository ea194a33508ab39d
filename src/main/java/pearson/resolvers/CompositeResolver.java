package pearson.resolvers;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The <tt>CompositeResolver</tt> class is generic implementation
 * of the {@link Resolver} which encapsulates multiple
 * Resolver objects.
 * 
 */
public final class CompositeResolver implements Resolver {
    private final Iterable<Resolver> resolvers;
    
    public CompositeResolver(final Resolver... resolvers) {
        Validator.requireNotEmpty("resolvers", resolvers);
        
        // The varargs array is copied into a private list, so later changes to the caller's array
        // do not change which resolvers run or in what order.
        this.resolvers = new ArrayList<Resolver>(Arrays.asList(resolvers));
    }

    /**
     * Resolve the specified reference.
     *   
     * @param key the name of the parameter.
     * @param value the value of the parameter.
     * @return the resolved reference, or <tt>null</tt> if the reference
     * does not represent any reference.
     */
    @Override
    public final String resolve(final String key, final String value) {
        Validator.requireNotEmpty("key", key);
        Validator.requireNotEmpty("value", value);
        
        // Resolvers are tried in the order given. The first non-blank result wins; a null or blank
        // result falls through to the next resolver.
        for(Resolver resolver: this.resolvers) {
            final String result = resolver.resolve(key, value);
            if(!StringUtils2.isBlank(result)) {
                return result;
            }
        }
        
        // Reached only when every resolver returned null or blank.
        return null;
    }
}
