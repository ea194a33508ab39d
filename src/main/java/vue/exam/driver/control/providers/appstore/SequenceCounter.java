/*
 * Holds one package-wide mutable static int, starting at zero.
 */
package vue.exam.driver.control.providers.appstore;

final class SequenceCounter {

   static int count = 0;
}
