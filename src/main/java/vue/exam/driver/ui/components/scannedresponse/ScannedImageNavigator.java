package vue.exam.driver.ui.components.scannedresponse;

import java.awt.Image;

/**
 * Methods for navigating through scanned images of a response.
 */
public interface ScannedImageNavigator {

    /**
     * Gets the current image for display
     *
     * @return an image object representing the current image
     */
    Image getImage();

    /**
     * Gets the number of images available
     *
     * @return number of images beneath this object
     */
    int getImageCount();

    /**
     * Gets the index of the image with respect to the total set of images for this quesiton,
     * even if there is only one image.
     *
     * @return index of the image beneath this response
     */
    int getImageIndex();

    /**
     * If the response is enabled, does this have a previous image.
     * If the response is not yet enabled, this method returns false.
     *
     * @return {@code true} if we have a previous image; {@code false} otherwise.
     */
    boolean hasPreviousImage();

    /**
     * If the response is enabled, does this have a next image.
     * If the response is not yet enabled, this method returns false.
     *
     * @return {@code true} if we have a next image; {@code false} otherwise.
     */
    boolean hasNextImage();

    /**
     * Whether the response is enabled; hasPreviousImage and hasNextImage return false while it is
     * not.
     */
    boolean isEnabled();

    /**
     * Advances to the next image and returns it.
     */
    Image moveNext();

    Image movePrevious();

}
