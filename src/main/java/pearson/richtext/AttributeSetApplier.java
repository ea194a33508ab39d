/*
 * Applies a whole AttributeSet to a document range. Each attribute in the set is handed to the
 * applier registered under that attribute's name in RichTextDocument.attributeHandlers. Names with
 * no registered applier are skipped silently.
 */
package pearson.richtext;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;

final class AttributeSetApplier implements AttributeApplier {
  @Override
  public final void apply(RichTextDocument document, int offset, int end, Object value) {
    if (!(value instanceof AttributeSet))
      throw new IllegalArgumentException("AttributeSet value expected.");
    AttributeSet attributes = (AttributeSet) value;
    Enumeration names = attributes.getAttributeNames();
    while (names.hasMoreElements()) {
      Object name = names.nextElement();
      if (RichTextDocument.attributeHandlers.containsKey(name))
        RichTextDocument.attributeHandlers.get(name)
          .apply(document, offset, end, attributes.getAttribute(name));
    }
  }
}
