/*
 * Holds a key/value pair whose value may carry HTML color markup, along with a copy of that value
 * with the matching color attributes removed. The constructor computes the plain copy once. Both
 * forms are offered through AWT data transfer: getTransferData returns the raw value for the HTML
 * flavor and the plain copy for every other flavor.
 */
package pearson.input;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormattedKeyValueInput extends KeyValueInput implements Transferable {
  private static final long serialVersionUID = 1L;

  /**
   * Shared by all instances and filled once by the static block below, plain first, which sets the
   * order of getTransferDataFlavors.
   */
  private static final List<DataFlavor> supportedFlavors = new ArrayList<DataFlavor>();

  static {
    supportedFlavors.add(TextFlavor.PLAIN.getDataFlavor());
    supportedFlavors.add(TextFlavor.HTML.getDataFlavor());
  }

  private final String htmlValue;
  private final String plainValue;

  public FormattedKeyValueInput(String key, String value) {
    super(key, value);
    htmlValue = value;
    // A null key or value gives an empty plain copy instead of null, so getPlainValue never
    // returns null.
    if (key == null || value == null) {
      plainValue = "";
    } else if (!value.contains("color=")) {
      plainValue = value;
    } else {
      // Each match of this case-insensitive pattern is removed, together with the quoted attribute
      // value that follows it.
      Pattern p = Pattern.compile("[(<font[^>])]b?g?color=[^\"]*?\\\"[^\\\"]*?\\\"", Pattern.CASE_INSENSITIVE);
      Matcher m = p.matcher(value);
      plainValue = m.replaceAll("");
    }
  }

  public final boolean equals(Object obj) {
    if (!(obj instanceof FormattedKeyValueInput)) {
      return false;
    }

    FormattedKeyValueInput that = (FormattedKeyValueInput) obj;
    if (this.getKey().equalsIgnoreCase(that.getKey()) && this.getValue().equalsIgnoreCase(that.getValue())
        && this.getPlainValue().equalsIgnoreCase(that.getPlainValue())) {
      return true;
    }

    return false;
  }

  public final DataFlavor[] getTransferDataFlavors() {
    return supportedFlavors.toArray(new DataFlavor[supportedFlavors.size()]);
  }

  public final boolean isDataFlavorSupported(DataFlavor flavor) {
    return supportedFlavors.contains(flavor);
  }

  /**
   * Any flavor other than HTML gets the plain value, even one that is not in supportedFlavors, and
   * no exception is thrown.
   */
  public final Object getTransferData(DataFlavor flavor) {
    if (TextFlavor.HTML.getDataFlavor().equals(flavor)) {
      return htmlValue;
    }

    return plainValue;
  }

  /**
   * @return the value with its color attributes removed
   */
  public final String getPlainValue() {
    return plainValue;
  }
}
