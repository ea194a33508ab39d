package pearson.exam.ui;

import java.awt.Color;

import pearson.scale.ColoredValue;
import vue.exam.driver.ui.controller.UIColorRole;

/**
 * The scheme aware color. If we are in the default color scheme just pass the active color.
 * Otherwise use the value of UIColorRole.FOREGROUND.
 */
final class SchemeAwareColor extends ColoredValue
{

   /**
    * the owner.
    */
   final PageComponentPanel owner;

   /**
    * the default constructor.
    * 
    * @param owner
    *           the owner
    * @param value
    *           the value
    * @param color
    *           the color
    */
   SchemeAwareColor(PageComponentPanel owner, double value, Color color)
   {
      super(value, color);
      this.owner = owner;
   }

   /*
    * (non-Javadoc)
    * 
    * @see pearson.scale.ColoredValue#getFillColor()
    */
   @Override
   public final Color getFillColor()
   {
      // In the default scheme the fill is the color given at construction; in any other scheme it
      // follows the scheme's foreground.
      if (owner.lookAndFeel.getSelectedColorScheme().isDefault())
      {
         return super.getFillColor();
      }
      return owner.lookAndFeel.getContentColor(UIColorRole.FOREGROUND);
   }
}
