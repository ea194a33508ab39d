/*
 * Declares an empty package-private class with no members.
 */
package pearson.selection2;

class Placeholder {

}
