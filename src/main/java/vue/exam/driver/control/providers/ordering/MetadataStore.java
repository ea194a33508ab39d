/*
 * Declares an empty package-private class with no members.
 */
package vue.exam.driver.control.providers.ordering;

final class MetadataStore {}
