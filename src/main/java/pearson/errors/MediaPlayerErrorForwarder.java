/*
 * Media player error handler that passes each critical failure to the FailureHandler supplied at
 * construction, which is checked for null there.
 */
package pearson.errors;

import com.dorlera.mediaplayer.MediaPlayerErrorHandler;
import com.dorlera.util.Validator;

import pearson.exam.FailureHandler;

public final class MediaPlayerErrorForwarder implements MediaPlayerErrorHandler {


    private final FailureHandler criticalFailureHandler;
    
    public MediaPlayerErrorForwarder(final FailureHandler criticalFailureHandler) {
        Validator.requireNonNull("criticalFailureHandler", criticalFailureHandler);
        this.criticalFailureHandler = criticalFailureHandler;
    }
    
    
    @Override
    public final void escalateCriticalFailure(final Throwable cause) {
        // The cause is passed through unchanged, with no logging or wrapping.
        this.criticalFailureHandler.escalateCriticalFailure(cause);
    }

}
