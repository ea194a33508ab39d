/*
 * Paints the referenced component to an image through StyledTextUtils and passes it, with this
 * provider, to a new ImageTextImage.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.util.StyledTextUtils.TextImage;

import java.awt.Image;

final class AltReferenceImageProvider implements com.dorlera.exam.module.core.util.StyledTextUtils.ComponentImageProvider {

  public TextImage getImage(ComponentReference cref) {
    Image image = StyledTextUtils.paintComponentImage(cref);
    return new ImageTextImage(this, image);
  }
}
