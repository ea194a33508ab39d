/*
 * Creates a HotSpotPanel for a content node with a given zoom, font and mouse listener.
 */
package pearson.hotspot2;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.io.IOException;

import vue.exam.core.content.ContentNode;

public interface HotSpotPanelFactory {
    HotSpotPanel makeHotSpotPanel(ContentNode node, double zoomFactor, Font zoomFont, MouseAdapter componentMouseAdapter) throws IOException;
}
