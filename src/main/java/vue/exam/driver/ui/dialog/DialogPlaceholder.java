package vue.exam.driver.ui.dialog;

/**
 * Declares an empty class with only a package-private no-argument constructor.
 */
final class DialogPlaceholder {

   DialogPlaceholder() {
   }
}
