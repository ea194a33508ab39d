/*
 * Defines plain-text and HTML data flavors whose representation class is String. Each flavor is
 * built once from its MIME type when the enum loads.
 */
package pearson.input;

import java.awt.datatransfer.DataFlavor;

public enum TextFlavor {
  PLAIN("text/plain;class=java.lang.String", "plain"),
  HTML("text/html;class=java.lang.String", "html");

  private DataFlavor dataFlavor;
  private String flavorName;

  private TextFlavor(String mimeType, String name) {
    flavorName = name;
    try {
      dataFlavor = new DataFlavor(mimeType);
    } catch (ClassNotFoundException e) {
      // A failed class lookup is rethrown unchecked, which would abort initialization of the enum
      // itself.
      throw new RuntimeException("error creating PairInputDataFlavor", e);
    }
  }

  public final DataFlavor getDataFlavor() {
    return dataFlavor;
  }

  public final String getName() {
    return flavorName;
  }
}
