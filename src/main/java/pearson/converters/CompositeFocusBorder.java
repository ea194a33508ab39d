/*
 * Border that switches between two nested border chains when painting, depending on whether the
 * component has focus. Both chains are built once from the same three borders. The focused chain
 * draws a black dashed 1-pixel line inside the outer two borders, and the unfocused chain puts a
 * 1-pixel empty gap there instead. Every other border query is answered by the focused chain.
 */
package pearson.converters;

import com.sun.java.swing.plaf.windows.WindowsBorders.DashedBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Composite of two borders. The composite is somewhat non-standard in that
 * during construction it builds two borders from the given ones. The first is
 * used when the component to which the border is applied has the input focus.
 * The second is used when the component does not have the input focus.
 */
final class CompositeFocusBorder extends CompoundBorder {

   private static final long serialVersionUID = -7374534799309248153L;

   private final CompoundBorder focusGainedBorder;

   private final CompoundBorder focusLostBorder;

   CompositeFocusBorder( Border selectedBorder, Border deselectedBorder, Border unFocusedBorder ) {
      // The no-argument super leaves this border's own outside and inside borders unset, which is
      // why each query below is forwarded to a chain.
      super();
      // Nesting from outside in: selectedBorder, deselectedBorder, a 1-pixel empty gap, the dashed
      // line, then unFocusedBorder innermost.
      focusGainedBorder = new CompoundBorder(
            new CompoundBorder(
                  new CompoundBorder(
                        new CompoundBorder(
                              selectedBorder,
                              deselectedBorder),
                        new EmptyBorder(1, 1, 1, 1)),
                  new DashedBorder(Color.decode("0x000000"),
                        1/* width */)),
            unFocusedBorder);
      // Same nesting as the focused chain, with a 1-pixel empty border in place of the dashed
      // line.
      focusLostBorder = new CompoundBorder(
            new CompoundBorder(
                  new CompoundBorder(
                        new CompoundBorder(
                              selectedBorder,
                              deselectedBorder),
                        new EmptyBorder(1, 1, 1, 1)),
                  new EmptyBorder(1, 1, 1, 1)),
            unFocusedBorder);
   }

   /**
    * Insets come from the focused chain whether or not the component has focus, so layout sees one
    * size for both states.
    */
   @Override
   public final Insets getBorderInsets( Component c ) {
      return focusGainedBorder.getBorderInsets(c);
   }

   @Override
   public final Insets getBorderInsets( Component c, Insets insets ) {
      return focusGainedBorder.getBorderInsets(c, insets);
   }

   public final CompoundBorder getFocusGainedBorder() {
      return focusGainedBorder;
   }

   public final CompoundBorder getFocusLostBorder() {
      return focusLostBorder;
   }

   @Override
   public final Border getInsideBorder() {
      return focusGainedBorder.getInsideBorder();
   }

   @Override
   public final Rectangle getInteriorRectangle( Component c, int x, int y, int width, int height ) {
      return focusGainedBorder.getInteriorRectangle(c, x, y, width, height);
   }

   @Override
   public final Border getOutsideBorder() {
      return focusGainedBorder.getOutsideBorder();
   }

   @Override
   public final boolean isBorderOpaque() {
      return focusGainedBorder.isBorderOpaque();
   }

   /**
    * The chain is chosen on each paint call, so the painted border follows focus every time the
    * component repaints.
    */
   @Override
   public final void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
      if ( c.hasFocus() ) {
         focusGainedBorder.paintBorder(c, g, x, y, width, height);
      } else {
         focusLostBorder.paintBorder(c, g, x, y, width, height);
      }
   }

}
