package pearson.simulation;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import pearson.simulation2.LogLevel;
import pearson.simulation2.SimulationProject;

/**
 * One queued unit of simulation work: a single iteration of one simulation definition against one
 * exam.
 */
public interface SimulationRequest {
    
    /**
     * <p>Execute the simulation task.</p>
     * 
     * <p>This is where the examinee passes navigations through the exam is 
     * simulated</p>
     * 
     * @param engine The engine executing the simulation
     * @param simulationWarnings Warnings of the simulation
     */
    public void execute(SimulationDeliveryInitializer engine, List<String> simulationWarnings);
    /**
     * <p>Get a message describing how much of the current simulation has executed
     * with the supplied information.</p>
     * 
     * @param previousProgress Amount of work completed in the combined 
     * simulation run so far
     * @param totalProgress Total amount of work to be completed
     * @return Content to display for status messages of a single request
     */
    public String describeProgress(int previousProgress, int totalProgress);
    
    /**
     * <p>Get the name of the current test opportunity.</p>
     * 
     * @return Current test opportunity name.
     */
    public String getExamName();    
    
    /**
     * <p>Get the iteration currently being executed</p>
     * 
     * @return The iteration currently being executed
     */
    public int getIteration();
    /**
     * <p>Get a description of the current iteration being executed.</p>
     * 
     * <p>Iteration description uses the name of the current simulation and the 
     * name of the exam which is currently being run.</p>
     * 
     * @return Description of the test opportunity currently being executed
     */
    public String getIterationDescription();
    
    /** Get the log file for the current iteration.
     * @return The log file for the simulator. */
    public File getLogFile();
    
    /**
     * <p>Get the amount of logging information to write to the log file.</p>
     * 
     * @return Log Level indicating the amount of information to write to the 
     * log file.
     */
    public LogLevel getLoggingLevel();
    /**
     * <p>Get the name of the simulation.</p>
     * 
     * @return Name of the simulation
     */
    public String getName();
    
    /**
     * <p>Get the name of the file specified to contain exposure restart information.</p>
     * 
     * @return Restart exposure file
     */
    public File getRestartExposureFilePath();
    /**
     * <p>Get the project handling simulation execution.</p>
     * 
     * @return The project being executed.
     */
    public SimulationProject getSimulatorProject();
    
    /**
     * <p>Get the total number of iterations specified for the current 
     * simulation</p> 
     * 
     * @return The number of iterations that will be run for current request
     */
    public int getTotalIterations();
    /**
     * <p>Report whether the current request is the final iteration for the 
     * repetition of the current simulation being executed.</p>
     * 
     * @return Whether the current request is the last for the current run
     */
    public boolean isLastRequestInRun();

    /**
     * <p>Report whether printing is enabled.</p>
     * 
     * @return whether printing is enabled.
     */
    public boolean isPrintingEnabled();
    
    /**
     * <p>Report whether the current simulation supports restart mask files.</p>
     * 
     * @return Whether the current simulation should write restart exposure files
     */
    public boolean isRestartExposureFileSupported();
    /**
     * <p>Record a warning in the execution log.</p>
     * 
     * @param message Warning to assign to the current simulation
     */
    public void logWarning(String message);
    
    /**
     * <p>Generate masks for the current simulation definition</p>
     * 
     * @return Generated mask files
     */
    public Set<File> makeMaskFiles();
    /**
     * <p>Revise the input bean registry to provide key information 
     * to the currently running simulation-result file.</p>
     * 
     * @param beanFactory Instance needing custom bean information for the file 
     * created from the content of the current simulation
     */
    public void reviseBeanRegistry(BeanDefinitionRegistry beanFactory);
    /**
     * <p>Set the definition of the source of active bean creation to enable 
     * reflective lookup of service components.</p>
     * 
     * @param beanFactory Definition of a bean factory
     */
    void setFactory(ContentBeanFactory beanFactory);
}
