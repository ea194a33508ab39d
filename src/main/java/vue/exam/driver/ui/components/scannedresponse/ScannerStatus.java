/*
 * Defines two scanner availability states, each carrying a resource key that both toString and
 * getKey return; fromString maps a key back to its state, ignoring case.
 */
package vue.exam.driver.ui.components.scannedresponse;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

/**
 * Enum to store Scanner status values.
 */
public enum ScannerStatus {
   UNAVAILABLE("ScannerStatusUnavailable"),
   AVAILABLE("ScannerStatusAvailable");

   private final String key;

   ScannerStatus(String key) {
      this.key = key;
   }

   @Override
   public final String toString() {
      return key;
   }

   public final String getKey() {
      return key;
   }

   public static ScannerStatus fromString(@NotNull String keyString) {
      for (ScannerStatus status : ScannerStatus.values()) {
         if (status.toString().equalsIgnoreCase(keyString)) {
            return status;
         }
      }
      // An unknown key throws NoSuchElementException rather than returning null; for example,
      // scannerstatusavailable yields AVAILABLE.
      throw new NoSuchElementException("Invalid Scanner Status key: " + keyString);
   }
}
