/*
 * Drives a scanner for one scanned response. addImage asks the user to confirm, then runs scanPage
 * on a worker thread through ScanTask while a progress dialog is shown, and returns the saved
 * image path. scanPage calls the scanner, adds the elapsed time to scanTime and counts the page,
 * pushing both into the response model and the diagnostics cache. processScannedFile then rewrites
 * the scanner's file as a JPEG and a _thumb.jpg thumbnail in the temp directory and deletes the
 * original. setResponseIdent and setResponseModel must be called before scanning, because file
 * names, counters and model updates depend on them.
 */
package vue.exam.driver.ui.components.scannedresponse;

import com.dorlera.util.Validator;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

import pearson.frame.DeliveryFrameSize;
import pearson.imageresolve.ImageUtils;
import pearson.response.ScannedResponseModel;

import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.ScannerDiagnosticsCache;
import vue.exam.driver.ui.dialog.DialogButtonSet;
import vue.exam.driver.ui.dialog.MessageDialogFactory;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogType;
import vue.exam.driver.ui.dialog.OptionDialog;
import vue.exam.util.TempFiles;

/**
 * Controller used to communicate with the scanner.
 */
public final class ScannerController implements ScanConfig {
    private static final Category LOG = Logger.getLogger(ScannerController.class);

    private final Toolkit toolkit = Toolkit.getDefaultToolkit();

    private final Installation installation;
    private final DisplayStyleManager lookAndFeel;
    private final ResourceContainer resourceContainer;
    private final MessageDialogFactory dialogFactory;
    private final JComponent parentComponent;
    private final ScannerInterface scanner;
    private final String sessionKey;
    private final boolean closable;
    private final ScannerDiagnosticsCache diagnosticsStore;
    /**
     * Written by ScanTask on the worker thread and read by addImage once the future completes;
     * null means no image was saved.
     */
    String scannedFilePath;
    /**
     * Assigned by addImage before the task starts so that ScanTask can hide it; isTimeoutAllowed
     * checks whether it is visible.
     */
    OptionDialog progressDialog;

    /**
     * These per-response counters are restored by setResponseIdent from the diagnostics cache and
     * written back after each scan.
     */
    private int pagesScanned;
    private int maxPages;
    private int minPages;
    private long scanTime;
    private int dpi;
    private PaperSize paperSize;
    private ColorMode colorMode;

    private String responseIdent;

    private ScannedResponseModel responseModel;

    public ScannerController(
            final Installation installation,
            final DisplayStyleManager lookAndFeel,
            final ResourceContainer resourceContainer,
            final boolean closable,
            final MessageDialogFactory dialogFactory,
            final ScannerInterface scanner,
            final String sessionKey,
            final JComponent parentComponent,
            final ScannerDiagnosticsCache diagnosticsStore) {

        this.installation = installation;
        this.lookAndFeel = lookAndFeel;
        this.resourceContainer = resourceContainer;
        this.closable = closable;
        this.dialogFactory = dialogFactory;
        this.scanner = scanner;
        this.sessionKey = sessionKey;
        this.parentComponent = parentComponent;
        this.diagnosticsStore = diagnosticsStore;

        // The scanner writes its output into the same temp directory that processScannedFile later
        // writes into.
        this.scanner.setScanResultDirectory(installation.getTempDirectory());
    }

    // PUBLIC METHODS SHARED WITH THE ScanConfig INTERFACE

