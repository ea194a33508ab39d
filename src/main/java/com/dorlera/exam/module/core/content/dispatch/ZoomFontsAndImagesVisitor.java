/*
 * A visitor for a depth-first XML dispatcher that rewrites HTML attributes in place as each node
 * is entered. It scales FONT sizes, decodes, scales and re-encodes base64 IMG data URIs, maps P
 * alignments of leading or trailing to left or right by text direction, and rewrites named color
 * and bgcolor values through ColorUtil. The scaling and direction come from the
 * RuntimeConfiguration given at construction. All work happens in enter, which returns true
 * whenever it completes, so traversal reaches every node; leave does nothing.
 */
package com.dorlera.exam.module.core.content.dispatch;

import com.dorlera.exam.module.core.content.HorizontalAlignment;
import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.util.ColorUtil;
import com.dorlera.exam.module.core.util.ImageUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.text.html.HTML;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.R.Base64Encoder;
import pearson.R.Base64InputStream;
import pearson.R.Base64StringEncoder;
import pearson.visitor.Visitor;

/**
 * Resizes the font size ('size' attribute) and image ('src' attribute value) of
 * an Html string.
 * 
 */
public final class ZoomFontsAndImagesVisitor implements Visitor<Node> {

  /**
   * RuntimeConfiguration.
   */
  private final RuntimeConfiguration runtimeConfiguration;

  /**
   * Construct instance.
   * 
   * @param rc
   *          RuntimeConfiguration
   */
  public ZoomFontsAndImagesVisitor(final RuntimeConfiguration rc) {
    this.runtimeConfiguration = rc;
  }

  /**
   * Convert InputStream to byte array.
   * 
   * @param stream
   *          InputStream
   * @return byte[]
   * @throws IOException
   *           - on Error
   */
  public static byte[] convert(final InputStream stream) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
    byte[] buffer = new byte[1024];
    int n;
    // Reads until read returns a negative count at end of stream; the given stream is closed here,
    // so callers must not reuse it.
    while ((n = stream.read(buffer)) >= 0) {
      bos.write(buffer, 0, n);
    }
    stream.close();
    bos.close();
    return bos.toByteArray();
  }

  @Override
  public final boolean enter(final Node node) {

    // modify size
    if (HTML.Tag.FONT.toString().equals(node.getNodeName())) {
      NamedNodeMap attributeMap = node.getAttributes();
      Node size = attributeMap.getNamedItem(HTML.Attribute.SIZE.toString());
      if (size != null) {
        // A size that is not a plain integer throws NumberFormatException, which this method does
        // not catch.
        int currentFontSize = Integer.valueOf(size.getTextContent());
        int newFontSize = this.runtimeConfiguration.scale(currentFontSize);
        size.setNodeValue(String.valueOf(newFontSize));
      }
    } else if (HTML.Tag.IMG.toString().equals(node.getNodeName())) {
      NamedNodeMap attributeMap = node.getAttributes();
      Node src = attributeMap.getNamedItem(HTML.Attribute.SRC.toString());

      if (src != null) {
        try {
          String s = src.getTextContent();

          String preamble = "data:image/";
          // The prefix is skipped by length without being checked. For "data:image/png;base64,..."
          // format becomes "png;base64,...".
          String format = s.substring(preamble.length());

          // The format name runs up to the first ';', e.g. "png" or "jpeg".
          String formatNamePart = format.substring(0, format.indexOf(';'));

          String dataPreamble = ";base64,";

          // The payload starts after prefix, format name and ";base64,": for png that is 11 + 3 +
          // 8 = 22 characters in.
          String data = s.substring(preamble.length() + formatNamePart.length() + dataPreamble.length());

          Base64InputStream b64 = new Base64InputStream(new ByteArrayInputStream(data.getBytes()));
          ImageIcon imageIcon = new ImageIcon(convert(b64));
          // The decoded bytes become an ImageIcon so the runtime configuration can resize it
          // before re-encoding.
          imageIcon = this.runtimeConfiguration.scaleImageIcon(imageIcon);

          StringBuilder sb = new StringBuilder();
          Base64Encoder b64stringEncoder = new Base64StringEncoder(sb, false);

          ByteArrayOutputStream buffer = new ByteArrayOutputStream(1000);

          // ImageIO.write needs a RenderedImage, so the icon's Image is first turned into a
          // BufferedImage.
          BufferedImage bi = ImageUtils.convert(imageIcon.getImage());
          // The image is re-encoded in the same format it was read in, so the
          // rewritten URI keeps its prefix.
          ImageIO.write(bi, formatNamePart, buffer);
          buffer.flush();
          b64stringEncoder.writeAll(buffer.toByteArray());
          b64stringEncoder.finish();

          src.setNodeValue(preamble + formatNamePart + dataPreamble + sb);
        } catch (IOException e) {
          // Any I/O failure is rethrown unchecked, which ends the dispatch instead of leaving a
          // half-rewritten src.
          throw new RuntimeException(e);
        }
      }
    } else if (HTML.Tag.P.toString().equals(node.getNodeName())) {
      NamedNodeMap attributeMap = node.getAttributes();
      Node align = attributeMap.getNamedItem(HTML.Attribute.ALIGN.toString());

      if (align != null) {
        // String.valueOf turns a null text into "null". The fixed English locale keeps lowercasing
        // stable regardless of the default locale.
        String textContent = String.valueOf(align.getTextContent()).toLowerCase(Locale.ENGLISH);

        if (HorizontalAlignment.LEADING.getStyleName().equals(textContent)) {
          // Leading means left for left-to-right text and right otherwise; any other value is
          // written back lowercased.
          textContent = this.runtimeConfiguration.isLTRText() ? "left" : "right";
        } else if (HorizontalAlignment.TRAILING.getStyleName().equals(textContent)) {
          textContent = this.runtimeConfiguration.isLTRText() ? "right" : "left";
        }
        align.setNodeValue(textContent);
      }
    }

    // modify colors
    if (node.getAttributes() != null) {
      Node color = node.getAttributes().getNamedItem(HTML.Attribute.COLOR.toString());
      if (color != null) {
        Color namedColor = ColorUtil.getColorFromName(color.getTextContent());
        String colorText = ColorUtil.colorToString(namedColor);
        color.setTextContent(colorText);
      }
      Node bgColor = node.getAttributes().getNamedItem(HTML.Attribute.BGCOLOR.toString());
      if (bgColor != null) {
        Color namedColor = ColorUtil.getColorFromName(bgColor.getTextContent());
        String colorText = ColorUtil.colorToString(namedColor);
        bgColor.setTextContent(colorText);
      }
    }

    // Returning true lets the dispatcher descend into this node's children.
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see pearson.visitor.Visitor#leave(java.lang.Object)
   */
  @Override
  public final boolean leave(final Node node) {
    // Returning true keeps the dispatcher from stopping after this subtree.
    return true;
  }
}
