package pearson.response2;

/**
 * Declares no members.
 */
final class Stub
{
} // class Stub
