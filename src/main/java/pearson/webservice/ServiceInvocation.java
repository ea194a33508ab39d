/*
 * Abstraction for a prepared service call whose execute method returns the typed response.
 */
package pearson.webservice;

public interface ServiceInvocation<T> {

  T execute();
}
