/*
 * Four levels; Fault.isError counts FATAL and ERROR as errors.
 */
package pearson.model2;

public enum Severity {

    FATAL,
    ERROR,
    WARNING,
    IGNORE;

}
