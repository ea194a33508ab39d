package vue.exam.driver.ui.dialog;

import com.dorlera.util.Validator;

import java.awt.Container;

/**
 * Helper class for dialog ancestor tracing.
 *
 */
public final class DialogFinder {

   private DialogFinder() {

   }

   /**
    * Traverse the component hierarchy to find the component that is a {@code RestorableDialog} in the ancestry
    * of the given component. Throw an IllegalStateException if no such component is found.
    *
    * @param component the component from which to begin traversing the hierarchy
    * @return the ancestor component
    */
   public static RestorableDialog2 findDialogInAncestry(final Container component) {

      Container source;

      Validator.requireNonNull("component", component);

      // The name is read up front so the error message can name the starting component.
      var name = component.getName();

      // Walks the parents, starting with the component itself, until a RestorableDialog2 or null
      // is reached.
      for (source = component;
           source != null && !RestorableDialog2.class.isAssignableFrom(source.getClass());
           source = source.getParent()) {
         // NOP
      }

      // After the loop, only a null source can fail here; the instanceof check repeats the loop
      // condition.
      if (source == null || !RestorableDialog2.class.isAssignableFrom(source.getClass())) {

         throw new IllegalStateException(name + " must have a RestorableDialog ancestor.");
      }

      return (RestorableDialog2) source;
   }
}
