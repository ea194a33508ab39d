package vue.exam.driver.ui.frame;

import pearson.template2.TemplateType;

/**
 * <code>Runnable</code> that hands the given template to the frame when run.
 */
final class FrameUpdateTask implements Runnable {
  /**
   * The template is rendered when run, not when the task is built.
   */
  final DefaultFrame frame;
  final TemplateType task;
FrameUpdateTask (DefaultFrame frame, TemplateType task) {
  this.frame = frame;
  this.task = task;
}
@Override public final void run() {
  this.frame.renderTemplate (this.task);
}
}
