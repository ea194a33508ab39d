/*
 * Polls native windows about every 250 ms until NativeWindowMonitor.POLLING becomes false.
 */
package vue.exam.driver.control.providers.appstore;

final class WindowPollingTask
      implements Runnable {

   @Override
   public final void run() {

      while (NativeWindowMonitor.POLLING.get()) {
         NativeWindowMonitor.poll_windows();
         Thread.yield();
         try {
            Thread.sleep(250);
         } catch (final InterruptedException xcp) {
            // An interrupt is only logged; the loop stops only when the flag clears.
            NativeWindowMonitor.LOG.error(xcp);
         }
      }
   }
}
