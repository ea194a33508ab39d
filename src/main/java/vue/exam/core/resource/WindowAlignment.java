/*
 * Alignment constants mapped to integer codes; CENTER and MIDDLE share code 0.
 */
package vue.exam.core.resource;

enum WindowAlignment {
	BOTTOM(3),
	CENTER(0),
	LEFT(2),
	MIDDLE(0),
	RIGHT(4),
	TOP(1);

	private final int code;

	WindowAlignment(int value) {
		this.code = value;
	}

	final int getCode() {
		return code;
	}
}
