package com.dorlera.exam.module.core.util;

import java.awt.Image;

/**
 * Wraps an image as a text image whose full height counts as ascent; a missing image
 * takes no space.
 */
final class ImageTextImage implements com.dorlera.exam.module.core.util.StyledTextUtils.TextImage {

  final AltReferenceImageProvider owner;
  final Image image;

  ImageTextImage(AltReferenceImageProvider owner, Image image) {
    this.owner = owner;
    this.image = image;
  }

  public int getAscent() {
    // Passing a null observer returns -1 while the height is not yet known.
    return image == null ? 0 : image.getHeight(null);
  }

  public int getDescent() {
    // The whole image sits above the baseline, so nothing hangs below it.
    return 0;
  }

  public int getWidth() {
    return image == null ? 0 : image.getWidth(null);
  }

  public Image getImage() {
    return image;
  }
}
