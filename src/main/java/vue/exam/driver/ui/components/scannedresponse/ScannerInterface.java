package vue.exam.driver.ui.components.scannedresponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A ScannerInterface scans pages and reports the scanner status.
 * 
 */
public interface ScannerInterface {

    /**
     * Interface fields are static, so this one list is shared by every implementation and
     * instance.
     */
    List<ScannerListener> eventListeners = new ArrayList<ScannerListener>();

    /**
     * Asks the scanner to scan a single sheet of paper.
     *
     * @param dpi  The dpi to scan at.
     * @param colorMode the colors that will be used in the scan result, e.g.
     *                    {@code COLOR or GREY_SCALE}.
     * @param paperSize  defines the size of the paper that is being scanned.
     * @return file that contains the image that was scanned.
     */
    @Nullable
    File scanPageSynchronously(int dpi, ColorMode colorMode, PaperSize paperSize);

    /**
     * Removes an event listener from the list of listeners that are alerted when the scanner
     * changes.
     *
     * @param listener The {@link ScannerListener} to remove.
     */
    void removeListener(ScannerListener listener);

    /**
     * Returns if the scanner is ready or not.
     *
     * @return true if the scanner is ready for use, or false otherwise.
     */
    boolean isScannerAvailable();

    /**
     * Adds a listener to the list of listeners that are alerted when the scanner changes.
     *
     * @param listener The {@link ScannerListener} to add.
     */
    void addListener(ScannerListener listener);

    /**
     * Sets the directory to where the scan results should be written.
     * 
     * @param resultFileDir The directory where the scan results should be written.
     */
    void setScanResultDirectory(File resultFileDir);
}
