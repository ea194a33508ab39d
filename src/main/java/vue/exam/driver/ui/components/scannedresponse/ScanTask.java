package vue.exam.driver.ui.components.scannedresponse;

/**
 * Helper task to give the user scan feedback instead of simply freezing UI.
 */
final class ScanTask implements Runnable {
   final ScannerController scanner;

   ScanTask(ScannerController scanner) {
      this.scanner = scanner;
   }

   /**
    * Runs on the executor thread; hiding the dialog ends the modal wait in addImage, so it must
    * come after the path is stored.
    */
   @Override
   public final void run() {
      scanner.scannedFilePath = scanner.scanPage();
      scanner.progressDialog.setVisible(false);
   }
}
