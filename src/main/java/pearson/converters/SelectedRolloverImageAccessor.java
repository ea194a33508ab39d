/*
 * Returns the button's selected rollover image, picked by "selectedRolloverImage" in
 * ImageResourceConverter.
 */
package pearson.converters;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class SelectedRolloverImageAccessor implements ButtonImageSource {

   @Override
   public final ImageIcon getImage( Button button ) {
      return button.getSelectedRolloverImage();
   }

}
