package com.dorlera.core.ui.util;

/**
 * The kinds of image that an {@link ImageProvider} renders.
 */
public enum ImageType {
    /** A bitmap image, such as PNG, GIF or JPEG. */
    RASTER_IMAGE,
    /** An SVG image. */
    VECTOR_IMAGE
}
