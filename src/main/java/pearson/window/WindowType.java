/*
 * Kinds of managed window, each with the name used in resource keys, such as the image lookup in
 * WindowRegistry.
 */
package pearson.window;

public enum WindowType {

  APPLICATION("application"),
  BROWSER("browser"),
  SUPPORT_TOOL("supportTool"),
  WINDOW_MANAGER("windowManager"),
  ;

  private final String typeName;

  private WindowType(
      final String typeName) {

    this.typeName = typeName;
  }

  public final String getTypeName() {
    return this.typeName;
  }

  /**
   * Matching ignores case, so "Browser" and "BROWSER" both give BROWSER; any other name, including
   * null, throws IllegalArgumentException.
   */
  public static WindowType
    fromTypeName(
      final String typeName) {

    for (final WindowType type : WindowType.values()) {
      if (type.getTypeName().equalsIgnoreCase(typeName)) {
        return type;
      }
    }

    throw new IllegalArgumentException("Unknown WindowType typeName: '"
        + typeName
        + '\'');
  }
}
