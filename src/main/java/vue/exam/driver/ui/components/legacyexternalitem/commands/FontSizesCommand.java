/*
 * Answers a font-size query with an XML-style FontSizes fragment. For one fixed client id it
 * returns a constant single-entry fragment. Otherwise it sets SelectedFontSize to the display name
 * of the style manager's selected zoom factor and adds one FontSize element per available zoom
 * factor. Each size is the message-category default font size, scaled by that factor and converted
 * to whole points.
 */
package vue.exam.driver.ui.components.legacyexternalitem.commands;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.FontCategory;
import vue.exam.driver.ui.controller.DisplayScale;

public final class FontSizesCommand implements DeliveryRequestCommand
{
   @SuppressWarnings("unused")
private static final Category LOG = Logger.getLogger (
         FontSizesCommand.class);

   private final DisplayStyleManager controller;
   private final ImmutableSystem system;
   /**
    * Client id for which the fixed legacy fragment is returned instead of the computed list.
    */
   private static final int PLA_CLIENT_ID = 445;

   /**
    * Constant reply holding a single "Normal Font" entry whose Size is -1.
    */
   private static final String LEGACY_FONTSIZES = 
      "<FontSizes SelectedFontSize = \"Normal Font\"><FontSize Name = " +
         "\"Normal Font\" Size = \"-1\"/></FontSizes>";

   public FontSizesCommand (final DisplayStyleManager controller,
     final ImmutableSystem system)
   {
      Validator.requireNonNull ("controller", controller);
      Validator.requireNonNull ("system",     system);

      this.controller = controller;
      this.system     = system;
   }

   @Override
   public final String getValue(String parameter) {
      int clientId = this.system.getExamInformation().getClientId();
      if (clientId == PLA_CLIENT_ID) {
         return LEGACY_FONTSIZES;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("<FontSizes SelectedFontSize = \"");
         builder.append(this.controller.getSelectedZoomFactor().getDisplayName());
         builder.append("\">\n");
         // Default message font size, requested with 96 as the second argument; the loop below
         // converts it with the 72/96 ratio.
         double defaultFontSize = this.controller.getDefaultFont(FontCategory.MESSAGE, 96).getSize();
         DisplayScale[] zoomFactors;
         int zoomFactorsLength = (zoomFactors = this.controller.getAvailableZoomFactors()).length;

         for(int declaredPixelRatio = 0; declaredPixelRatio < zoomFactorsLength; ++declaredPixelRatio) {
            DisplayScale zoomFactor = zoomFactors[declaredPixelRatio];
            String fontSizeName = zoomFactor.getDisplayName();
            // Scales by the zoom factor, converts with 72/96 and rounds half up. For example, a
            // default of 16 at factor 1.5 gives 16*1.5*72/96 = 18.
            int pointSize = (int)Math.round(defaultFontSize * zoomFactor.getFactor() * 72.0D / 96.0D);
            builder.append("  <FontSize Name = \"");
            builder.append(fontSizeName).append("\" Size = \"");
            builder.append(pointSize).append("\"/>\n");
         }

         builder.append("</FontSizes>");
         return builder.toString();
      }
   }
   private static int getFontSizeFromZoomFactor(DisplayScale z, double defaultFontSizePoint) {
      return (int)Math.round(defaultFontSizePoint * z.getFactor() * 72.0d / 96.0D);
     }
   }
