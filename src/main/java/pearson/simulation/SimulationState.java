package pearson.simulation;

/**
 * <p>The states a simulation request reports to the status listeners.</p>
 */
public enum SimulationState {

    /** The request has started; no system is built yet. */
    STARTED,
    /** The request's exam pass completed. */
    COMPLETED_SUCCESSFULLY,
    /** The last request of the run completed, so the whole run has. */
    ALL_COMPLETED_SUCCESSFULLY;
}
