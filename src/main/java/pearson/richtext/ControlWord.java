package pearson.richtext;

import java.util.HashMap;
import java.util.Map;

/**
 * The control words of the binary rich text stream. Each block of the stream starts with a control
 * word written as a short, and lists end with {@link #END}. The code of a control word is its
 * position in this declaration.
 */
public enum ControlWord {

	/** Marks the end of a block or of a list of blocks. */
	END,

	/** Lists of descriptors, one for each kind of content. */
	CHARACTER_FORMATTING,
	RUN_DESCRIPTORS,
	PARAGRAPH_FORMATTING,
	PARAGRAPH_DESCRIPTORS,
	IMAGE_DESCRIPTORS,
	MATH_DESCRIPTORS,
	OBJECT_DESCRIPTORS,
	SCRIPT_DESCRIPTORS,

	/** Character formats. */
	CHARACTER_FORMAT,
	CF_FAMILY,
	CF_FONT,
	CF_SIZE,
	CF_COLOR,
	CF_HIGHLIGHT,
	CF_BOLD,
	CF_ITALIC,
	CF_STRIKE,
	CF_SUB,
	CF_SUPER,
	CF_UNDERLINE,

	/** Text runs. */
	RUN_DESCRIPTOR,
	RUN_START,
	RUN_END,
	RUN_FONT,

	/** Paragraphs and their formats. */
	PARAGRAPH_DESCRIPTOR,
	PARAGRAPH_START,
	PARAGRAPH_END,
	PARAGRAPH_FORMAT,
	PF_ALIGN_LEFT,
	PF_ALIGN_CENTER,
	PF_ALIGN_RIGHT,
	PF_ALIGN_JUSTIFIED,
	PF_ALIGN_LEADING,
	PF_ALIGN_TRAILING,
	PF_FIRST_INDENT,
	PF_LEFT_INDENT,
	PF_RIGHT_INDENT,
	PF_SPACE_BEFORE,
	PF_SPACE_AFTER,
	PF_LINE_SPACING,

	/** Tab stops. */
	TAB_SET,
	TAB,
	TAB_POSITION,
	TAB_ALIGNMENT,
	TAB_LEADER,

	/** Images. */
	IMAGE_DESCRIPTOR,
	IMAGE_START,
	IMAGE_END,
	IMAGE_ALIGNMENT,
	IMAGE_SOURCE,
	WIDTH,
	HEIGHT,

	/** Math expressions. */
	MATH_DESCRIPTOR,
	MATH_INDEX,
	MATH_EXPRESSION,
	MATH_START,
	MATH_END,

	/** Embedded objects. */
	OBJECT_DESCRIPTOR,
	OBJECT_INDEX,
	OBJECT_PAGE,
	OBJECT_START,
	OBJECT_END,
	OBJECT_ALIGNMENT,

	/** Scripts. */
	SCRIPT_DESCRIPTOR,
	SCRIPT_START,
	SCRIPT_END,
	SCRIPT_TYPE,
	SCRIPT_SOURCE,

	/** Vertical alignments of images and objects. */
	ALIGN_TOP,
	ALIGN_MIDDLE,
	ALIGN_BOTTOM;

	/**
	 * Codes are ordinals, so inserting, removing or reordering constants changes the code of every
	 * later word and breaks streams that were already written.
	 */
	private static final Map<Short, ControlWord> byCode = new HashMap<Short, ControlWord>();

	static {
		for (ControlWord word : values()) {
			// Ordinals are distinct, so no entry overwrites another.
			byCode.put(word.asShort(), word);
		}
	}

	/**
	 * @return the control word written with the given code.
	 * @throws IllegalArgumentException if no control word has that code.
	 */
	public static ControlWord fromShort(final short code) {
		// The short is boxed to a Short for the lookup. The map's key type must stay Short,
		// because an Integer key would never match.
		final ControlWord word = byCode.get(code);
		if (word == null) {
			throw new IllegalArgumentException("Unknown control word: " + code);
		}
		return word;
	}

	/**
	 * @return the code of this control word, as written to the stream.
	 */
	public short asShort() {
		return (short) ordinal();
	}

	/**
	 * @return the code of this control word, as an int for {@code DataOutput.writeShort}.
	 */
	public int asInt() {
		// DataOutput.writeShort writes only the low 16 bits, which hold the whole ordinal.
		return ordinal();
	}
}
