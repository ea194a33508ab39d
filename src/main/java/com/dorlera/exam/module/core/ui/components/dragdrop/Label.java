/*
 * Visual component that shows read-only styled text, with a highlight panel layered over it. The
 * text pane is created on first access, added to a grid-bag component pane and placed according to
 * the current vertical alignment; later alignment changes re-apply the constraints only once the
 * pane exists. Building from the content node applies border, bounds, background, alignment,
 * z-order and text. Configuration changes rescale the bounds and pass the configuration on to the
 * text pane.
 */
package com.dorlera.exam.module.core.ui.components.dragdrop;

import com.dorlera.exam.module.core.ui.components.common.StyledTextPane;
import com.dorlera.exam.module.core.ui.components.dragdrop.content.DragDropAttributeKey;
import com.dorlera.util.Validator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import pearson.layout.VerticalAlignment2;

public class Label
  extends VisualComponent
{
    /**
     * Set by showHighlight; it is not read within this class.
     */
    boolean              highlighted;
    private HighlightPanel       layer;
    private StyledTextPane       textPane;
    private VerticalAlignment2 vAlign;

    public Label() {
        this.setName("Label");
        this.layer = new HighlightPanel(this);
        // Starts at MIDDLE, so setting MIDDLE again changes nothing.
        this.vAlign = VerticalAlignment2.MIDDLE;
        this.add(this.layer, DRAG_LAYER);
    }

    private void updateConstraints() {
        // Anchor 11 is NORTH and fill 2 is HORIZONTAL; top alignment keeps NORTH, MIDDLE switches
        // to CENTER (10) and BOTTOM to SOUTH (15), and the 1.0 weights let the cell fill the pane.
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 11, 2, new Insets(0, 0, 0, 0), 0, 0);
        if (VerticalAlignment2.MIDDLE.equals(this.vAlign)) {
            constraints.anchor = 10;
        }
        else if (VerticalAlignment2.BOTTOM.equals(this.vAlign)) {
            constraints.anchor = 15;
        }
        ((GridBagLayout)this.getComponentPane().getLayout()).setConstraints(this.textPane, constraints);
        this.getComponentPane().revalidate();
    }

    @Override
    protected void onConfigurationChanged() {
        this.applyBorder();
        this.scaleBounds();
        this.applyBackgroundImage();
        if (this.textPane != null) {
            this.textPane.setRuntimeConfiguration(this.getRuntimeConfiguration());
        }
    }

    protected final void applyVerticalAlignment() {
        // The cast fails if the attribute holds another type.
        final VerticalAlignment2 alignment = (VerticalAlignment2)this.getContentNode().getAttribute(DragDropAttributeKey.VERTICAL_ALIGNMENT);
        this.setVerticalAlignment(alignment);
    }

    @Override
    public void buildComponentFromContentModel() {
        this.applyBorder();
        this.loadOriginalBounds();
        this.applyBackgroundColor();
        this.applyBackgroundImage();
        this.applyVerticalAlignment();
        this.applyZOrder();
        this.setText((String)this.getContentNode().getAttribute(DragDropAttributeKey.STYLED_TEXT));
    }

    @Override
    public void doLayout() {
        super.doLayout();
        final Rectangle bounds = this.getBounds();
        // After the normal layout, the highlight layer is resized to cover the whole label.
        this.layer.setBounds(0, 0, bounds.width, bounds.height);
    }

    @Override
    protected final JComponent createComponentPane() {
        return new JPanel(new GridBagLayout());
    }

    public String getText() {
        return this.getTextPane().getText();
    }

    public void setText(final String styledText) {
        // Null or blank text is ignored, so the previous content stays and no text pane is created
        // for it.
        if (styledText == null || styledText.trim().length() == 0) {
            return;
        }
        this.getTextPane().setContent(styledText);
    }

    protected final StyledTextPane getTextPane() {
        if (this.textPane == null) {
            // Created with the configuration current at first access; onConfigurationChanged
            // updates it afterwards.
            this.textPane = new StyledTextPane(this.getRuntimeConfiguration());
            this.textPane.setEditable(false);
            this.textPane.setFocusable(false);
            this.textPane.setOpaque(false);
            this.textPane.setBorder(BorderFactory.createEmptyBorder());
            // Added before updateConstraints, which sets this pane's constraints in the grid-bag
            // layout.
            this.getComponentPane().add(this.textPane);
            this.updateConstraints();
        }
        return this.textPane;
    }

    public void setVerticalAlignment(final VerticalAlignment2 vAlign) {
        Validator.requireNonNull("vAlign", vAlign);
        // Constraints are re-applied only on a real change and only when the text pane exists; a
        // new pane gets the stored alignment when it is created.
        if (!this.vAlign.equals(vAlign)) {
            this.vAlign = vAlign;
            if (this.textPane != null) {
                this.updateConstraints();
            }
        }
    }

    public void showHighlight(final boolean isHighlighted) {
        // Only the highlight layer repaints; the text is left alone.
        this.highlighted = isHighlighted;
        this.layer.repaint();
    }
}
