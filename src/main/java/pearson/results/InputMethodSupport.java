/*
 * A single write action with no arguments or result.
 */
package pearson.results;

public interface InputMethodSupport {
    void write();
}
