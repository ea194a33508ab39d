/*
 * Hides and then disposes the placeholder JFrame, releasing its native resources;
 * HiddenWindowFrame runs this directly when its window closes.
 */
package pearson.window;

final class FrameDisposeTask
                                      implements
                                      Runnable {

  final HiddenWindowFrame hiddenWindowFrame;

  FrameDisposeTask(
      final HiddenWindowFrame hiddenWindowFrame) {

    this.hiddenWindowFrame = hiddenWindowFrame;
  }

  @Override
  public final void run() {

    hiddenWindowFrame.frame.setVisible(false);
    hiddenWindowFrame.frame.dispose();
  }
}
