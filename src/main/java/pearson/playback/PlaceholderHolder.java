/*
 * Empty package-private class that declares no fields or methods.
 */
package pearson.playback;

final class PlaceholderHolder {
}
