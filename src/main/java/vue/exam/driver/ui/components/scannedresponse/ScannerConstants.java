/*
 * Declares an empty package-private class with no members.
 */
package vue.exam.driver.ui.components.scannedresponse;

final class ScannerConstants {
}
