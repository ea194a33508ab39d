// Stand-in for the PDF viewer (org.faceless.pdf2.viewer2): a JComponent with the toolbars of its widgets (when the
// Toolbars feature is among its features) above one document panel, where Apache PDFBox renders the PDF.
package org.faceless.pdf2.viewer2;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PropertyManager;
import org.faceless.pdf2.viewer2.feature.Toolbars;

public class PDFViewer extends JPanel {
    private final List<ViewerFeature> features;
    private final List<DocumentPanelListener> listeners = new CopyOnWriteArrayList<DocumentPanelListener>();
    private final DocumentPanel documentPanel;
    private Preferences preferences;
    private PropertyManager propertyManager;

    public PDFViewer(Collection<ViewerFeature> features) {
        super(new BorderLayout());
        this.features = new ArrayList<ViewerFeature>(features);
        documentPanel = new DocumentPanel(this);
        add(documentPanel, BorderLayout.CENTER);
        Map<String, JToolBar> toolbars = new LinkedHashMap<String, JToolBar>();
        for (ViewerFeature feature : this.features) {
            feature.initialize(this);
            if (feature instanceof ViewerWidget && ((ViewerWidget) feature).getComponent() != null) {
                ViewerWidget widget = (ViewerWidget) feature;
                toolbars.computeIfAbsent(widget.getGroup(), group -> {
                    JToolBar toolbar = new JToolBar(group);
                    toolbar.setFloatable(false);
                    return toolbar;
                }).add(widget.getComponent());
            }
        }
        if (getFeature(Toolbars.class) != null && !toolbars.isEmpty()) {
            JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            for (JToolBar toolbar : toolbars.values()) {
                north.add(toolbar);
            }
            add(north, BorderLayout.NORTH);
        }
    }

    public DocumentPanel getActiveDocumentPanel() {
        // Always this one panel, even before any PDF is loaded or after close(), unlike the
        // library, which returns null when no document is open.
        return documentPanel;
    }

    public Collection<ViewerFeature> getFeatures() {
        return new ArrayList<ViewerFeature>(features);
    }

    /** The first feature of the given class, or null. */
    public ViewerFeature getFeature(Class<?> type) {
        for (ViewerFeature feature : features) {
            if (type.isInstance(feature)) {
                return feature;
            }
        }
        return null;
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    public void setPropertyManager(PropertyManager propertyManager) {
        this.propertyManager = propertyManager;
    }

    public void addDocumentPanelListener(DocumentPanelListener listener) {
        listeners.add(listener);
    }

    public void removeDocumentPanelListener(DocumentPanelListener listener) {
        listeners.remove(listener);
    }

    /**
     * Shows the PDF under the given name. The property manager's "defaultZoom" (percent) sets the first zoom and its
     * "sidePanelSize" the width of the side panels.
     */
    public void loadPDF(PDF pdf, String name) {
        documentPanel.setName(name);
        documentPanel.setPDF(pdf);
        Integer zoom = intProperty("defaultZoom");
        if (zoom != null && zoom > 0) {
            documentPanel.setZoom(zoom / 100f);
        }
        Integer sidePanelSize = intProperty("sidePanelSize");
        if (sidePanelSize != null && !documentPanel.getSidePanels().isEmpty()) {
            documentPanel.setSidePanelSize(0, sidePanelSize);
        }
        fire(new DocumentPanelEvent(documentPanel, "activated"));
    }

    public void close() {
        documentPanel.setPDF(null);
        listeners.clear();
    }

    private Integer intProperty(String key) {
        String value = propertyManager == null ? null : propertyManager.getProperty(key);
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    void fire(DocumentPanelEvent event) {
        for (DocumentPanelListener listener : listeners) {
            listener.documentUpdated(event);
        }
    }
}
