/*
 * Declares one operation that maps an input stream to another input stream.
 */
package pearson.R;

import java.io.InputStream;

public interface StreamTransform {

  InputStream transform(InputStream in);
}
