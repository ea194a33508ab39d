/*
 * Answers a numeric information request, with its parameters, as a string.
 */
package pearson.externalitem;

public interface InfoRequestHandler {
    
   String onInfoRequest(final int cmd, final String params);
}
