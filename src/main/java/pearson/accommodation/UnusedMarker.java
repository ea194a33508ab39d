package pearson.accommodation;

/**
 * UnusedMarker. Empty placeholder class.
 * 
 */
final class UnusedMarker {

}
