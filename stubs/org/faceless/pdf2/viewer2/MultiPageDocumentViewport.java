// Stand-in for the PDF viewer's multi-page viewport (org.faceless.pdf2.viewer2): the pages one below the other in a
// scroll pane, each rendered by Apache PDFBox at the current zoom (1 = 72 pixels per inch).
package org.faceless.pdf2.viewer2;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.faceless.pdf2.PDF;

public class MultiPageDocumentViewport extends DocumentViewport {
    private static final int GAP = 8;
    private static final int CACHED_PAGES = 6;

    private final DocumentPanel documentPanel;
    private final JScrollPane scrollPane;
    private final Pages pages = new Pages();
    private PDF pdf;
    private PDFRenderer renderer;
    private final List<Dimension2D> pageSizes = new ArrayList<Dimension2D>();
    private float zoom = 1f;
    private int zoomMode = ZOOM_NONE;
    private int currentPage = -1;

    MultiPageDocumentViewport(DocumentPanel documentPanel) {
        setLayout(new BorderLayout());
        this.documentPanel = documentPanel;
        scrollPane = new JScrollPane(pages);
        // the pages scroll inside the viewport, which asks for no room of its own
        scrollPane.setPreferredSize(new Dimension());
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
        scrollPane.getVerticalScrollBar().addAdjustmentListener(e -> positionChanged());
        scrollPane.getHorizontalScrollBar().addAdjustmentListener(e -> positionChanged());
        scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                applyZoomMode();
            }
        });
        add(scrollPane, BorderLayout.CENTER);
    }

    @Override
    public void setZoomMode(int zoomMode) {
        this.zoomMode = zoomMode;
        applyZoomMode();
    }

    @Override
    public Adjustable getAdjustable(int orientation) {
        return orientation == Adjustable.HORIZONTAL ? scrollPane.getHorizontalScrollBar() : scrollPane.getVerticalScrollBar();
    }

    public void setAdjustableValues(int x, int y) {
        scrollPane.getHorizontalScrollBar().setValue(x);
        scrollPane.getVerticalScrollBar().setValue(y);
    }

    @Override
    void setPDF(PDF pdf) {
        this.pdf = pdf;
        pageSizes.clear();
        pages.images.clear();
        currentPage = -1;
        if (pdf == null) {
            renderer = null;
        } else {
            PDDocument document = pdf.getDocument();
            renderer = new PDFRenderer(document);
            for (PDPage page : document.getPages()) {
                PDRectangle box = page.getCropBox();
                boolean turned = page.getRotation() % 180 != 0;
                Dimension size = new Dimension();
                size.setSize(turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight());
                pageSizes.add(size);
            }
        }
        applyZoomMode();
        pages.revalidate();
        pages.repaint();
    }

    @Override
    float getZoom() {
        return zoom;
    }

    @Override
    void setZoom(float zoom) {
        if (zoom > 0f && zoom != this.zoom) {
            this.zoom = zoom;
            pages.images.clear();
            pages.revalidate();
            pages.repaint();
            documentPanel.fire("redrawn");
        }
    }

    private void applyZoomMode() {
        if (zoomMode == ZOOM_NONE || pageSizes.isEmpty()) {
            return;
        }
        Dimension view = scrollPane.getViewport().getExtentSize();
        if (view.width <= 0 || view.height <= 0) {
            return;
        }
        Dimension2D page = pageSizes.get(Math.max(currentPage, 0));
        float byWidth = (float) ((view.width - 2 * GAP) / page.getWidth());
        float byHeight = (float) ((view.height - 2 * GAP) / page.getHeight());
        float fitted = zoomMode == ZOOM_FITWIDTH ? byWidth : zoomMode == ZOOM_FITHEIGHT ? byHeight : Math.min(byWidth, byHeight);
        setZoom(Math.max(fitted, 0.05f));
    }

    private void positionChanged() {
        documentPanel.fire("pagePositionChanged");
        int top = scrollPane.getVerticalScrollBar().getValue();
        int page = 0;
        for (int y = GAP, i = 0; i < pageSizes.size(); i++) {
            y += (int) Math.ceil(pageSizes.get(i).getHeight() * zoom) + GAP;
            if (y > top) {
                page = i;
                break;
            }
        }
        if (page != currentPage && !pageSizes.isEmpty()) {
            currentPage = page;
            documentPanel.fire("pageChanged");
        }
    }

    /** The pages, painted as far as they are visible. */
    private final class Pages extends JComponent {
        final Map<Integer, BufferedImage> images = new LinkedHashMap<Integer, BufferedImage>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, BufferedImage> eldest) {
                return size() > CACHED_PAGES;
            }
        };

        @Override
        public Dimension getPreferredSize() {
            int width = 0;
            int height = GAP;
            for (Dimension2D size : pageSizes) {
                width = Math.max(width, (int) Math.ceil(size.getWidth() * zoom));
                height += (int) Math.ceil(size.getHeight() * zoom) + GAP;
            }
            return new Dimension(width + 2 * GAP, height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, getWidth(), getHeight());
            Rectangle clip = g.getClipBounds();
            int y = GAP;
            for (int i = 0; i < pageSizes.size(); i++) {
                int w = (int) Math.ceil(pageSizes.get(i).getWidth() * zoom);
                int h = (int) Math.ceil(pageSizes.get(i).getHeight() * zoom);
                int x = Math.max(GAP, (getWidth() - w) / 2);
                if (clip == null || clip.intersects(x, y, w, h)) {
                    BufferedImage image = render(i);
                    if (image != null) {
                        g.drawImage(image, x, y, w, h, null);
                    } else {
                        g.setColor(Color.WHITE);
                        g.fillRect(x, y, w, h);
                    }
                }
                y += h + GAP;
            }
        }

        private BufferedImage render(int index) {
            BufferedImage image = images.get(index);
            if (image == null && renderer != null) {
                try {
                    synchronized (pdf.getDocument()) {
                        image = renderer.renderImage(index, zoom);
                    }
                    images.put(index, image);
                } catch (IOException e) {
                    return null;
                }
            }
            return image;
        }
    }
}
