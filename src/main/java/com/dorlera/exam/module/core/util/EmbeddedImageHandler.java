/*
 * Decodes an element whose "src" is a base64 data URI into an ImageIcon and adds it to the
 * content's images, along with its image type and alignment. A missing src, or one not starting
 * with "data:image/", is ignored. Failures while decoding or building the image are rethrown as a
 * RuntimeException.
 */
package com.dorlera.exam.module.core.util;

import com.dorlera.exam.module.core.util.StyledTextUtils.Content;
import com.dorlera.exam.module.core.util.StyledTextUtils.TextEmbeddedImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

import pearson.R.Base64InputStream;

final class EmbeddedImageHandler implements StyledTextElementHandler<Content> {

  /**
   * Reads the stream to its end in 1024-byte chunks, closes it, and returns all the bytes read.
   */
  public static byte[] convert(InputStream inputStream) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
    byte[] buffer = new byte[1024];
    int read = 0;
    while ((read = inputStream.read(buffer)) >= 0) {
      bos.write(buffer, 0, read);
    }
    inputStream.close();
    bos.close();
    return bos.toByteArray();
  }

  public void enter(Element element, Content content) {
    String src = XmlStyledTextVisitor.getAttribute(element, "src");
    if (src == null) {
      return;
    }
    if (src.startsWith("data:image/")) {
      // A src with no ';' after the prefix makes the type lookup below throw
      // StringIndexOutOfBoundsException before the try block is reached.
      String format = src.substring("data:image/".length());

      // The type runs up to the first ';', such as "png" or "jpeg".
      String type = format.substring(0, format.indexOf(';'));
      // Skips prefix, type letters and ";base64," so "data:image/png;base64,AAA" yields
      // "AAA".
      String data = src.substring("data:image/".length() + type.length() + ";base64,".length());

      Base64InputStream inputStream;
      try {
        inputStream = new Base64InputStream(new ByteArrayInputStream(data.getBytes()));
        ImageIcon icon = new ImageIcon(convert(inputStream));
        TextEmbeddedImage iref = new TextEmbeddedImage();
        iref.setImageIcon(icon);
        iref.setType(type);
        String align = XmlStyledTextVisitor.getAttribute(element, "align");
        // Images without an align attribute default to middle alignment.
        if (align == null) {
          align = "middle";
        }
        iref.setAlign(align);
        content.getImages().add(iref);

      } catch (Exception e) {
        throw new RuntimeException("Failed to decode base64 image ", e);
      }

    }

  }

  public void leave(Element element, Content content) {

  }

}
