/*
 * Declares an empty class, visible only within this package.
 */
package vue.exam.driver.ui.components.scannedresponse;

final class ScannedResponseHelper {}
