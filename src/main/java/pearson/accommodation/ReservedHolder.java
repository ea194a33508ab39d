package pearson.accommodation;

/**
 * ReservedHolder. Empty placeholder class.
 * 
 */
final class ReservedHolder {}
