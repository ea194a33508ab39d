package pearson.scoring2;

import static com.dorlera.util.Validator.requireNonNull;
import static com.dorlera.util.Validator.requireNonZero;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * <code>ThreadedSender</code> contacts the remote evaluator on a separate
 * thread and waits for it no longer than the given timeout.
 */
public final class ThreadedSender
implements RequestSender

{
	
	/*********************** Fields ******************************/
    
    static final Category logger = Logger.getLogger(ThreadedSender.class);
    
    
    /**
     * Sends the specified {@link ScoringRequest} on a new thread and waits
     * for it to complete.
     * 
     * @param request
     * 		the <code>ScoringRequest</code> to send
     * @param timeout
     * 		the maximum number of milliseconds to wait for the request
     * 		to complete
     * 
     * @return
     * 		<code>true</code> if the call succeeded without an error and
     * 		a result was received; <code>false</code> otherwise
     * 
     * @see RequestSender#send(ScoringRequest, long)
     */
    @Override
    public final boolean send(final ScoringRequest request, final long timeout)
    {
        final Thread thread;
        final ScoringCallTask task;
        boolean hasError, hasResult, wasSuccessful;
        
        requireNonNull("request", request);
        // The cast keeps the low 32 bits, so a long timeout like 4294967296 becomes 0 and is
        // rejected.
        requireNonZero("timeout", (int) timeout);
        
        // Set up the threading strategy to apply.
        task = new ScoringCallTask(request);
        thread = new Thread(task);
        // A call thread still running at the timeout is interrupted, so that a retry does not call
        // beside it; a call that does not end on an interrupt may keep running after this method
        // returns.
        thread.start();
        
        try
        {
            // Wait for the task to complete.
            thread.join(timeout);
        }
        catch (final InterruptedException e)
        {
            logger.error("Vantage Scoring Connectivity Error: "+
					e.getMessage());
        }
        if (thread.isAlive())
        {
            thread.interrupt();
        }

        // Test the results;
        hasError = request.getErrorText() != null;
        if (hasError)
        {
        	logger.error("Vantage Scoring Error: "+ request.getErrorText());
        }
        
        hasResult = request.getResult() != null;
        if (!hasResult)
        {
        	logger.error("Vantage Scoring Error: No result received.");
        }
        
        wasSuccessful = task.wasSuccessful();
        if (!wasSuccessful)
        	logger.error("Vantage Scoring Error: Attempt to \"makeCall\" failed.");
        
        // Success needs all three: no error text, a result present and the task reporting success.
        return !hasError && hasResult && wasSuccessful;
    }
	


}
