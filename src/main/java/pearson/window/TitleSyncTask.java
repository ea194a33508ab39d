/*
 * Copies the window's current title onto the placeholder frame. HiddenWindowFrame queues this on
 * the Swing event thread, so the title is read when the task runs rather than taken from the
 * triggering event.
 */
package pearson.window;

final class TitleSyncTask
                                   implements
                                   Runnable {

  final ManagedWindow source;
  final HiddenWindowFrame hiddenWindowFrame;

  TitleSyncTask(
      final HiddenWindowFrame hiddenWindowFrame,
      final ManagedWindow source) {

    this.hiddenWindowFrame = hiddenWindowFrame;
    this.source = source;
  }

  @Override
  public final void run() {

    hiddenWindowFrame.frame.setTitle(
      this.source
          .getTitle());
  }
}
