/*
 * Returns the button's selected image, picked by the "selectedImage" key in
 * ImageResourceConverter.
 */
package pearson.converters;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

final class SelectedImageAccessor implements ButtonImageSource {

   @Override
   public final ImageIcon getImage( Button button ) {
      return button.getSelectedImage();
   }

}
