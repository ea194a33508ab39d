/*
 * Property names carried by window change events; listeners match an event's name against
 * getPropertyName.
 */
package pearson.window;

public enum WindowProperty {

  STATUS("status"),
  TITLE("title"),
  IS_PINNED("isPinned"),
  ;

  private final String propertyName;

  private
      WindowProperty(
          final String propertyName) {

    this.propertyName = propertyName;
  }

  public final String getPropertyName() {

    return this.propertyName;
  }
}
