/*
 * Supplies a value of type T through one no-argument find call.
 */
package vue.exam.driver.control.providers;

public interface Finder<T>
{
	T find();
}
