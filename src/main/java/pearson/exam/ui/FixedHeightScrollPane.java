package pearson.exam.ui;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/** Instances of this class provide a scroll pane that maintains a fixed height. */
final class FixedHeightScrollPane extends JScrollPane
{
   /** the scanned response component that references this scroll pane */
   final ScannedResponseComponent owner;


   /**
    * Creates a new fixed height scroll pane.
    * 
    * @param scannedResponseComponent the component that supplies the height
    * @param view the scrolled view
    */
   FixedHeightScrollPane( ScannedResponseComponent scannedResponseComponent, Component view )
   {
      super( view );
      owner = scannedResponseComponent;
   }


   /**
    * Minimum, preferred and maximum height all come from the owner's panelHeight, so layout
    * managers cannot stretch or shrink the pane vertically. Width keeps its normal behaviour.
    */
   @Override
   public final Dimension getMinimumSize()
   {
      return new Dimension( super.getMinimumSize().width, owner.panelHeight );
   }


   @Override
   public final Dimension getPreferredSize()
   {
      return new Dimension( super.getPreferredSize().width, owner.panelHeight );
   }


   @Override
   public final Dimension getMaximumSize()
   {
      return new Dimension( super.getMaximumSize().width, owner.panelHeight );
   }
}
