package vue.exam.driver.ui.components.scannedresponse;

import java.awt.Image;

import pearson.response.ScannedResponseModel;

/**
 * Methods that are required when scanning images.
 */
public interface ScanConfig {

    /**
     * Deletes this image from the list of images.
     * 
     * @param imageName The name of the image to delete.
     */
    void deleteImage(String imageName);

    /**
     * @return The dots per inch resolution for the scanner to use.
     */
    int getDpi();

    /**
     * @return The maximum number of pages to scan.
     */
    int getMaxPages();

    /**
     * @return The minimum number of pages to scan.
     */
    int getMinPages();

    /**
     * @return The number of pages scanned in this session.
     */
    int getPagesScanned();

    /**
     * @return The scan time.
     */
    long getScanTime();

    /**
     * @return The paper size to scan.
     */
    PaperSize getPaperSize();

    /**
     * @return A thumbnail image for the given image file path.
     */
    Image getThumbnailImage(String imageFilePath);

    /**
     * @return A full size image for the given image file path.
     */
    Image getFullSizeImage(String path);

    /**
     * @return Is the scanner still online.
     */
    boolean isScannerAvailable();

    /**
     * @return Whether a timeout is allowed for scanning this response.
     */
    boolean isTimeoutAllowed();

    /**
     * Sets the type of colors that will be scanned into the images, e.g.,
     * {@code COLOR}, or {@code GREY_SCALE}.
     *
     * @param colorMode the colors that will be used in the scan result
     */
    void setColorMode(ColorMode colorMode);

    /**
     * Sets the scanner's resolution.
     *
     * @param scanResolutionDPI The resolution measured in dots per inch.
     */
    void setDpi(int scanResolutionDPI);

    /**
     * Sets the maximum number of pages that should be scanned in this session.
     * 
     * @param maxPages The maximum pages allowed for a response.
     */
    void setMaxPages(int maxPages);

    /**
     * Sets the minimum number of pages that should be scanned in this session.
     * 
     * @param minPages The minimum pages that must be scanned in this session for a valid response.
     */
    void setMinPages(int minPages);

    /** 
     * Sets the paper size to be used in the scan result.
     * 
     * @param paperSize The paper size.
     */
    void setPaperSize(PaperSize paperSize);

    /**
     * Sets the identifier for this given response.
     * 
     * @param responseIdentifier The unique identifier of the response.
     */
    void setResponseIdent(String responseIdentifier);

    /**
     * Sets the model that has existing scans added to it.
     *
     * @param responseModel The response model.
     */
    void setResponseModel(ScannedResponseModel responseModel);

    /**
     * Adds a new image into the list of scanned images.
     */
    String addImage();
}
