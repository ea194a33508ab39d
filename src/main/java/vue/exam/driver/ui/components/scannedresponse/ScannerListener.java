package vue.exam.driver.ui.components.scannedresponse;

/**
 * Interface for listeners to scanner state changes.
 * 
 */
public interface ScannerListener {

    /**
     * Inform interested listeners that the scanner has changed state.
     *
     * @param state The new state of the scanner.
     */
    void scannerChanged(ScannerStatus state);
}
