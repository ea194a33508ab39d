/*
 * Names, for each kind of templated output, the classpath directory, the template file and the
 * model key under which TemplateFormatter exposes the item list.
 */
package pearson.buffers;

public enum TemplateType {
  ITEM_SELECTION("/com/dorlera/exam/geck/write/format/", "Selection.ftl", "items"),
  MESSAGE("/com/dorlera/exam/geck/write/format/", "Message.ftl", "messages"),
  /**
   * Shares both Message.ftl and the "messages" key with MESSAGE, so the two constants render the
   * same way.
   */
  PARSE_MESSAGE("/com/dorlera/exam/geck/write/format/", "Message.ftl", "messages"),
  QTI_ITEM("/com/dorlera/exam/geck/write/format/", "QTIItem.flt", "items");

  private final String directory;
  private final String templateFile;

  /**
   * The name to be used by the FreeMarker template to retrieve the items.
   */
  private final String collectionName;

  TemplateType(String directory, String templateFile, String collectionName) {
    this.directory = directory;
    this.templateFile = templateFile;
    this.collectionName = collectionName;
  }

  public final String getCollectionName() {
    return collectionName;
  }

  public final String getDirectory() {
    return directory;
  }

  public final String getTemplateFile() {
    return templateFile;
  }
}
