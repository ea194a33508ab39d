/*
 * Radio button that draws extra decoration over its normal painting, chosen by the view mode its
 * ViewModeProvider reports. Outside candidate mode it also sizes itself for, and paints, a
 * separate label string and font supplied through setLabel and setLabelFont, so both should be set
 * before such a button is laid out or painted. Colours, label and font are plain fields read at
 * each paint, and only setHighlighted triggers a repaint. Its accessible context can report the
 * check box role instead of the radio button one.
 */
package pearson.exam.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ViewModeProvider;

/**
 * A radio button that can be painted highlighted.
 * <p>
 * In {@link AccessMode#CANDIDATE} mode, the highlight is painted as a rounded rectangle inside the button bounds.
 * In other modes, the button paints a highlight background, a frame and its own label.
 * </p>
 */
public final class HighlightRadioButton extends JRadioButton {
    
    static final Logger logger = Logger.getLogger(HighlightRadioButton.class);
    
    /**
     * Read once, when the class loads, from the AWT desktop property; the value is a time in
     * milliseconds.
     */
    static final long multiClickInterval = (Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval"); //$NON-NLS-1$
    
    /**
     * Insets of the focus and highlight frames, painted inside the button bounds.
     */
    private static final Insets focusInsets = new Insets(1, 1, 1, 1);
    /**
     * The highlight frame sits one pixel inside the focus frame: on a 100x20 button focus is drawn
     * at (1,1) sized 98x18, and highlight at (2,2) sized 96x16.
     */
    private static final Insets highlightInsets = new Insets(2, 2, 2, 2);

    /**
     * Whether the highlight frame is painted in candidate mode.
     */
    private boolean highlighted;

    /**
     * All three colours are red until their setters are called.
     */
    private Color focusColor = Color.RED;
    private Color highlightColor = Color.RED;
    private Color highlightBackgroundColor = Color.RED;
    private final ViewModeProvider viewModeSource;
    /**
     * Label text and font are painted by this class rather than by the button UI, and only outside
     * candidate mode.
     */
    private String label="";
    private Font labelFont;
    /**
     * Constructs a new instance of <code>HighlightRadioButton</code>.
     * 
     * @param accessModeSource Supplies information about the active access mode.
     */
    public HighlightRadioButton(final ViewModeProvider accessModeSource) {
        // No text, no icon and not selected: the visible label is the separately painted string.
        super(null, null, false);
        viewModeSource = accessModeSource;
        new RadioDoubleClickGuard().install(this);
    }
    
    @Override
    public AccessibleContext getAccessibleContext()
    {
        // Created on first request and cached in the inherited field, so the cast to
        // HighlightAccessibleContext in setAccessibleRole succeeds.
        if (accessibleContext == null) accessibleContext = new HighlightAccessibleContext(this);
        return accessibleContext;
    }
    
    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();

        // The 4 matches the two-pixel highlight inset on each side; a 20x20 button with a 50x15
        // label prefers 74x24.
        if (!AccessMode.CANDIDATE.equals(viewModeSource.getViewMode())) {
            FontMetrics metrics = getFontMetrics(labelFont);
            Rectangle2D boundRect = metrics.getStringBounds(label,getGraphics());
            LineMetrics lineMetrics = metrics.getLineMetrics(label,getGraphics());
            int labelWidth = (int) Math.round(boundRect.getWidth());
            int labelHeight = Math.round(lineMetrics.getHeight());
            
            dim = new Dimension(dim.width + labelWidth + 4, Math.max(dim.height, labelHeight) + 4);
        }
        return dim;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Dimension size = getSize();
        // The focus frame is drawn in every view mode.
        if (hasFocus()) {
            g.setColor(focusColor);
            g.drawRoundRect(focusInsets.left, focusInsets.top,
                    size.width - (focusInsets.left + focusInsets.right),
                    size.height - (focusInsets.top + focusInsets.bottom), 2, 2);
        }
        if (highlighted && AccessMode.CANDIDATE.equals(viewModeSource.getViewMode())) {
            // Sets the component name each time it is painted highlighted in candidate mode.
            setName("highlighted");
            g.setColor(highlightColor);
            g.drawRoundRect(highlightInsets.left, highlightInsets.top,
                    size.width - (highlightInsets.left + highlightInsets.right),
                    size.height - (highlightInsets.top + highlightInsets.bottom), 2, 2);
        }
        // Order matters here: the background fill goes first, super.paint redraws the button over
        // it, and then the frame and label go on top.
        if (!AccessMode.CANDIDATE.equals(viewModeSource.getViewMode()))
        {
            Dimension dim = super.getPreferredSize();
            FontMetrics metrics = getFontMetrics(labelFont);
            Rectangle2D boundRect = metrics.getStringBounds(label,getGraphics());
            LineMetrics lineMetrics = metrics.getLineMetrics(label,getGraphics());
            int labelWidth = (int) Math.round(boundRect.getWidth());
            int labelHeight = Math.round(lineMetrics.getHeight());
            dim = new Dimension(dim.width + labelWidth + highlightInsets.top + highlightInsets.bottom, Math.max(dim.height, labelHeight) + highlightInsets.left + highlightInsets.right);
            // Only the width and height are used; the fill and the frame are offset by the insets
            // when drawn.
            Rectangle r = new Rectangle(size.width - (highlightInsets.left + highlightInsets.right),
                    size.height - (highlightInsets.top + highlightInsets.bottom));
            g.setColor(highlightBackgroundColor);
            g.fillRoundRect(highlightInsets.left, highlightInsets.top,r.width,r.height, 2, 2);
            super.paint(g);
            g.setColor(highlightColor);
            g.drawRoundRect(highlightInsets.left, highlightInsets.top,r.width,r.height, 2, 2); 
            g.setFont(labelFont);
            // The label's x reduces to the button's own preferred width plus 2, so with a
            // preferred width of 20 it starts at 22; its baseline sits the ascent plus 2 below the
            // top.
            g.drawString(label, dim.width - labelWidth - highlightInsets.right, Math.round(lineMetrics.getAscent())+highlightInsets.top);
        }
    }
    
