/*
 * A package-private class with no members; it declares nothing to call.
 */
package pearson.xml;

final class XmlHelper {
}
