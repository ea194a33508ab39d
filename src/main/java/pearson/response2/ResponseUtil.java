/*
 * Declares a final package-private class with no declared members.
 */
package pearson.response2;

final class ResponseUtil
{
}
