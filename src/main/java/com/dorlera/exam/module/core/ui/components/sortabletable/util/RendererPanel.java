package com.dorlera.exam.module.core.ui.components.sortabletable.util;

import com.dorlera.exam.module.core.content.RuntimeConfiguration;
import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;

import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The panel that renders one table cell around its text pane. The text pane of a
 * position is kept in the table's cache, so a cell keeps its pane when the panel is
 * made again.
 */
public final class RendererPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final StyledTextPane textPane;

    public RendererPanel(final RuntimeConfiguration configuration, final int position,
                         final Map<Integer, StyledTextPane> textPaneCache) {
        super(new GridBagLayout());
        // The first panel for a position creates and caches the pane, and later panels for that
        // position reuse it, so its text state outlives the panel.
        StyledTextPane pane = textPaneCache.get(position);
        if (pane == null) {
            pane = new StyledTextPane(configuration);
            textPaneCache.put(position, pane);
        }
        this.textPane = pane;
    }

    public final StyledTextPane getTextPane() {
        return this.textPane;
    }
}
