package pearson.simulation;

/**
 * <p>The RunParameter enum provides a way to pass parameters into a simulation.</p>
 */
public enum RunParameter {
    
    /** The request type parameter. */
    REQUEST_TYPE,
    /** The sampling time parameter. */
    SAMPLING_TIME,
    /** The logging level parameter. */
    LOGGING_LEVEL;
}
