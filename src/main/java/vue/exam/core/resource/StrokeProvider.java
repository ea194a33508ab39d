/*
 * Maps a line thickness to the Stroke used to draw it.
 */
package vue.exam.core.resource;

import java.awt.Stroke;

interface StrokeProvider {
	Stroke getStroke(int thickness);
}
