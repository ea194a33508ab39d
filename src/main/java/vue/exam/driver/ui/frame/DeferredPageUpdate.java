/*
 * Captures a page container, an item and two flags so that PageContainer.presentItem can be called
 * with them later, on whatever thread runs this task.
 */
package vue.exam.driver.ui.frame;

import pearson.response.Item;

/**
 * Runnable that calls PageContainer.presentItem with the captured arguments when it runs.
 */
final class DeferredPageUpdate implements Runnable {
  final Item laf;
  final boolean noAnimate;
  final boolean waitForEvents;
  final PageContainer container;

DeferredPageUpdate(PageContainer container, Item newLaF,
          boolean animate, boolean waitUntilEventsProcessed) {
  this.container = container;
  this.laf = newLaF;
  this.noAnimate = animate;
  this.waitForEvents = waitUntilEventsProcessed;
}

@Override public final void run() {
  // Passes the four captured values in the order they were stored, adding no logic of its own.
  PageContainer.presentItem (this.container, this.laf, this.noAnimate, this.waitForEvents);
}
}
