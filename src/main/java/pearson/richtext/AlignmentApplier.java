/*
 * Applies an alignment name to a text range. The lowercased name is first looked up as a control
 * word and stored as an "align" character attribute. Otherwise it is looked up as an attribute
 * code and set as paragraph alignment.
 */
package pearson.richtext;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

final class AlignmentApplier implements AttributeApplier {

	/** {@inheritDoc} */
	@Override
	public final void apply(final RichTextDocument document, final int start, final int end, final Object value) {
		if (value instanceof String) {
			final SimpleAttributeSet style = new SimpleAttributeSet();
			// The control-word lookup takes priority, and a name found in neither table leaves the
			// document unchanged.
			ControlWord cw = RichTextDocument.controlWords.get(((String) value).toLowerCase());
			if (cw != null) {
				style.addAttribute("align", cw);
				document.setCharacterAttributes(start, end - start, style, false);
			} else {
				Integer align = RichTextDocument.attributeCodes.get(((String) value).toLowerCase());
				if (align != null) {
					StyleConstants.setAlignment(style, align);
					document.setParagraphAttributes(start, end - start, style, false);
				}
			}
		} else {
			throw new IllegalArgumentException("String value expected.");
		}
	}
}