    @Override
    public final String addImage() {
        // Cleared first, so a declined confirmation or an unavailable scanner returns null rather
        // than the previous page's path.
        scannedFilePath = null;

        if (scanner.isScannerAvailable()) {
            Message message = resourceContainer.getMessageResource("System.UserInterface.Messages", "BeginScan");
            DialogButton result = dialogFactory.makeDialog(message, DialogType.INFORMATION,
                    DialogButtonSet.SCAN_CANCEL).open();

            // Any result other than SCAN skips scanning, and the method then returns null.
            if (DialogButton.SCAN.equals(result)) {
                // another thread gets busy - show progress dialog, call
                // scanPageSynchronously() and upon completion - hide the progress.
                ExecutorService executor = Executors.newCachedThreadPool();

                String messageText = resourceContainer
                        .getPropertyResource("System.UserInterface.Responses.ScannedResponse",
                                "ScanningInProgressMessage");
                String title = resourceContainer.getPropertyResource(
                        "System.UserInterface.Responses.ScannedResponse", "ScanningInProgressTitle");

                OptionDialog dialog = new OptionDialog(
                        lookAndFeel,
                        resourceContainer,
                        messageText,
                        title,
                        null,
                        new AbstractButton[0],
                        new JButton(),
                        lookAndFeel.getZoomedFont(FontCategory.MESSAGE, 96),
                        false,
                        closable);

                final Dimension size = dialog.getPreferredSize();
                DeliveryFrameSize delivery = lookAndFeel.getDeliveryFrameDimension();

                Window window = SwingUtilities.getWindowAncestor(parentComponent);

                // If the component is not inside a window, a RuntimeException is thrown before any
                // task is submitted.
                if (window == null) {
                    throw new RuntimeException(
                            "Unable to locate window for component.");
                }

                Rectangle winBounds = parentComponent.getGraphicsConfiguration().getBounds();
                // Centres the dialog on the delivery frame size, offset by the screen origin of
                // the component's graphics configuration; for example, a 1024x768 frame, a 400x100
                // dialog and bounds at x=1920, y=0 give (2232, 334).
                dialog.setLocation(new Point(
                        delivery.getWidth() / 2 - size.width / 2 + winBounds.x,
                        delivery.getHeight() / 2 - size.height / 2 + winBounds.y));
                // Must be set before submit so that ScanTask finds the dialog when it hides it.
                progressDialog = dialog;

                final Future<?> waitingForValue = executor.submit(new ScanTask(this));

                // The task has already been submitted, so the get below waits for the task however
                // this call returns.
                OptionDialog.show(progressDialog, true);

                try {
                    // Waits for ScanTask, so scannedFilePath is final before it is returned; a
                    // failure inside the task arrives as ExecutionException and is rethrown
                    // unchecked.
                    waitingForValue.get();
                } catch (InterruptedException ex) {
                    LOG.error("Interrupted when getting image from scanner: " + ex.getMessage(), ex);
                    throw new RuntimeException(ex);
                } catch (ExecutionException ex) {
                    LOG.error("Problem when getting image from scanner: " + ex.getMessage(), ex);
                    throw new RuntimeException(ex);
                }

                executor.shutdown();
            }
        } else {
            // scanner is not available
            Message message = resourceContainer.getMessageResource("System.UserInterface.Messages", "ScannerStatusMessage");
            dialogFactory.makeOkInformationDialog(message).open();
        }

        return scannedFilePath;
    }

