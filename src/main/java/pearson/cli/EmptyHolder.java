/*
 * Declares a package-private class with no members.
 */
package pearson.cli;

class EmptyHolder {
}
