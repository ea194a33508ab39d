package vue.exam.driver.ui.components.scannedresponse;

import java.util.TimerTask;

/**
 * TimerTask subclass that monitors scanner status. The last state is kept in
 * the parent <code>ScannerManager</code>. If there's a change in state, the
 * new status is passed to the <code>ScannerListener</code>.
 */
final class ScannerStatusPoller extends TimerTask {
   final ScannerManager owner;

   ScannerStatusPoller(ScannerManager owner) {
      this.owner = owner;
   }

   /**
    * Listeners hear only transitions, so repeated polls in the same state stay silent.
    */
   @Override
   public final void run() {
      ScannerStatus availability = owner.isScannerAvailable() ? ScannerStatus.AVAILABLE :
                                   ScannerStatus.UNAVAILABLE;

      // notify all listeners about a state change
      if (owner.currentState != availability) {
         // State is stored before notifying, so a listener that reads currentState sees the new
         // value.
         owner.currentState = availability;
         synchronized (ScannerInterface.eventListeners) {
            for (ScannerListener sl : ScannerInterface.eventListeners) {
               sl.scannerChanged(availability);
            }
         }
      }
   }
}
