/*
 * A text field that paints a search progress bar behind its text and a small icon at its trailing
 * edge. stateChanged takes the progress from a ListPanel source, clamps it to 0..1 and repaints;
 * paintComponent fills that fraction of the inner width. The insets are read once, in the
 * constructor.
 */
package pearson.exam.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SearchProgressField extends JTextField implements ChangeListener
{
   private float       progress;

   private Paint       progressPaint = new Color( 0x20000000, true );

   private GeneralPath iconPath      = new GeneralPath();

   private Insets      insets;


   public SearchProgressField()
   {
      this( 15 );
   }


   public SearchProgressField(int columns)
   {
      super( columns );
      // The icon path is built in a unit square, a short diagonal line plus a circle of diameter
      // 0.8, and is scaled when painted.
      iconPath.moveTo( 1.0F, 1.0F );
      iconPath.lineTo( 0.683F, 0.683F );
      iconPath.append( new Ellipse2D.Float( 0.0F, 0.0F, 0.8F, 0.8F ), false );

      insets = getInsets();
   }


   @Override
   protected void paintComponent( final Graphics g )
   {
      super.paintComponent( g );

      // For example, a progress of 0.5 in a 200-pixel field with left and right insets of 3 gives
      // a bar (int)(0.5 * 194) = 97 pixels wide.
      int barWidth = (int) (progress * (getWidth() - insets.left - insets.right));
      int barHeight = getHeight() - insets.top - insets.bottom;

      ((Graphics2D) g).setPaint( progressPaint );
      ((Graphics2D) g).addRenderingHints( new RenderingHints( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON ) );
      g.fillRect( insets.left, insets.top, barWidth, barHeight );

      g.setColor( new Color( 0x40000000, true ) );
      ((Graphics2D) g).setStroke( new BasicStroke( 2.0F ) );
      // The icon is scaled to the font size minus 2, so a 14-point font gives a 12-pixel icon,
      // centred vertically and placed 2 pixels from the right edge, or from the left edge in
      // right-to-left layouts.
      double width = getFont().getSize2D() - 2;
      if( getComponentOrientation().isLeftToRight() )
      {
         ((Graphics2D) g).draw( iconPath.createTransformedShape( new AffineTransform( width, 0, 0, width, getWidth() - insets.right - width - 2, insets.top + (barHeight - width) / 2 ) ) );
      }
      else
      {
         ((Graphics2D) g).draw( iconPath.createTransformedShape( new AffineTransform( width, 0, 0, width, insets.left + 2, insets.top + (barHeight - width) / 2 ) ) );
      }
   }


   @Override
   public void stateChanged( ChangeEvent ce )
   {
      if( ce.getSource() instanceof ListPanel )
      {
         // Values outside the range are clamped, so a reported 1.3 paints as a full bar and a
         // negative value as none.
         progress = Math.max( 0.0F, Math.min( 1.0F, ((ListPanel) ce.getSource()).getSearchProgress() ) );
         repaint();
      }
   }
}