    /**
     * Rejects any role other than RADIO_BUTTON or CHECK_BOX with IllegalArgumentException before
     * the cast.
     */
    public void setAccessibleRole(AccessibleRole role)
    {
        if ((AccessibleRole.RADIO_BUTTON == role) || (AccessibleRole.CHECK_BOX == role))
            ((HighlightAccessibleContext)getAccessibleContext()).setRole(role);
        else
            throw new IllegalArgumentException("Required one of RADIO_BUTTON or CHECK_BOX; found: " + role);
    }

    /**
     * Repaints so the candidate-mode frame appears or disappears at once.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        repaint();
    }

    public void setFocusColor(Color focusColor) {
        this.focusColor = focusColor;
    }

    public void setHighlightBackgroundColor(Color color) {
        this.highlightBackgroundColor = color;
    }
    
    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * Unlike the inherited setLabel, which sets the button text, this only stores the string, and
     * no repaint or revalidate follows.
     */
    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelFont(Font font) {
       labelFont = font;
    }

    /**
     * Accessible context of a radio button that can report either the radio button or the check
     * box role.
     */
    final class HighlightAccessibleContext extends JRadioButton.AccessibleJRadioButton
    {
       private static final long serialVersionUID = -8402563117399493784L;

       /**
        * The role. Must be either RADIO_BUTTON or CHECK_BOX.
        */
       private AccessibleRole role = AccessibleRole.RADIO_BUTTON;

       /**
        * The runtime this context belongs to.
        */
       final HighlightRadioButton runtime;

       HighlightAccessibleContext(HighlightRadioButton runtime)
       {
          this.runtime = runtime;
       }

       /**
        * Sets the role; it must be either RADIO_BUTTON or CHECK_BOX.
        */
       void setRole(AccessibleRole role)
       {
          if (AccessibleRole.RADIO_BUTTON.equals(role) || AccessibleRole.CHECK_BOX.equals(role))
          {
             this.role = role;
          }
          else
          {
             throw new IllegalArgumentException("role must be one of RADIO_BUTTON or CHECK_BOX; found " + role);
          }
       }

       @Override
       public AccessibleRole getAccessibleRole()
       {
          return role;
       }
    }
}
