package vue.exam.core.util;

import java.util.HashMap;

/**
 * The HTML entity that replaces each character with a special meaning in HTML text.
 */
final class HtmlEscapeReplacementMap extends HashMap<Character, String>
{
	private static final long serialVersionUID = 1L;

	/**
	 * A character not put here has no entry, so get returns null for it.
	 */
	HtmlEscapeReplacementMap()
	{
		put('&', "&amp;");
		put('<', "&lt;");
		put('>', "&gt;");
		put('"', "&quot;");
		put('\'', "&#39;");
	}
}
