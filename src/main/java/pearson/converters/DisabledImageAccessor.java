/*
 * Returns the button's disabled image, picked by the "disabledImage" key in
 * ImageResourceConverter.
 */
package pearson.converters;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class DisabledImageAccessor implements ButtonImageSource {

   @Override
   public final ImageIcon getImage( Button button ) {
      return button.getDisabledImage();
   }

}
