/*
 * Returns the button's rollover image, picked by the "rolloverImage" key in
 * ImageResourceConverter.
 */
package pearson.converters;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class RolloverImageAccessor implements ButtonImageSource {

   @Override
   public final ImageIcon getImage( Button button ) {
      return button.getRolloverImage();
   }

}
