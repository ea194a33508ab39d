package pearson.simulation;

import java.util.List;

/**
 * <p>The status of one simulation request, as sent to the status listeners.</p>
 *
 * <p>Nothing reads it yet, so it has no accessors.</p>
 */
public final class SimulationStatus {

    /** The request the status is about. */
    private final SimulationRequest request;
    /** Warnings of the simulation run. */
    private final List<String> simulationWarnings;
    /** Warnings shared by the requests of the simulation. */
    private final List<String> warnings;
    private final SimulationState state;
    private final int iteration;
    private final int totalIterations;

    /**
     * @param request The request the status is about
     * @param simulationWarnings Warnings of the simulation run
     * @param warnings Warnings shared by the requests of the simulation
     * @param state State the request has reached
     * @param iteration Iteration the request executes
     * @param totalIterations Number of iterations the status counts
     */
    public SimulationStatus(final SimulationRequest request, final List<String> simulationWarnings,
            final List<String> warnings, final SimulationState state, final int iteration,
            final int totalIterations) {
        // Nothing is checked: values may be null, and iteration is not compared with
        // totalIterations. The lists are kept as passed, not copied, so later changes by the
        // caller show through.
        this.request = request;
        this.simulationWarnings = simulationWarnings;
        this.warnings = warnings;
        this.state = state;
        this.iteration = iteration;
        this.totalIterations = totalIterations;
    }
}
