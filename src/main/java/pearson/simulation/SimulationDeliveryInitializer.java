package pearson.simulation;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

import vue.exam.driver.init.BaseDeliveryInitializer;

/**
 * <p>Initializes the exam deliveries of a simulation: a simulation request has it build the exam
 * runner (makeSystem) and report the request's status to the registered status listeners.</p>
 */
public abstract class SimulationDeliveryInitializer extends BaseDeliveryInitializer {

    /** Log of the simulation's delivery components. */
    static final Logger LOG = Logger.getLogger(SimulationDeliveryInitializer.class);

    /** Shared empty array. */
    static final String[] NO_ARGS = new String[0];

    /** Requests may report from another thread than the one that adds listeners. */
    private final Collection<StatusListener> statusListeners = new CopyOnWriteArrayList<StatusListener>();

    /**
     * Adds a listener that receives SimulationStatus updates.
     */
    public void addSimulatorEventListener(final StatusListener value) {
        // The same listener added twice is notified twice.
        statusListeners.add(value);
    }

    /**
     * Sends a status update to every registered status listener.
     */
    public void notifyEventListeners(final SimulationStatus simulatorStatus) {
        // The loop runs over a snapshot, so listeners added meanwhile are first called on the next
        // update. An exception from one listener stops the rest.
        for (StatusListener listener : statusListeners) {
            listener.statusChanged(simulatorStatus);
        }
    }
}
