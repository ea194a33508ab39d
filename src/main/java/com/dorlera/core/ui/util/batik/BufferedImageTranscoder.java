/*
 * Captures the raster Batik produces instead of writing it to an output: createImage supplies an
 * ARGB buffer, writeImage stores the final image, and getImage returns it after transcode.
 * setDimensions must be called before transcode to take effect.
 */
package com.dorlera.core.ui.util.batik;

import java.awt.image.BufferedImage;

import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;

public final class BufferedImageTranscoder extends ImageTranscoder {

    private BufferedImage image = null;

    @Override
    public BufferedImage createImage(final int width,
                                     final int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        return this.image;
    }

    @Override
    public void writeImage(final BufferedImage img,
                           final TranscoderOutput output) {
        this.image = img;
    }

    public BufferedImage getImage() {
        return this.image;
    }

    // Sets the output size used by the next transcode
    public void setDimensions(final Float pointWidth,
                              final Float pointHeight) {
        // Stores the values as the width and height hints that the transcoder reads during
        // rendering.
        this.hints.put(KEY_WIDTH, pointWidth);
        this.hints.put(KEY_HEIGHT, pointHeight);
    }

}
