/*
 * Shuts down the response file archive service when the state runs and turns a failed shutdown
 * into an exception, so the state machine does not carry on as if archiving had finished.
 * configure takes no settings, and execute only needs a non-null event.
 */
package pearson.action;

import com.dorlera.util.Validator;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.ui.components.legacyexternalitem.com.archive.ResponseFileArchiver;

/**
 * State action to shutdown the response file archive service.
 *
 */
public final class ArchiveShutdownState implements Action {

  private final ResponseFileArchiver archiveService;

  public ArchiveShutdownState(final ResponseFileArchiver archiveService) {
    Validator.requireNonNull("archiveService", archiveService);
    this.archiveService = archiveService;
  }

  /** {@inheritDoc} */
  @Override
  public final void configure(final Object... params) {
    // no-operation
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long execute(final StateEvent event) {
    Validator.requireNonNull("event", event);
    // Passes a fixed limit of 30000 to shutdown; a false result means the service did not stop in
    // time and is reported as an IllegalStateException instead of the usual 0.
    final boolean success = archiveService.shutdown(30000L);
    if (!success) {
      throw new IllegalStateException(
          "The archive service has timed out before it could shut down.");
    }
    return 0;
  }
}
