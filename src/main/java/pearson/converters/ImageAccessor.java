/*
 * Returns the button's plain image, picked by the "image" key in ImageResourceConverter.
 */
package pearson.converters;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class ImageAccessor implements ButtonImageSource {

   @Override
   public final ImageIcon getImage( Button button ) {
      return button.getImage();
   }

}
