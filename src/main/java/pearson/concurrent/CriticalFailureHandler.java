/*
 * Receives throwables that callers cannot handle locally; the browser tasks and event sinks pass
 * their caught failures here.
 */
package pearson.concurrent;

public interface CriticalFailureHandler {

  void escalateCriticalFailure(Throwable ex);
}
