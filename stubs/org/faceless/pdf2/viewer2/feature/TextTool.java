// Stand-in for the PDF viewer's text selection tool (org.faceless.pdf2.viewer2.feature): a toggle widget that keeps the
// highlight style the caller hands over; no text is selected on the rendered pages.
package org.faceless.pdf2.viewer2.feature;

import java.awt.Paint;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Map;

import org.faceless.pdf2.viewer2.ToggleViewerWidget;

public class TextTool extends ToggleViewerWidget {
    private final Map<Integer, Object[]> highlightTypes = new HashMap<Integer, Object[]>();

    public TextTool() {
        super("TextTool");
    }

    public void setHighlightType(int type, Paint paint, Stroke stroke, float margin) {
        highlightTypes.put(type, new Object[] {paint, stroke, margin});
    }
}
