package pearson.simulation;

/**
 * <p>Receives the SimulationStatus updates sent while simulation requests execute.</p>
 */
public interface StatusListener {

    /**
     * @param status The status of the request that changed.
     */
    public void statusChanged(SimulationStatus status);
}
