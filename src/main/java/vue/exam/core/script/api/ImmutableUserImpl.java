/*
 * Read-only script view of a candidate that passes each name and ID getter straight to the wrapped
 * candidate record. The photo getter reads the candidate's image file, redraws it onto an RGB
 * canvas and re-encodes it as JPEG before Base64 encoding. The address is wrapped anew on each
 * call.
 */
package vue.exam.core.script.api;

import com.dorlera.util.Validator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import pearson.R.Base64StringEncoder;
import pearson.delivery.CandidateInfo;

/**
 * Default implementation for {@link ImmutableUser}.
 */
public final class ImmutableUserImpl implements ImmutableUser {

  private final CandidateInfo proxy;

  public ImmutableUserImpl(final CandidateInfo user) {
    // A null candidate is rejected here, so no getter can meet a null proxy.
    Validator.requireNonNull("proxy", user);
    proxy = user;
  }

  @Override
  public final String getCandidatePhotoBase64Encoded() throws IOException {
    final File photo = proxy.getCandidatePhoto();

    // A missing photo gives null. An undecodable file or a missing JPEG writer raises IOException.
    if (photo == null) return null;

    final BufferedImage sourceImage = ImageIO.read(photo);
    if (sourceImage == null) {
      throw new IOException("Candidate photo format cannot be decoded: " + photo);
    }
    // JPEG holds no alpha channel, so the image is redrawn into TYPE_INT_RGB with white behind any
    // transparent pixels; a transparent PNG comes out on a white background.
    final BufferedImage rgbImage = new BufferedImage(
        sourceImage.getWidth(), sourceImage.getHeight(), BufferedImage.TYPE_INT_RGB);
    final Graphics2D graphics = rgbImage.createGraphics();
    try {
      graphics.drawImage(sourceImage, 0, 0, Color.WHITE, null);
    } finally {
      graphics.dispose();
    }
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    if (!ImageIO.write(rgbImage, "jpg", baos)) {
      throw new IOException("No JPEG writer available for candidate photo: " + photo);
    }
    baos.close();
    // ISO-8859-1 maps each byte to exactly one char, so every JPEG byte survives the trip into a
    // String unchanged.
    String base64EncodedString = baos.toString("ISO-8859-1");
    return Base64StringEncoder.encode(base64EncodedString, "ISO-8859-1", false);
  }

  public final String getFirstName() {
    return proxy.getFirstName();
  }

  @Override
  public final String getFullName() {
    return proxy.getFullName();
  }

  public final String getLastName() {
    return proxy.getLastName();
  }

  public final String getMiddleName() {
    return proxy.getMiddleName();
  }

  @Override
  public final ImmutableAddress getPrimaryAddress() {
    return new ImmutableAddressImpl(proxy.getPrimaryAddress());
  }

  public final String getPrimaryID() {
    return proxy.getPrimaryID();
  }

  public final String getSalutation() {
    return proxy.getSalutation();
  }

  @Override
  public final String getSecondaryID() {
    return proxy.getSecondaryID();
  }

  public final String getSortableName() {
    return proxy.getSortableName();
  }

}
