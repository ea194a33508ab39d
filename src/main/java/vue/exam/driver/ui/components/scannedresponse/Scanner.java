package vue.exam.driver.ui.components.scannedresponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * JNI wrapper for the ScannerVUE.dll.
 * 
 */
public final class Scanner {

    /** Logger instance for this class. */
    private static final Logger LOG = Logger.getLogger(Scanner.class);

    public static final int RGB_8 = 8;
    public static final int RGB_16 = 16;
    private static final int GRAY_8 = -8;
    private static final int GRAY_16 = -16;
    private static final int GRAY_24 = -24;
    private static final int RGB_24 = 24;
    public static final int BLACK_AND_WHITE = -1;

    private static final Random randomNumberGenerator = new Random();
    private static final String scanFileNamePrefix = "scan";
    private static final String scanFileNameExt = ".bmp";

    private File scanResultFilePath;
 
    // Link the DLL in at runtime, then initialize its logging.
    static {
        try { 
            // The version 1.0.6 selects which ScannerVUE DLL file is loaded.
            final String libName = new LibraryFinder("ScannerVUE", 1, 0, 6).find();
            // If nothing matches, libName is null and is reported through the catch below.
            if (libName == null) {
                throw new UnsatisfiedLinkError("No ScannerVUE library found");
            }
            System.loadLibrary(libName);
            initLogging();
        } catch (final UnsatisfiedLinkError e) {
            LOG.error("Cannot loadLibrary ScannerVUE");
        }
    }

    /**
     * Initializes the loggers to be useable in the Scanner JNI code.
     */
    private static native void initLogging();

    /**
     * List the scanner names separated by commas.
     * @param scannerNames containing the result list of scanner names.
     * @return 0 if the operation was successful.
     */
    public static native long listScannerNames(StringBuffer scannerNames);

    /**
     * Executes the scan operation.
     * 
     * @param scannerName The name of the scanner to use.
     * @param bitDepth The bit depth to use.
     * @param dpi The dpi to use.
     * @param height The result image height.
     * @param width The result image width.
     * @param resultDirectory The directory to use to store the result file.
     * @param resultFileName The file name to store the result bitmap to.
     * @param errorMessage An output parameter to put the error message into.
     * @return 0 if the operation was successful, an error code otherwise.
     */
    public static native long scan(
            String scannerName,
            long bitDepth,
            long dpi,
            long height,
            long width,
            String resultDirectory,
            String resultFileName,
            StringBuffer errorMessage
    );

    /**
     * Tests whether the named scanner device is available.
     *
     * @param scannerName The name of the scanner being tested.
     * @param errorMessage output parameter for an error message.
     * @return zero (0) if the scanner device is available, non-zero otherwise.
     */
    public static native long isDeviceAvailable(String scannerName, StringBuffer errorMessage);

    private static void logDebug(final String message) {
        // These are called from native code, and locking on LOG keeps messages from concurrent
        // callers in order.
        synchronized (LOG) {
            LOG.debug(message);
        }
    }

    private static void logError(final String message) {
        synchronized (LOG) {
            LOG.error(message);
        }
    }

    private static void logInfo(final String message) {
        synchronized (LOG) {
            LOG.info(message);
        }
    }

    private static void logWarning(final String message) {
        synchronized (LOG) {
            LOG.warn(message);
        }
    }

