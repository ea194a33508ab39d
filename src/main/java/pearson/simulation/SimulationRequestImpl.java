package pearson.simulation;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.config.ConstructorArgumentValues;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;

import pearson.config.Configurable;
import pearson.exam.CriticalFailureHandler2;
import pearson.exam.ExamRunner;
import pearson.script.GroovyScriptEngine;
import pearson.simulation2.LogLevel;
import pearson.simulation2.SimulationConfig;
import pearson.simulation2.SimulationProject;

import vue.exam.driver.init.SystemComponentKey;
import vue.exam.driver.init.SystemStateListener;

public final class SimulationRequestImpl implements
        SimulationRequest {

    /** Name of currently executing exam */
    private final String examName;
    /** Instance of the <code>ContentBeanFactory</code> to use */
    private ContentBeanFactory factory;
    /** Request ID identifying last request in the simulation */
    private final int finalRequestID;
    /** Iteration to execute */
    private final int iteration;
    /** Request ID identifying last request for the current run */
    private final int lastRunRequestID;
    /** The specific simulation definition for the request */
    private final SimulationConfig simulationDefinition;
    /** This is the sequential identifier for the request within the simulation being executed (1 based). */
    private final int simulationID;
    /** <p>The simulator project.</p> */
    private final SimulationProject simulatorProject;
    /** Shared state with other requests so warnings can be reported in a single place */
    private List<String> warnings;

    /**
     * <p>Initialize a new instance.</p>
     *
     * @param simulatorProject The simulator project to execute
     * @param definition The specific simulation definition for the request
     * @param warnings Shared warning information with other similar requests
     * @param iteration Iteration to execute
     * @param lastRunRequestID Request ID identifying last request for the current run
     * @param examName Name of currently executing exam
     * @param simulationID This is the sequential identifier for the request 
     * within the simulation being executed (1 based).
     * @param finalRequestID Final request ID of the aggregate of all simulation 
     * requests being executed in the group.  This is the last request in the 
     * last simulation in list.
     */
    public SimulationRequestImpl(SimulationProject simulatorProject,
            SimulationConfig definition, List<String> warnings, int iteration,
            int lastRunRequestID, String examName, int simulationID, int finalRequestID) {

        // The primitive iteration and lastRunRequestID values are boxed here and so always pass;
        // simulationID and finalRequestID are not checked at all.
        Validator.requireNonNull("simulatorProjectFile", simulatorProject);
        Validator.requireNonNull("definition", definition);
        Validator.requireNonNull("warnings", (Object) warnings);
        Validator.requireNonNull("iteration", iteration);
        Validator.requireNonNull("lastRunRequestID", lastRunRequestID);
        Validator.requireNonNull("examName", (Object) examName);

        this.simulatorProject = simulatorProject;
        this.simulationDefinition = definition;
        this.warnings = warnings;
        this.iteration = iteration;
        this.lastRunRequestID = lastRunRequestID;
        this.examName = examName;
        this.simulationID = simulationID;
        this.finalRequestID = finalRequestID;
    }
    
    /**
     * <p>Execute the simulation task.</p>
     * 
     * <p>This is where the examinee passes navigations through the exam is 
     * simulated</p>
     * 
     * @param engine The engine executing the simulation
     * @param simulationWarnings Warnings of the simulation
     */
    @Override
    public final void execute(final SimulationDeliveryInitializer engine, final List<String> simulationWarnings) {
        // Held outside the try so the finally block can release the interpreter even when startup
        // or the run throws.
        GroovyScriptEngine groovyInterpreter = null;
        ExamRunner examRunner = null;
        SimulationStatus currentSimulatorStatus;
        /* Update the current status. */
        currentSimulatorStatus = new SimulationStatus(this, simulationWarnings, 
                        warnings, SimulationState.STARTED, iteration, getTotalIterations());
        // STARTED is reported before any system is built, so listeners see the start even if
        // makeSystem fails.
        engine.notifyEventListeners(currentSimulatorStatus);
        try {
            /* Start the test */
            examRunner = engine.makeSystem();
            // The runner does not block waiting for shutdown, so run returns once the exam pass
            // ends and this request can report completion.
            examRunner.setWaitForShutdown(false);
            examRunner.addStartupListener(new SystemStateListener());

            // setFactory must have been called before execute, or every createComponent call
            // throws IllegalStateException.
            final CriticalFailureHandler2 failureHandler = (CriticalFailureHandler2) 
                createComponent(SystemComponentKey.CRITICAL_FAILURE_HANDLER);
            // The handler needs the runner so it can act on it when a critical failure occurs
            // during the run.
            failureHandler.setDriver(examRunner);

            /* This interpreter is created prior to starting the test. */
            groovyInterpreter = (GroovyScriptEngine) createComponent(SystemComponentKey.GROOVY_INTERPRETER);
            // The result writer is configured with the immutable simulator system before the run
            // starts, so it can record results as the exam proceeds.
            final Configurable resultWriter = (Configurable) createComponent(SystemComponentKey.RESULT_WRITER);
            resultWriter.configure((SimulationSystem) createComponent(SystemComponentKey.IMMUTABLE_SIMULATOR_SYSTEM));
            // A failure caught by the handler does not surface from run; it is checked just below
            // and turned into an exception so no success status is sent.
            examRunner.run(false);
            // Throwing here skips result finalization and the success notification; only the
            // finally block still runs.
            if (failureHandler.hasHandledFailure()) {
                throw new IllegalStateException("Check log file for details");
            }
            /* If the current request is the final request of the simulation, 
             * finalize the result writer. */            
            if (isFinalRequest()) {
                // Only the request whose simulationID equals finalRequestID finalizes the writer,
                // so results for the whole group are closed exactly once, after the last request.
                resultWriter.finalize(getSimulatorProject());
            }
            /* Update the current status.  It should be noted that the all
            completed successfully is denoted by the whether or not this is the 
            last request in a given run. */
            currentSimulatorStatus = new SimulationStatus(this, simulationWarnings, 
                warnings, isLastRequestInRun() 
                        ? SimulationState.ALL_COMPLETED_SUCCESSFULLY : SimulationState.COMPLETED_SUCCESSFULLY,
                iteration, 1);
            // The completion status carries a total of 1 rather than getTotalIterations(), unlike
            // the STARTED status.
            engine.notifyEventListeners(currentSimulatorStatus);
        }
        finally {
            // Null when failure came before the interpreter was created; the exam runner itself is
            // not released here.
            if (groovyInterpreter != null) {
                groovyInterpreter.release();
            }
        }
    }
    

    /**
     * <p>Get a message describing how much of the current simulation has executed
     * with the supplied information.</p>
     * 
     * @param previousProgress Amount of work completed in the combined 
     * simulation run so far
     * @param totalProgress Total amount of work to be completed
     * @return Content to display for status messages of a single request
     */
    @Override
    public final String describeProgress(final int previousProgress, 
            final int totalProgress) {
        // For example, 3 and 10 give " Completed 3 of 10 Iterations " with a leading and trailing
        // space.
        return new StringBuilder(" Completed ").append(previousProgress)
                .append(" of ").append(totalProgress).append(" Iterations ")
                .toString();
    }

    /**
     * Looks up a system component by the key's name in the factory supplied through setFactory.
     */
    private Object createComponent(final SystemComponentKey type) {
        if (factory == null) {
            throw new IllegalStateException("Factory not initialized");
        }
        if (type == null) {
            throw new IllegalArgumentException("Null: type");
        }
        return factory.create(type.getName());
    }

    @Override
    public final String getExamName() {
        return examName;
    }

    @Override
    public final int getIteration() {
        return iteration;
    }

    @Override
    public final String getIterationDescription() {
        return getName() + " (" + getExamName() + ')';
    }

    @Override
    public final File getLogFile() {
        // The log file is chosen per exam and iteration, so each iteration writes its own log.
        return simulationDefinition.getLogFile(examName, getIteration());
    }

    /**
     * <p>Get the amount of logging information to write to the log file.</p>
     * 
     * @return Log Level indicating the amount of information to write to the 
     * log file.
     */
    @Override
    public final LogLevel getLoggingLevel() {
        return this.simulationDefinition.getLoggingLevel();
    }

    /**
     * <p>Get the name of the simulation.</p>
     * 
     * @return Name of the simulation definition
     */
    @Override
    public final String getName() {
        return simulationDefinition.getName();
    }

    @Override
    public final File getRestartExposureFilePath() {
        return getSimulationDefinition().getRestartMaskFile();
    }

    /**
     * <p>Get the definition used to configure the simulation to be executed.</p>
     * 
     * @return Definition of the current simulation
     */
    public final SimulationConfig getSimulationDefinition() {
        return this.simulationDefinition;
    }

    /**
     * @return Sequential identifier for the request within the simulation 
     * being executed (1 based).
     */
    public final int getSimulationID() {
        return simulationID;
    }

    /**
     * <p>Get the project handling simulation execution.</p>
     * 
     * @return The project being executed
     */
    @Override
    public final SimulationProject getSimulatorProject() {
        return simulatorProject;
    }

    @Override
    public final int getTotalIterations() {
        return simulationDefinition.getIterations();
    }

    /**
     * <p>Test to ascertain whether the current request is the final request 
     * to be created for the current simulation being executed.</p>
     * 
     * @return True if current request is the final request
     */
    public final boolean isFinalRequest() {
        // True only for the single request whose ID matches the last ID of the whole group.
        if (simulationID == finalRequestID) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Test to ascertain whether the current request is the first request 
     * to be created for the current simulation being executed.</p>
     * 
     * @return Whether the current simulation is the first request for a 
     * simulation
     */
    public final boolean isFirstRequest() {
        // IDs are 1 based, so ID 1 marks the first request.
        if (simulationID == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>Report whether the current request is the final iteration for the 
     * repetition of the current simulation being executed.</p>
     * 
     * @return Whether the current request is the last for the current run
     */
    @Override
    public final boolean isLastRequestInRun() {
        // Drives the ALL_COMPLETED_SUCCESSFULLY status in execute.
        if (simulationID == lastRunRequestID) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isPrintingEnabled() {
        return getSimulatorProject().isPrintingEnabled();
    }

    /**
     * <p>Report whether the current simulation supports restart mask files.</p>
     * 
     * @return Whether the current simulation should write restart exposure files
     */
    @Override
    public final boolean isRestartExposureFileSupported() {
        return getSimulationDefinition().isMaskExposedItems();
    }

    /**
     * <p>Record a warning in the execution log.</p>
     * 
     * @param message Warning to assign to the current simulation
     */
    @Override
    public final void logWarning(final String message) {
        // The warning list may be shared by several requests, so each entry is tagged with its
        // simulation name and iteration to tell them apart.
        warnings.add(message + " (Simulation='" + getName() + "' iteration='" + getIteration() + "')");
    }

    @Override
    public final Set<File> makeMaskFiles() {
        // Holds at most two files: the mask CSV file and the restart mask file.
        final Set<File> newMaskFiles = new HashSet<File>(2);

        if (getSimulationDefinition().getMaskCSVFile() != null) {
            newMaskFiles.add(getSimulationDefinition().getMaskCSVFile());
        }
        // The restart mask file is added only when the definition masks exposed items, even if its
        // path is set.
        if (isRestartExposureFileSupported()) {
            /* Add the restart exposure file */
            newMaskFiles.add(getSimulationDefinition().getRestartMaskFile());
        }

        return newMaskFiles;
    }

    /**
     * <p>Add information needed for the specific simulation to be executed.</p>
     * 
     * <p>QUESTION: Maybe we can look into adding this at start up instead and 
     * doing so more generically</p>
     * @param registry Places to insert any custom information into the test 
     * execution context
     */
    @Override
    public final void reviseBeanRegistry(final BeanDefinitionRegistry registry) {
        // Registers a File bean named "singleResultFile" whose single constructor argument is the
        // absolute path of this iteration's result file.
        RootBeanDefinition fileHolder = new RootBeanDefinition();
        fileHolder.setBeanClass(File.class);
        fileHolder.setConstructorArgumentValues(new ConstructorArgumentValues());

        File resultFile = getSimulationDefinition().getSingleResultFilePath(
                getExamName(), getIteration());
        // The parent directory is created up front so the result file can be opened later; the
        // mkdirs result is not checked.
        if (!resultFile.getParentFile().exists()) {
            resultFile.getParentFile().mkdirs();
        }
        fileHolder.getConstructorArgumentValues().addGenericArgumentValue(
                resultFile.getAbsolutePath());
        // Registering under the same name again depends on the registry's overriding policy.
        registry.registerBeanDefinition("singleResultFile",
                fileHolder);
    }

    @Override
    public final void setFactory(final ContentBeanFactory factory) {
        this.factory = factory;
    }
    
    /**
     * <p>Report the number of iterations that will be run for the input 
     * simulator project</p>
     * 
     * <p>The simulation iterations for the project can be determined by 
     * multiplying the total number of iterations specified for each 
     * simulation by the number of usable forms.</p>
     * 
     * @param simulatorProject Project to evaluate to determine the total 
     * number of iterations that will be run
     * @return Number of iterations that will be run for the input simulation
     */
    public static int getCombinedSimulationIterations(
            final SimulatorProject simulatorProject) {
        // For example, 2 definitions of 5 and 3 iterations with 4 usable forms give (5 + 3) * 4 =
        // 32.
        int simulationIterationCount = 0;
        for (SimulationConfig nextDefinition
                : simulatorProject.getSimulationDefinitions()) {
            simulationIterationCount += (nextDefinition.getIterations() * simulatorProject.getUsableFormNames().size());
        }
        return simulationIterationCount;
    }
}
