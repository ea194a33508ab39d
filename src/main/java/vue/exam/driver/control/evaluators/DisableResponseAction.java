package vue.exam.driver.control.evaluators;

import pearson.response2.ResponseComponent2;

/**
 * Disables the specified response.
 *
 */
public final class DisableResponseAction implements ResponseStateAction {
   private ResponseComponent2 controller;

   /**
    * Precondition: responseRef must be non-null and refer to an existing
    * response.
    * @param responseRef the response to deactivate.
    */
   public DisableResponseAction(final ResponseComponent2 responseRef) {
      // The null check happens once, so perform can always dereference controller.
      if (responseRef == null) {
         throw new IllegalArgumentException("Null: controller");
      }
      controller = responseRef;
   }

   @Override
   public final void perform() {
      // This only marks the response inactive; another action must re-enable it.
      controller.setActive(false);
   }
}