    /**
     * Scans a single page with the given scanner.
     *
     * @param scannerName
     * The name of the scanner to use; null means nothing is scanned.
     * @param bitDepth
     * The bit depth to use, Scanner.{@code RGB_8,16} or Scanner.{@code GRAY_8,16,24}.
     * @param dpi
     * This is the image resolution in dots per inch (dpi).
     * @param width
     * Width of the scan area on the scanning surface measured in pixels.
     * @param height
     * Height of the scan area on the scanning surface measured in pixels.
     * @param retryCounter
     * Counts the number of retries that have been attempted.
     *
     * @return file containing the scanned pixels as a BMP, or null.
     */
    @SneakyThrows
    public final File scanPageSynchronously(final String scannerName,
                                      final int bitDepth,
                                      final int dpi,
                                      final int width,
                                      final int height,
                                      final int retryCounter)
    {
        int retryIncremented = retryCounter;

        File result = null;
        // A null name or no visible scanner gives null without any native call.
        if (scannerName != null && this.isScannerAvailable()) {
            String resultFilePath;
            if (this.scanResultFilePath != null) {
                resultFilePath = this.scanResultFilePath.getAbsolutePath();
            } else {
                LOG.info("INSTALLATION is not specified, using system temp directory for scan "
                        + "results temp storage");
                resultFilePath = System.getProperty("java.io.tmpdir");
            }

            // The native scan expects the directory to end with a separator, so one is added.
            if (!resultFilePath.endsWith("\\") && !resultFilePath.endsWith("/")) {
                resultFilePath += File.separator;
            }
            // A random int is used, which may be negative, so the name can carry a minus sign; a
            // repeated name would overwrite an earlier file.
            final String resultFileName = generateResultFileName();

            final StringBuffer errorMessage = new StringBuffer("");
            final long errorCode = scan(scannerName, bitDepth, dpi, height, width,
                    resultFilePath, resultFileName, errorMessage);
            if (errorCode == 0) {
                final File resultFile = new File(resultFilePath, resultFileName);
                // A zero error code with no file on disk still yields null.
                if (resultFile.exists()) {
                    result = resultFile;
                }
            } else {
                final String message = errorMessage.toString();
                final String errorName = this.mapErrorCode((int)errorCode);
                // Retry general errors in case there is a communication error.
                if ("ScanErrorGeneral".equalsIgnoreCase(errorName) && retryIncremented <= 3) {
                    LOG.info("GENERAL WIA ERROR " + message + ", try again, attempt # " + (++retryIncremented));
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        LOG.info("Thread wait thrown exception " + e.getMessage());
                    }
                    result = this.scanPageSynchronously(scannerName, bitDepth, dpi, width, height, retryIncremented);
                } else {
                    LOG.error("Scanning transfer failed: " + message + " lib error code " + errorCode);
                    // @SneakyThrows lets this checked Exception escape without a throws clause;
                    // the cause carries the mapped error name.
                    throw new Exception("Scanning transfer failed with message \"" + message + "\"" + " lib error code ("
                            + errorCode + ")", new Exception(errorName));
                }
            }
        } else {
            retryIncremented++;
        }
        return result;
    }

    /**
     * Maps the error code from the ScannerVUE.dll code to a string value that can be used to
     * display with the correct language.
     *
     * @param warpedErrorCode The error code to map.
     * @return the corresponding string value.
     */
    private String mapErrorCode(final int warpedErrorCode) {
        // Codes not listed below, including -3 and positive values, map to the general error and
        // so are retried.
        String errorName = "ScanErrorGeneral";
        switch (warpedErrorCode) {
            case -1: {
                // Reported as a general error.
                final String specificName = "ScannerNotFound";
                errorName = "ScanErrorGeneral";
                break;
            }
            case -2:
                errorName = "ScanErrorPaperError";
                break;
            case -4: {
                // Reported as a general error.
                final String specificName = "ScannerErrorSavingFile";
                errorName = "ScanErrorGeneral";
                break;
            }
            case -9:
                errorName = "ScanErrorButtonError";
                break;
        }
        // Default to general error if we do not have a specific code to report.
        return errorName;
    }

    /**
     * Checks to see if the scanner can be accessed.
     *
     * @return true if the scanner is available, false otherwise.
     */
    public final boolean isScannerAvailable() {
        boolean isAvailable = false;
        final StringBuffer scannerList = new StringBuffer();
        final long result = listScannerNames(scannerList);
        // An empty list or a nonzero native result means the device is treated as unavailable.
        if (result == 0 && scannerList.length() > 0) {
            final List<String> scannerNames = Arrays.asList(scannerList.toString().split(","));
            if (scannerNames.size() > 0) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * Retrieves the list of all locally installed scanner names.
     *
     * @return a list of scanner names, each of which can be passed to "scan" to identify the scanner
     * to use.
     */
    public final List<String> listScannerNames() {
        List<String> scannerNames = new ArrayList<String>();
        final StringBuffer scannerList = new StringBuffer(); 
        final long result = listScannerNames(scannerList);
        if (result == 0) {
            // Whitespace around commas is trimmed. The list returned is fixed-size; on failure it
            // is an empty ArrayList.
            scannerNames = Arrays.asList(scannerList.toString().split("\\s*,\\s*"));
        }
        return scannerNames;
    }

    /**
     * Generates a random file name string in the form "scan###.bmp" for the scanned file result.
     *
     * @return file name string
     */
    private String generateResultFileName() {
        return scanFileNamePrefix + randomNumberGenerator.nextInt() + scanFileNameExt;
    }

    /**
     * Sets the directory where the scan results are written.
     *
     * @param resultFilePath The path to the scan image directory.
     */
    public final void setScanResultDirectory(final File resultFilePath) {
        this.scanResultFilePath = resultFilePath;
    }
}
