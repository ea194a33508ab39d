package pearson.resolvers;

import com.dorlera.util.Validator;

import java.util.Map;

import pearson.webbrowser.HttpMethod;
import pearson.webservice.WebServiceInvoker;
import vue.exam.core.resource.ResourceContainer;

/**
 * The <tt>ParameterUrlResolver</tt> is an implementation of the
 * {@link Resolver} interface that resolves a parameter by invoking the
 * web service at the parameter URL configured for its key.
 * 
 */
public final class ParameterUrlResolver implements Resolver {
    private final Map<String, String> parameterUrls;
    
    /**
     * Create a new ParameterUrlResolver using the specified ResourceContainer to
     * obtain the map of parameter names to URLs.
     * @param container the resourceContainer
     */
    @SuppressWarnings("unchecked")
    public ParameterUrlResolver(final ResourceContainer container) {
        Validator.requireNonNull("resourceContainer", container);
        
        // Maps parameter names to the URLs of the web services that supply their values.
        this.parameterUrls = 
            container.getResources("System.UserInterface.Responses.WebResponse.WebDeliveryProvider.ParameterURLs",
                String.class);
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
        
        // Keys are matched ignoring case, so the entries are scanned one by one instead of looked
        // up, and the first match in iteration order wins.
        for(Map.Entry<String, String> e: this.parameterUrls.entrySet()) {
            if(key.equalsIgnoreCase(e.getKey())) {
                final String url = e.getValue();
                final WebServiceInvoker<String> wsInvoker = 
                    new WebServiceInvoker<String>(key, url, null, null, null, HttpMethod.GET, String.class);
                return wsInvoker.execute();
            }
        }
        
        // Null for a key with no configured URL, so a CompositeResolver moves on to its next
        // resolver.
        return null; 
    }
}
