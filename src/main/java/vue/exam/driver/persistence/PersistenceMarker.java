/*
 * An empty final class, visible only within this package, with no members.
 */
package vue.exam.driver.persistence;

final class PersistenceMarker
{
}
