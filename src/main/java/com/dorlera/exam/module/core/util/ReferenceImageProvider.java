/*
 * Paints the referenced component to an image through StyledTextUtils and wraps it in an
 * AwtTextImage that records this provider.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.util.StyledTextUtils.TextImage;

import java.awt.Image;

final class ReferenceImageProvider implements com.dorlera.exam.module.core.util.StyledTextUtils.ComponentImageProvider {

  public TextImage getImage(ComponentReference cref) {
    Image image = StyledTextUtils.paintComponentImage(cref);
    return new AwtTextImage(this, image);
  }
}
