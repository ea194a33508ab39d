package pearson.exam.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;

import org.faceless.pdf2.viewer2.DocumentPanel;
import org.faceless.pdf2.viewer2.PDFViewer;
import org.faceless.pdf2.viewer2.ViewerWidget;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.ui.controller.DisplayStyleManager;

/**
 * The toolbar combo box of the PDF viewer in which the candidate picks or types the zoom, as a
 * percent.
 */
final class PercentComboBox extends ViewerWidget implements ActionListener {

    /** The zoom levels offered, as factors (1.0 is 100%). */
    final List<Float> items;

    final DisplayStyleManager laf;

    final JComboBox<Float> component;

    private PDFViewer viewer;

    PercentComboBox(final ResourceContainer resources, final DisplayStyleManager controller,
            final PDFSearchPanel searchPanel, final BookmarksPanelFactory outlinePanel, final List<Float> zoomLevels) {
        super("ZoomLevel");
        this.items = zoomLevels;
        this.laf = controller;
        final ZoomComboBoxModel model = new ZoomComboBoxModel(this);
        this.component = new JComboBox<Float>(model);
        // Editable, so a zoom can be typed as well as picked from the list.
        this.component.setEditable(true);
        this.component.setEditor(new PercentEditor(this, model, resources));
        this.component.addActionListener(this);
        setComponent("Navigation", this.component);
    }

    @Override
    public final void initialize(final PDFViewer pdfViewer) {
        super.initialize(pdfViewer);
        this.viewer = pdfViewer;
    }

    /**
     * Applies the selected zoom to the active document panel.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Selections made before the viewer initializes this widget are ignored.
        if (this.viewer == null) {
            return;
        }
        final DocumentPanel panel = this.viewer.getActiveDocumentPanel();
        // The selected item must be a Number factor, e.g. 1.5 for 150%.
        final float zoom = ((Number) this.component.getSelectedItem()).floatValue();
        // Only an actual change is applied, so picking the current zoom again leaves the fit mode
        // in place.
        if (zoom != panel.getZoom()) {
            panel.setZoom(zoom);
            // After a manual zoom the viewer's zoom-fit state is cleared through the shell.
            PDFViewerShell.clearZoomFit(this.viewer, panel);
        }
    }
}
