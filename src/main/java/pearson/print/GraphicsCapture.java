/*
 * Printable that stores the Graphics it is given into slot 0 of a shared array and reports no such
 * page, so nothing prints.
 */
package pearson.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

final class GraphicsCapture implements Printable {
	
	final Graphics[] captured;
	
	GraphicsCapture(final Graphics[] captured) {
		this.captured = captured;
	}

	@Override
	public final int print(final Graphics graphics, final PageFormat pageFormat, final int pageIndex) {
		this.captured[0] = graphics;
		return Printable.NO_SUCH_PAGE;
	}
}
