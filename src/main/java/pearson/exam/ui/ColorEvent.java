package pearson.exam.ui;

import vue.exam.core.resource.model.ColorScheme;

/**
 * Carries a color scheme to be applied to a component.
 */
public class ColorEvent implements ResponseMarker
{

   /**
    * Fixed at construction and may be null; nothing here validates it.
    */
   private final ColorScheme colorScheme;

   /**
    * Carries the given scheme without validation; a null scheme is accepted.
    */
   public ColorEvent(ColorScheme colorScheme)
   {
      this.colorScheme = colorScheme;
   }

   public ColorScheme getColorScheme()
   {
      return colorScheme;
   }

}
