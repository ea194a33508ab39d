package pearson.simulation;

import java.io.File;
import java.util.Collection;
import java.util.List;

import pearson.simulation2.SummaryResultType;
import pearson.simulation2.SimulationConfig;

/**
 * A simulator project: the exam store and object banks it simulates, its simulation
 * definitions, and where and how their results are written.
 */
public interface SimulatorProject {
	/**
	 * Adds a file to the object banks that getObjectBanks returns.
	 */
	void addObjectBank(File ob);

	void addSimulation(SimulationConfig simulation);

	boolean containsObjectBank(File objectBank);

	List<File> getObjectBanks();

	File getOutputDirectory();

	File getPrimaryExamStore();

	String getProjectDescription();

	String getProjectTitle();

	List<SimulationConfig> getSimulationDefinitions();

	Collection<SummaryResultType> getSummaryResultTypes();

	List<String> getUsableFormNames();

	boolean isCombineSummary();

	boolean isPrintingEnabled();

	/**
	 * Moves the simulation at this index in the simulation definitions one place later.
	 */
	void moveSimulationDown(int index);

	/**
	 * Moves the simulation at this index in the simulation definitions one place earlier.
	 */
	void moveSimulationUp(int index);

	void removeObjectBank(File ob);

	void removeSimulation(SimulationConfig simulation);

	void setCombineSummary(boolean combineSummary);

	void setOutputDirectory(File outputDirectory);

	void setPrimaryExamStore(File primaryExamStore);

	void setPrintingEnabled(boolean printingEnabled);

	void setProjectFileLocation(File projectFileLocation);
}
