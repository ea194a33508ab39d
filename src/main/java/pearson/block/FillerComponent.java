package pearson.block;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Cross direction filler component used to account for remaining space after
 * layout children with weight except for some fixed size components.
 */
public final class FillerComponent extends JComponent
{
   /**
    * The maximum size is zero in both directions, so the filler never grows past nothing on its
    * own and only takes the cells and weight given by its grid bag constraints.
    */
   private static final Dimension MAX_SIZE = new Dimension(0, 0);
   private static final Dimension EMPTY_SIZE = new Dimension();


   /**
    * Created only inside this package and not opaque, so the parent block's background shows
    * through the space it takes.
    */
   FillerComponent()
   {
      setOpaque(false);
   }


   @Override
   public final Dimension getMaximumSize()
   {
      return MAX_SIZE;
   }


   @Override
   public final Dimension getMinimumSize()
   {
      return EMPTY_SIZE;
   }


   @Override
   public final Dimension getPreferredSize()
   {
      return EMPTY_SIZE;
   }

}
