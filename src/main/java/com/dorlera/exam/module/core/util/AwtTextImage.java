/*
 * Holds a painted image with the ReferenceImageProvider that made it, and reports the image's size
 * as text-image metrics.
 */
package com.dorlera.exam.module.core.util;

import java.awt.Image;

final class AwtTextImage implements com.dorlera.exam.module.core.util.StyledTextUtils.TextImage {

  final ReferenceImageProvider owner;
  final Image image;

  AwtTextImage(ReferenceImageProvider owner, Image image) {
    this.owner = owner;
    this.image = image;
  }

  /**
   * The whole image height counts as ascent and descent is always zero, so the image sits fully
   * above the baseline; AWT returns -1 while the height is still unknown.
   */
  public int getAscent() {
    return image.getHeight(null);
  }

  public int getDescent() {
    return 0;
  }

  public int getWidth() {
    return image.getWidth(null);
  }

  public Image getImage() {
    return image;
  }
}
