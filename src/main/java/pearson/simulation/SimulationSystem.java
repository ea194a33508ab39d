package pearson.simulation;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.util.ResponseInfo;

import pearson.config.Configurable;

/**
 * <p>The exam player uses properties and methods defined in this interface to get into the running system.</p>
 */
public interface SimulationSystem extends ImmutableSystem {
    
    /**
     * <p>Add simulation data to the current simulation request.</p>
     *
     * @param key    The identifier for the data being added.
     * @param value  The data being added.
     */
    public void addSimulationData(final String key, final Object value);

    /**
     * <p>Finalize the submitted responses on the current exam session.</p>
     */
    public void endDelivery();
    
    /**
     * @return The result writer for the current simulation request.
     */
    public Configurable getResultWriter();

    /**
     * <p>Get the simulation service providers loaded for the current simulation request.</p>
     *
     * @return The simulation service providers loaded for the current simulation request.
     */
    public Object getServiceProviders();

    /**
     * <p>Get the simulation data.</p>
     *
     * @return The simulation data for the current request.
     */
    public Map<String, Object> getSimulationData();

    /**
     * <p>Get the current simulation request.</p>
     * 
     * @return The current simulation request.
     */
    public SimulationRequest getRequest();
    
    /**
     * <p>Get the current simulation request.</p>
     *
     * @return the current simulation request.
     */
    public SimulationRequestImpl getSimulationRequest();

    /**
     * <p>Add a warning to the warnings list for current simulation.</p>
     *
     * @param value The warning to be logged.
     */
    public void logWarning(final String value);

    /**
     * <p>Navigate the exam to the next item.</p>
     * @return Whether navigation from the current position to the next item 
     * resulted in a success
     * 
     */
    public boolean navigateNext();
    
    /**
     * <p>Prefill any items in exposed sections using information created during 
     * the form construction process.</p>
     * 
     * @param sections Sections to capture information into for possible submission
     * @return Any errors encountered while performing a prefill operation
     */
    public List<String> enableJournalPrefill(Collection<ImmutableSection> sections);    
    
    /**
     * <p>Set the responses on the current item with the given score.</p>
     *
     * @param responses   The responses to set.
     * @param numberWrong The number wrong for the response set.
     */
    public void setResponseOnItem(final HashSet<ResponseInfo> responses, final boolean numberWrong);

    
    /**
     * <p>Set the current item to be checked as correct.</p>
     */
    public void setCurrentItemCorrect();

    /**
     * Set the current item to be checked as incorrect.
     */
    public void setCurrentItemIncorrect();

    /**
     * Set the result writer to a specific instance.
     *
     * @param value The value to set.
     */
    void setResultWriter(Configurable value);
}
