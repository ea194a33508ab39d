/*
 * Strategy for reading one kind of image from a Button resource.
 */
package pearson.converters;

import javax.swing.ImageIcon;

import vue.exam.core.resource.Button;

interface ButtonImageSource {
   ImageIcon getImage( Button button );
}
