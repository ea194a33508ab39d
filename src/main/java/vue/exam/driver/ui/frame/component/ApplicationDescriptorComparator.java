/*
 * Orders application buttons by descriptor type only: buttons with equal descriptors compare as 0,
 * and a button whose descriptor is a CalculatorDescriptor compares as greater than a button whose
 * descriptor is not.
 */
package vue.exam.driver.ui.frame.component;

import java.util.Comparator;

import vue.exam.driver.control.providers.appstore.ApplicationButton;
import vue.exam.driver.control.providers.appstore.CalculatorDescriptor;

/**
   Allow application buttons to be sorted by their descriptors.
*/
final class ApplicationDescriptorComparator
   implements Comparator<ApplicationButton> {

   @Override
   public final int compare(final ApplicationButton b1,
                            final ApplicationButton b2) {
      // Starting at 0 means that two buttons neither of which has a calculator descriptor compare
      // as equal, so a stable sort such as Collections.sort keeps their relative order.
      int result = 0;
      if (b1.getApplicationDescriptor().equals(b2.getApplicationDescriptor())) {
         result = 0;
      }
      // Calculator descriptors sort after all other applications.
      else if (b1.getApplicationDescriptor() instanceof CalculatorDescriptor) {
         result = 1;
      }
      else if (b2.getApplicationDescriptor() instanceof CalculatorDescriptor) {
         result = -1;
      }
      return result;
   }
}
