/*
 * An editor pane using CustomHtmlEditorKit whose document carries an "i18n" flag and a
 * "ZOOM_FACTOR" property starting at 1.0. setZoomFactor replaces the factor and revalidates the
 * layout.
 */
package pearson.richtext;

import javax.swing.JEditorPane;

public class ZoomableEditorPane extends JEditorPane {
    public ZoomableEditorPane() {
        super();

        this.setAutoscrolls(false);

        this.setEditorKit(new CustomHtmlEditorKit());
        
        // Set after setEditorKit, because installing a kit replaces the document.
        this.getDocument().putProperty("i18n", Boolean.TRUE);
        this.getDocument().putProperty("ZOOM_FACTOR", new Double(1.0d));
    }
    
    public ZoomableEditorPane(final String contentString) {
        this();
        this.setText(contentString);
    }
    
    public void setZoomFactor(final double value) {
        this.getDocument().putProperty("ZOOM_FACTOR", new Double(value));

        this.revalidate();
    }

    @Override
    public void repaint(int x, int y, int width, int height) {
    	// Any repaint request repaints the whole component.
    	super.repaint(0, 0, this.getWidth(), this.getHeight());
    }
}
