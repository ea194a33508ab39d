/*
 * Builds a Swing combo box model from an attribute: ComboBoxModelUtil turns the attribute text
 * into an array, and its elements become the model's entries in array order.
 */
package pearson.converters;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.jdom.Attribute;
import org.swixml.Converter;
import org.swixml.Localizer;

import vue.exam.driver.ui.frame.component.ComboBoxModelUtil;

public class ComboBoxModelConverter implements Converter {

   @Override
   public Object convert( Class type, Attribute attribute, Localizer localizer ) {
      Object[] values = ComboBoxModelUtil.stringToArray(attribute.getValue());
      return new DefaultComboBoxModel<>(values);
   }

   @Override
   public Class convertsTo() {
      return ComboBoxModel.class;
   }

}