    /**
     * Decodes the scanner's file and writes it as a JPEG named
     * responseIdent-sessionKey-pagesScanned.jpg, plus a _thumb.jpg thumbnail. It returns the
     * canonical image path, or null if any IO step fails. The finally block deletes the input file
     * in every outcome. Because pagesScanned is incremented before this call, the first page of
     * response Q1 in session S with no earlier pages becomes Q1-S-1.jpg.
     */
    private String processScannedFile(final File file) {
        Validator.requireNonNull("file", file);

        String savedFilePath = null;

        try {
            LOG.info("File created by SCANNER - " + file.getName() + ", size - " + file.length());
            String allPagesFile = responseIdent + '-' + sessionKey + '-' + pagesScanned;
            String imageFormat = "jpg";

            long start = System.currentTimeMillis();
            BufferedImage bufferedImage = ImageIO.read(file);
            LOG.debug("Time spent reading file was: " + (System.currentTimeMillis() - start));

            File imageFile = TempFiles.createResponseTempFile(
                    installation.getTempDirectory(),
                    allPagesFile + ".jpg");

            // save file to the temp directory
            start = System.currentTimeMillis();
            ImageIO.write(bufferedImage, imageFormat, imageFile);
            LOG.debug("Time spent writing result file was: " + (System.currentTimeMillis() - start));
            LOG.info(String.format(
                    "ScannerController: ResponseID [%s] - created scanned response file [%s]",
                    responseIdent,
                    imageFile.getCanonicalPath()));

            // generate thumbnail
            double scaleFactor = (double) bufferedImage.getHeight() / bufferedImage.getTileWidth();
            // Images reported as TYPE_CUSTOM are passed to the thumbnail resizer as TYPE_INT_ARGB;
            // all other types pass through unchanged.
            BufferedImage thumbnail = ImageUtils.resizeImageForThumbnail(
                    bufferedImage,
                    bufferedImage.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : bufferedImage.getType(),
                    scaleFactor);

            File thumbFile = TempFiles.createResponseTempFile(
                    installation.getTempDirectory(),
                    allPagesFile + "_thumb.jpg");

            // save thumbnail to the temp directory
            start = System.currentTimeMillis();
            ImageIO.write(thumbnail, imageFormat, thumbFile);
            LOG.debug("Time spent writing thumbnail was: " + (System.currentTimeMillis() - start));
            // Set only after both files are written, so an exception anywhere above leaves the
            // result null.
            savedFilePath = imageFile.getCanonicalPath();
        } catch (IOException e) {
            LOG.warn(String.format("Error Scanning response with ID [%s] to file [%s]",
                    responseIdent,
                    scannedFilePath + '.' + "jpg"), e);
        } finally {
            // Use File.delete() to cleanup the temporary scanner-created scan image
            // file.
            final boolean deleted = file.delete();

            // A failed delete is only logged; the saved path is still returned.
            if (!deleted) {
                LOG.error("Failed to delete temp scanner file " + file.getAbsolutePath());
            } else {
                LOG.info("Scanner File " + file.getName() + " was deleted successfully");
            }
        }

        return savedFilePath;
    }

    /**
     * Removes an image and its thumbnail, deriving the thumbnail path with thumbnailPath. Files
     * that do not exist are skipped, and the log line is written either way.
     */
    @Override
    public final void deleteImage(final String filePath) {
        File imageFile = new File(filePath);
        File thumbFile = new File(thumbnailPath(filePath));

        if (imageFile.exists()) {
            imageFile.delete();
        }
        if (thumbFile.exists()) {
            thumbFile.delete();
        }

        LOG.info(String.format("ScannerController: DELETED scanned response file [%s]", filePath));
    }

    @Override
    public final int getDpi() {
        return dpi;
    }

    /**
     * Scans a single page from the scanner and stores the result. Runs in a
     * background thread while the progress dialog is shown.
     */
    @Nullable
    final String scanPage() {
        File file = null;
        try {
            long startTime = System.currentTimeMillis();
            file = scanner.scanPageSynchronously(dpi, getColorMode(), getPaperSize());
            long currentTime = System.currentTimeMillis();
            // Elapsed time is added only when the scanner call returns; if it throws, the time,
            // the model and the diagnostics are left unchanged.
            scanTime += currentTime - startTime;
            responseModel.setScanTime(scanTime);
            updateDiagnostics();
        } catch (Exception e) {
            // the cause's message is used as the message resource key
            if (e.getCause() != null) {
                showErrorMessage(e.getCause().getMessage());
            }
        }

        // A null file, whether the scanner returned it or an exception left it, counts no page.
        if (file != null) {
            // Incremented before processScannedFile, so the page number in the file name is one
            // above the previous count.
            pagesScanned++;
            responseModel.setPagesScanned(pagesScanned);
            // This second diagnostics write records the new page count; the earlier write recorded
            // only the new time.
            updateDiagnostics();
            return processScannedFile(file);
        } else {
            // if the file is null - show general error message
            String defaultMessage = "ScanErrorGeneral";
            // Reached after any exception too, since file stays null, so a failure with a cause
            // shows two error dialogs.
            showErrorMessage(defaultMessage);
        }

        return null;    // NOTE: if getting here, error occurred
    }

