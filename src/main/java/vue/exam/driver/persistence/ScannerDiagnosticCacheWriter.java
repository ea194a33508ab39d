package vue.exam.driver.persistence;

import com.dorlera.util.Validator;

import pearson.transaction.Task2;
import vue.exam.driver.ui.controller.ScannerDiagnosticsCache;

/**
 * Task for putting scanner diagnostics in the cache.
 */

public class ScannerDiagnosticCacheWriter implements Task2<ScannerDiagnosticTransaction>
{
   /**
    * The cache this task writes into; it is never null.
    */
   private final ScannerDiagnosticsCache scannerDiagnosticController;

   /**
    * Sets instance variables
    */
   public ScannerDiagnosticCacheWriter(ScannerDiagnosticsCache scannerDiagnosticController)
   {
      // Fails at construction, so a missing cache shows up here rather than on the first queued
      // transaction.
      Validator.requireNonNull("scannerDiagnosticController", scannerDiagnosticController);
      this.scannerDiagnosticController = scannerDiagnosticController;
   }

   /**
    * Executed from the transaction queue. Adds the scanner diagnostics to the scannerDiagnosticController's state to be
    * put in the cache.
    * 
    */
   public Object execute(ScannerDiagnosticTransaction action)
   {
      // A null transaction is rejected before anything is added to the cache.
      Validator.requireNonNull("action", action);

      // The whole transaction is handed over; the cache reads the diagnostics from it.
      scannerDiagnosticController.addScannerDiagnosticsToCache(action);

      return null;
   }
}
