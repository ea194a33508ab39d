package vue.exam.driver.ui.dialog;

/**
 * Counts down the listener's displayLatch once each time it runs.
 */
final class LatchCountDownTask implements Runnable {

   final DisplayWaitListener latch;

   LatchCountDownTask(DisplayWaitListener latch) {

      this.latch = latch;
   }

   @Override
   public final void run() {

      this.latch.displayLatch.countDown();
   }
}