    /**
     * The key selects a message from System.UserInterface.Messages, which is shown as an error
     * dialog with an OK button.
     */
    private void showErrorMessage(final String errorMessageKey) {
        Message scanningMessage = resourceContainer.getMessageResource("System.UserInterface.Messages", errorMessageKey);
        dialogFactory.makeDialog(scanningMessage, DialogType.ERROR, DialogButtonSet.OK).open();
    }

    @Override
    public final Image getFullSizeImage(final String pathname) {
        long currentTime = System.currentTimeMillis();
        // Toolkit.createImage loads pixels lazily, so the logged time covers creating the Image,
        // not decoding it.
        Image fullImage = toolkit.createImage(pathname);
        LOG.debug("Time spent creating result file as Toolkit Image was: "
                + (System.currentTimeMillis() - currentTime));
        return fullImage;
    }

    @Override
    public final int getMaxPages() {
        return maxPages;
    }

    @Override
    public final int getMinPages() {
        return minPages;
    }

    @Override
    public final int getPagesScanned() {
        return pagesScanned;
    }

    public final ColorMode getColorMode() {
        return colorMode;
    }

    @Override
    public final PaperSize getPaperSize() {
        return paperSize;
    }

    @Override
    public final long getScanTime() {
        return scanTime;
    }

    private static String thumbnailPath(final String pathname) {
        // String.replace changes every occurrence of .jpg in the path, so a/b.jpg becomes
        // a/b_thumb.jpg, the name processScannedFile gives the thumbnail.
        return pathname.replace(".jpg", "_thumb.jpg");
    }

    @Override
    public final Image getThumbnailImage(final String pathname) {
        // 1) generate the thumbnail file path
        final String thumbnailPath = thumbnailPath(pathname);
        // 2) load & return the thumbnail
        final long start = System.currentTimeMillis();
        Image image = toolkit.createImage(thumbnailPath);
        LOG.debug("Time spent creating thumbnail file as Toolkit Image was: " + (System.currentTimeMillis() - start));
        return image;
    }


    @Override
    public final boolean isScannerAvailable() {
        return scanner.isScannerAvailable();
    }

    @Override
    public final boolean isTimeoutAllowed() {
        // Timeouts are allowed except while the progress dialog is visible, which is while a scan
        // is running.
        if (progressDialog == null || !progressDialog.isVisible()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void setDpi(int dpi) {
        this.dpi = dpi;
    }

    @Override
    public final void setMaxPages(int maxPages) {
        this.maxPages = maxPages;
    }

    @Override
    public final void setMinPages(int minPages) {
        this.minPages = minPages;
    }

    @Override
    public final void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    @Override
    public final void setColorMode(ColorMode colorMode) {
        this.colorMode = colorMode;
    }

    @Override
    public final void setResponseIdent(String responseIdent) {
        this.responseIdent = responseIdent;
        // restore previously recorded scan information
        pagesScanned = diagnosticsStore.getScannedCount(responseIdent);
        scanTime = diagnosticsStore.getScanTime(responseIdent);
    }

    @Override
    public final void setResponseModel(ScannedResponseModel responseModel) {
        this.responseModel = responseModel;
    }

    private void updateDiagnostics() {
        // Stores the current counters under responseIdent; setResponseIdent reads them back later.
        this.diagnosticsStore.updateScannerDiagnosticInformation(responseIdent, pagesScanned, scanTime);
    }
}
