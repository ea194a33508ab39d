package pearson.simulation;

import java.util.Map;

import pearson.simulation2.SimulationProject;

import vue.exam.core.content.ContentRepository;
import pearson.logging.LogListener;

/**
 * <p>The interface for the simulator engine.</p>
 */ 
public interface SimulationEngine {

    /**
     * Adds a listener for log output produced during simulation.
     */
    public void addLogListener(LogListener value);

    /**
     * Adds a listener that receives SimulationStatus updates.
     */
    public void addSimulatorEventListener(StatusListener value);

    /**
     * Applies the project settings to the engine before requests are queued and run.
     */
    public void configure(SimulationProject simulatorConfig);

    /**
     * <p>Close the current exam instance.</p>
     */
    public void closeExamStore();

    /**
     * @return The content store of the exam being taken.
     */
    public ContentRepository getExamStore();

    /**
     * Stops the simulation currently in progress.
     */
    public void haltSimulation();

    /**
     * Sends a status update to every registered status listener.
     */
    public void notifyEventListeners(SimulationStatus simulatorStatus);

    /**
     * Queue a request to the SimulationEngine.
     *
     * @param simulationRequest Request to submit to the engine.
     * @param simulationInfo    Information needed for adding the request
     */
    public void queueSimulationTask(SimulationRequest simulationRequest,
            String simulationInfo);

    /**
     * Remove Log Listener.
     *
     * @param logListener Listener to remove.
     */
    public void removeLogListener(LogListener logListener);

    /**
     * <p>Remove Status Listener.</p>
     *
     * @param statusListener Listener to remove.
     */
    public void removeSimulatorEventListener(StatusListener statusListener);

    /**
     * Run the queued simulation requests.
     *
     * @param parameters Parameters needed by the engine to determine the type of 
     *  run to perform
     */
    public void run(Map<RunParameter, Object> parameters);
}
