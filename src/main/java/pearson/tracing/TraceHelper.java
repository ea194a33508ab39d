/*
 * Empty package-private class that declares no fields or methods.
 */
package pearson.tracing;

final class TraceHelper {
}
