package com.dorlera.core.ui.util;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;

/**
 * Factory used to serve out the appropriate type of image provider.
 */
public final class ImageProviderFactory {

    private static final Logger LOG = Logger.getLogger(
        ImageProviderFactory.class);

    private static final int MIN_SIZE = 10;
    private static final String SVG_TAG = "svg";
    private static final String SVG_SIGNITURE = "<" + SVG_TAG;
    private static final String XML_SIGNITURE = "<?xml";

    /**
     * Shared by all callers; a DocumentBuilder is not documented as thread-safe, so parses on it
     * are synchronized on the builder.
     */
    private static final DocumentBuilder builder;

    static {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();

            f.setValidating(false);
            f.setNamespaceAware(true);

            //Equivalent of setValidating(false) for SAX2
            f.setFeature("http://xml.org/sax/features/namespaces", false);
            f.setFeature("http://xml.org/sax/features/validation", false);

            //Disabling loading of external dtd's 
            //(internal subset does not to be disabled)
            f.setFeature(
                "http://apache.org/xml/features/nonvalidating/" +
                    "load-dtd-grammar",
                false);
            f.setFeature(
                "http://apache.org/xml/features/nonvalidating/" +
                    "load-external-dtd",
                false);

            //Do not resolve external entities
            f.setFeature(
                "http://xml.org/sax/features/external-general-entities",
                false);
            f.setFeature(
                "http://xml.org/sax/features/external-parameter-entities",
                false);

            builder = f.newDocumentBuilder();

        }
        catch (Exception e) {
            // Any failure here stops the class from loading, so the null check in isSVGImage is
            // never reached with a null builder.
            throw new RuntimeException(
                "Failed to build XML Document Builder " + e.getMessage());
        }
    }

    private Map<ImageType, ImageProvider> imageProviderMap;

    /**
     * Sets the image providers by image type.
     * @param imageProviderMap the providers keyed by image type
     */
    public void setImageProviderMap(
        @NotNull final Map<ImageType, ImageProvider> imageProviderMap) {

        this.imageProviderMap = imageProviderMap;
    }

    /**
     * Determines whether the image bytes hold a vector or a raster image.
     * @param imageBytes the image data
     * @return the image type
     */
    private static ImageType determineImageType(final byte[] imageBytes) {
        return isSVGImage(imageBytes) ? ImageType.VECTOR_IMAGE
            : ImageType.RASTER_IMAGE;
    }

    /**
     * Return whether the XML image bytes represent an SVG image.
     * @param imageBytes the image data
     * @return true if the data is an SVG image
     */
    public static boolean isSVGImage(final byte[] imageBytes) {

        boolean isSvg = false;

        if (builder == null) {
            throw new RuntimeException("Class static initializations failed.");
        }
        // Data of 10 bytes or fewer is never SVG; null data throws.
        if (imageBytes.length > MIN_SIZE) {
            // Only the first 10 bytes are decoded, using the platform charset, and surrounding
            // whitespace is trimmed.
            String firstTenChars = new String(imageBytes, 0, MIN_SIZE).trim();

            // An XML prolog means the root can only be known by parsing the whole document; parse
            // errors count as not SVG.
            if (firstTenChars.startsWith(XML_SIGNITURE)) {
                ByteArrayInputStream bai =
                    new ByteArrayInputStream(imageBytes);
                try {
                    Document d;
                    synchronized (builder) {
                        d = builder.parse(bai);
                    }

                    // Matches the root tag case-insensitively, so an "SVG" root also counts.
                    isSvg = SVG_TAG.equalsIgnoreCase(
                        d.getDocumentElement().getTagName());

                }
                catch (Exception e) {
                    // just keep it simple, we are assuming it is an xml to
                    // be parsed.  What to do?  Just say its isn't an svg.
                    LOG.info("Error parsing svg file" + e.getMessage());
                }
            }
            else {
                // Without a prolog, a leading "<svg" is enough, with no parsing.
                isSvg = firstTenChars.startsWith(SVG_SIGNITURE);
            }
        }
        else {
            LOG.error("Image byte[] length is " + imageBytes.length);
        }
        return isSvg;
    }

    /**
     * Return the proper image provider for the corresponding data.
     * @param data the image data
     * @return the matching image provider
     */
    public ImageProvider findImageProvider(final byte[] data) {

        final ImageType imagebType =
            isSVGImage(data)
                ? ImageType.VECTOR_IMAGE
                : ImageType.RASTER_IMAGE;

        // Returns null if no provider is registered for the detected type.
        return imageProviderMap.get(imagebType);
    }

    /**
     * Returns the image provider registered for the image type.
     * @param imageType the image type
     * @return the matching image provider
     */
    public ImageProvider getProviderForImageType(final ImageType imageType) {

        return imageProviderMap.get(imageType);
    }
}
