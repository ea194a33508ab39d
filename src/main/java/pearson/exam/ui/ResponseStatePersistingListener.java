package pearson.exam.ui;

import com.dorlera.exam.module.ui.ResponseComponentListener;
import com.dorlera.exam.module.ui.ResponseDescriptor;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import vue.exam.core.module.services.ComponentStateStore;

/**
 * Forwards response changes to the registered listeners whose response identity matches.
 */
public class ResponseStatePersistingListener extends StatePersistingListener implements ResponseComponentListener {
    
    /** The logger for this class. */
    private static final Logger logger = Logger.getLogger(ResponseStatePersistingListener.class);
    
    /** Registered listeners, each bound to a response identity. */
    private final List<ResponseListener> responseListeners = new ArrayList<>();

    /**
     * Constructs a <code>ResponseStatePersistingListener</code>.
     * 
     * @param store The parent store instance.
     * @param stateKey The key under which the state is maintained.
     */
    public ResponseStatePersistingListener(final ComponentStateStore store, final String stateKey) {
        super(store, stateKey);
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void responseChanged(final ResponseDescriptor descr) {
        // A null descriptor is only logged and dropped, while a descriptor without an identity is
        // rejected with an exception.
        if (descr == null) {
            logger.warn("responseChanged called with NULL response");
            return;
        }
        
        final String ident = descr.getIdent();
        if (ident == null || ident.isEmpty()) {
            throw new IllegalArgumentException("Response has no identity.");
        }

        // Every listener bound to the same identity is notified, in registration order; a response
        // with no matching listener goes nowhere.
        for (ResponseListener responseListener : responseListeners) {
            if (ident.equals(responseListener.getRespIdent())) {
                logger.debug(String.format("Value of [%s] was set on response [%s].", descr.getValue(), descr.getIdent()));
                responseListener.responseChanged(descr);
            }
        }
    }
    
    /**
     * Adds an identifiable response listener.
     * 
     * @param responseListener The <code>ResponseListener</code> to add. (Required.)
     */
    public synchronized void addResponseListener(final ResponseListener responseListener) {
        Validator.requireNonNull("listener", responseListener);
        
        // Duplicates are not checked, so a listener added twice is notified twice for each
        // matching change.
        responseListeners.add(responseListener);
    }
    
    /**
     * Removes a response listener.
     * 
     * @param responseListener The <code>ResponseListener</code> to remove. (Required.)
     */
    public synchronized void removeResponseListener(final ResponseListener responseListener) {
        // Removal matches by equals against the stored listeners, so an object never added leaves
        // the list unchanged.
        Validator.requireNonNull("listener", responseListener);
        
        responseListeners.remove(responseListener);
    }
    
}
