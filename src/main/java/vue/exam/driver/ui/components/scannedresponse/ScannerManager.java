package vue.exam.driver.ui.components.scannedresponse;

import java.io.File;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * The ScannerManager performs scans via the {@link Scanner}. It picks the first preferred
 * scanner name that is contained in the name of an installed scanner and uses that scanner
 * to perform scans.
 * <p/>
 * The ScannerManager also polls the scanner status periodically.
 * <p/>
 * 
 * <h3>typical Usage:</h3>
 * <pre><code>
 *      // Add a scanner change listener.
 *      this.scanner.addListener(this);
 * 
 * public void scannerChanged(final ScannerStatus state)
 * {
 *          // Do actions to update the state.
 *          currentState = state;
 * }
 * </code></pre>
 * 
 */
public final class ScannerManager implements ScannerInterface {

    /** A Logger for this class. */
    private static final Logger log = Logger.getLogger(ScannerManager.class);

    /**
     * Package-visible so the status poller can update it.
     */
    ScannerStatus currentState;

    private final List<String> preferredScannerNames;

    private final Scanner scanner;

    /**
     * Creates a ScannerManager and starts polling the scanner status.
     *
     * @param preferredScannerNames contains a list of names of scanners that may be used,
     * in order of preference.
     * @param scanner the scanner used to perform the scans.
     */
    public ScannerManager(
            final List<String> preferredScannerNames,
            final Scanner scanner)
    {
        this.preferredScannerNames = preferredScannerNames;
        this.scanner = scanner;

        // Start a timer Task to Poll the status of the scanner selected.
        final ScannerStatusPoller statusPoller = new ScannerStatusPoller(this);
        // Polling starts 5 seconds after construction and repeats every 5 seconds on a non-daemon
        // Timer that is never cancelled here.
        new Timer().schedule(statusPoller, 5000L, 5000L);
    }

    /**
     * Requests a single page from the scanner.
     *
     * @param dpi dots per inch resolution to scan at.
     * @param colorMode if this is color or grey scale
     * @param paperSize the size of the paper being scanned
     * @return file that the scanned image was stored in.
     */
    @Override
    public final File scanPageSynchronously(final int dpi,
                                            final ColorMode colorMode,
                                            final PaperSize paperSize)
    {
        final int width = paperSize.getWidthInPixels(dpi);
        final int height = paperSize.getHeightInPixels(dpi);
        // Stays at 8 for any colour mode other than COLOR or GREY_SCALE.
        int bitDepth = Scanner.RGB_8;

        String scannerName = null;
        final List<String> availableScannerNames = this.scanner.listScannerNames();
        searchLoop:
        for (final String preferredScannerName : this.preferredScannerNames) {
            for (final String scanner : availableScannerNames) {
                if (scanner.contains(preferredScannerName)) {
                    scannerName = preferredScannerName;
                    break searchLoop;
                }
            }
        }

        switch (colorMode) {
            case COLOR:
                bitDepth = Scanner.RGB_16;
                break;
            case GREY_SCALE:
                bitDepth = Scanner.RGB_8;
                break;
        }
        // If no preferred name matches, scannerName stays null and Scanner returns null without
        // scanning.
        return scanner.scanPageSynchronously(scannerName, bitDepth, dpi, width, height, /*retry*/1);
    }

    /**
     * Removes an event listener from the list of listeners that get noticed when a scan event
     * occurs.
     *
     * @param listener The listener to remove.
     */
    @Override
    public final void removeListener(final ScannerListener listener) {
        // All managers share the interface-wide list, so access is locked on the list itself.
        synchronized (eventListeners) {
            eventListeners.remove(listener);
        }
    }

    /**
     * Returns if the scanner is available.
     *
     * @return true if the scanner is available and false if it is not.
     */
    @Override
    public final boolean isScannerAvailable() {
        return this.scanner.isScannerAvailable();
    }

    /**
     * Adds a new event listener to be added to list of listeners that get notified when an
     * event occurs.
     *
     * @param listener The event listener to add to the list.
     */
    @Override
    public final void addListener(final ScannerListener listener) {
        synchronized (eventListeners) {
            eventListeners.add(listener);
        }
    }

    @Override
    public final void setScanResultDirectory(final File resultFileDir) {
        this.scanner.setScanResultDirectory(resultFileDir);
    }

}
