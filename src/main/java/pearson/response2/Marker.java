package pearson.response2;

/**
 * Declares no members.
 */
final class Marker
{
} // class Marker
