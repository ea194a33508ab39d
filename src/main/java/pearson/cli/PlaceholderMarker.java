/*
 * Declares an empty package-private class with no fields or methods.
 */
package pearson.cli;

class PlaceholderMarker {
	
}
