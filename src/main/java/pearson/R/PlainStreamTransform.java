package pearson.R;

import java.io.InputStream;

/**
 * Hands the configuration stream on unchanged.
 */
public final class PlainStreamTransform implements StreamTransform {

  @Override
  public InputStream transform(final InputStream in) {
    // The same stream comes back, so closing the result closes the caller's stream.
    return in;
  }
}
