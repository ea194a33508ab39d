/*
 * Holds the settings of one simulation project: the exam store, the chosen form names, object
 * banks, simulation definitions, summary writer types, output directory, title and description.
 * openProject reads these from an XML project file and saveProject writes them back into it. A
 * ProjectFileLock is held on the file between those calls and is released while the file is read
 * or written. Paths are stored relative to the project file's directory through relativizePath and
 * turned back into files through resolveFile. Most mutators set the inherited dirty flag, which
 * isDirty combines with each simulation's own flag; validate runs on every open and before every
 * save.
 */
package pearson.simulation2;

import com.dorlera.util.FileUtil;
import com.dorlera.util.XMLUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import pearson.item.ExamProject;
import pearson.messages2.ValidationMessages;
import pearson.notice.Flagged;
import pearson.notice.Notice;
import pearson.simulation.SimulatorProject;

public class SimulationProject extends ExamProject implements SimulatorProject {

	/**
	 * Exam store location. On load a relative location is resolved against the project file's
	 * directory. validate sets it to null when it is unset or missing on disk.
	 */
	private File primaryExamStore;

	private boolean combineSummary; // combine summaries into a single file
    private boolean printingEnabled;
	
	private File outputDirectory;
	
	/**
	 * Kept in insertion order and duplicates are allowed. Getters expose it only through an
	 * unmodifiable view.
	 */
	private List<File> objectBanks = new ArrayList<File>();

	/**
	 * Location of the project XML. relativizePath and resolveFile both depend on its parent
	 * directory, so it must be set before any absolute path is relativized.
	 */
	private File projectFile2;

	/**
	 * Non-null only while a lock object exists. openProject and saveProject recreate it, and close
	 * closes it and clears it.
	 */
	private ProjectFileLock projectLock;
	
	private String projectDescription = "";
	private String projectTitle = "";
	
	/**
	 * Order matters: it is the order written to the file, and moveSimulationUp and
	 * moveSimulationDown rearrange it.
	 */
	private final List<SimulationConfig> simulations = 
			new ArrayList<SimulationConfig>();
	/**
	 * Defaults to DB alone. openProject replaces the contents only when the file has a
	 * summary_result_writers element.
	 */
	private Collection<SummaryResultType> summaryResultTypes = new HashSet<SummaryResultType>(
			Arrays.asList(new SummaryResultType[] { SummaryResultType.DB }));
	
	

	/**
	 * Each name counts once per simulation in getTotalIterations. Duplicates are not filtered.
	 */
	private List<String> usableFormNames = new ArrayList<String>();
	
	@SuppressWarnings("unused")
	private boolean open;
	
	private final ValidationMessages messageSource;

	/**
	 * Null means no explicit value, and the getters then fall back to their defaults.
	 */
	private Integer startIteration;
	private Integer endIteration;

	
	public SimulationProject(ValidationMessages messageSource) {
		super();
		this.messageSource = messageSource;
	}

	/**
	 * Appends one simulation element under the given parent. Enum values are written in lower
	 * case, and getEnumerationValue upper-cases them again on read, so they round-trip. File
	 * attributes go through relativizePath, which returns null for a null file.
	 */
	private void writeSimulation(Document doc, Element simulationElement,
			SimulationConfig simulation) {

		Element simulEl = appendChildElement(doc, simulationElement,
				"simulation");

		simulEl.setAttribute("name", simulation.getName());
		simulEl.setAttribute("type", (simulation.getSimulationType().toString().toLowerCase()));

		simulEl.setAttribute("input_mask", relativizePath(simulation.getMaskCSVFile()));
		simulEl.setAttribute("item_response", relativizePath(simulation.getItemResponseFile()));
		simulEl.setAttribute("irf_fail_safe", String.valueOf(simulation.isItemResponseFailSafe()));
		simulEl.setAttribute("iterations",String.valueOf(simulation.getIterations()));
		simulEl.setAttribute("log_level", simulation.getLoggingLevel().toString().toLowerCase());
		simulEl.setAttribute("timeout_item_index", String.valueOf(simulation.getTimeoutItemIndex()));
		simulEl.setAttribute("mask_previous_exposures", String.valueOf(simulation.isMaskExposedItems()));
		simulEl.setAttribute("appt_time", simulation.getAppointmentTime());
		simulEl.setAttribute("external_sequence_path", relativizePath(simulation.getExternalSequenceDirectory()));
		
		// Each parameter's value must be non-null, because its class picks the form it is written
		// in.
		Element paramsEl = appendChildElement(doc, simulEl, "parameters");
		
		Set<Entry<ParameterKey, Object>> paramsEntries = 
						simulation.getParameters().getParameters().entrySet();

		for (Entry<ParameterKey, Object> paramEntry:paramsEntries) {
			Element paramEl = appendChildElement(doc,paramsEl, "parameter");
			paramEl.setAttribute("name", paramEntry.getKey().toString().toLowerCase());

			// A List value is written as list/element children with each element's toString in a
			// value attribute. getSimulationParameters reads these back as a List of Strings.
			if (List.class.isAssignableFrom(paramEntry.getValue().getClass()))  {
				List<?> vals = List.class.cast(paramEntry.getValue());
				Element listEl = appendChildElement(doc, paramEl, "list");
				for (Object v: vals) {
					Element elEl = appendChildElement(doc, listEl, "element");
					elEl.setAttribute("value", v.toString());
				}
			}
			else if (File.class.isAssignableFrom(paramEntry.getValue().getClass())) {
				paramEl.setTextContent(relativizePath((File)paramEntry.getValue()));
			}
			else {
				paramEl.setTextContent(paramEntry.getValue().toString());
			}

		}
	}

	/**
	 * Reuses an existing exam element from a previously loaded file and clears its form and object
	 * bank children before rewriting them. Re-saving therefore replaces these entries instead of
	 * duplicating them.
	 */
	private void writeExam(Document doc, Element parent) {
		
		Element exam = getOrCreateChild(doc, parent, "exam");
		exam.setAttribute("location", relativizePath(getPrimaryExamStore()));
		
		Element forms = getOrCreateChild(doc, exam, "forms");
		removeChildNodes(forms);
		for (String formName:getUsableFormNames()) {
			Element formEl = appendChildElement(doc, forms, "form");
			formEl.setTextContent(formName);
		}

		Element objectBanks = getOrCreateChild(doc, exam,"object_banks");
		removeChildNodes(objectBanks);
		for (File ob:getObjectBanks()) {
			Element obEl = appendChildElement(doc,objectBanks,"object_bank");
			obEl.setTextContent(relativizePath(ob));
		}
	}
	
	/**
	 * Marks the project dirty. The same file can be added twice, so callers check
	 * containsObjectBank first if they need uniqueness.
	 */
	@Override
	public void addObjectBank(File ob) {
		dirty = true;
		objectBanks.add(ob);
	}
	
	@Override
	public final void addSimulation(SimulationConfig simulation) {
		simulations.add(simulation);
		dirty = true;
	}
	
	/**
	 * Rewrites the writer list from scratch. Each type is stored by its constant name, which
	 * openProject upper-cases and looks up again.
	 */
	private void writeSummaryResultTypes(Document doc, Element parent) {
		Element summTypesEl = getOrCreateChild(doc, parent,
				"summary_result_writers");

		removeChildNodes(summTypesEl);
		for (SummaryResultType n : getSummaryResultTypes()) {
			Element nameEl = appendChildElement(doc, summTypesEl,
					"summary_result_writer");
			nameEl.setTextContent(n.toString());
		}

	}
	
	public void addUsableFormName(String formName) {
		dirty = true;
		this.usableFormNames.add(formName);
	}
	
	
	/**
	 * Closes and drops the lock when one is held. An IOException from closing is rethrown wrapped
	 * in a RuntimeException, and the lock field then stays set.
	 */
	public void close() {
		open = false;
		if (projectLock != null) {

			try {
				projectLock.close();
				projectLock = null;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} 
	}
	

	@Override
	public boolean containsObjectBank(File objectBank) {
		return objectBanks.contains(objectBank);
	}

	/**
	 * Returns a relative path for a file under the project directory or its parent, and the
	 * absolute path otherwise. Relative inputs are returned unchanged, and null gives null. With
	 * the project at /a/b/p.xml: /a/b/data/x.csv gives data/x.csv, /a/c/y.csv gives ../c/y.csv,
	 * and /z/q.csv stays absolute.
	 */
	protected final String relativizePath(File file) {

		if (file == null)
			return null;
		
		if (!file.isAbsolute())	{
			return file.getPath();
		}
		
		File projectRoot = projectFile2.getParentFile();
		File projectRootParent = projectFile2.getParentFile().getParentFile();

		// Walks upward from the file's own directory. It stops at the first ancestor that is the
		// project directory or its parent, or at the filesystem root. The project directory lies
		// beneath its parent, so it is met first for files inside it.
		File p = file.getParentFile();
		while (p.getParentFile() != null && 
				!p.equals(projectRoot) && !p.equals(projectRootParent)) {
			p = p.getParentFile();
		}

		String path = null;
		
		if (p.equals(projectRoot)) {
			
			path = file.getAbsolutePath().substring(projectRoot.getAbsolutePath().length());
			// Strips the leading separator or separators left after cutting off the root prefix,
			// so the result never starts with one.
			while (path.startsWith(File.separator)) {
				path = path.substring(1);
			}
			
			return path;
		}
		else if (p.equals(projectRootParent)) {
			path = file.getAbsolutePath().substring(projectRootParent.getAbsolutePath().length());
			while (path.startsWith(File.separator)) {
				path = path.substring(1);
			}
			return ".." + File.separator + path;
		}
		else {
			return file.getAbsolutePath();
		}		
		
	}
	
	private static Element appendChildElement(Document doc, Element parent,
			String elementType) {
		Element el = doc.createElement(elementType);
		parent.appendChild(el);
		return el;
	}

	/**
	 * Builds a SimulationConfig from one simulation element. Enum problems are added to messages,
	 * while a non-numeric iterations value throws NumberFormatException out of openProject. DOM
	 * getAttribute returns an empty string for a missing attribute.
	 */
	private SimulationConfig readSimulation(Element simulationElement,List<Flagged> messages) {

		SimulationConfig simulation = new SimulationConfig(this);
		
		simulation.setName(simulationElement.getAttribute("name"));
		Element descEl = XMLUtil.getChildElement(simulationElement, "description");
		if (descEl != null ) {
			simulation.setDescription(descEl.getTextContent());
		}

		simulation.setIterations(Integer.parseInt(simulationElement.getAttribute("iterations")));
		
		String timeoutItemIndex = simulationElement.getAttribute("timeout_item_index");
		// An absent or empty timeout index is read as 0, so older files without the attribute
		// still parse.
		if (timeoutItemIndex == null || timeoutItemIndex.isEmpty()) {
			timeoutItemIndex = "0";
		}
		simulation.setTimeoutItemIndex(Integer.parseInt(timeoutItemIndex));

		if (simulationElement.getAttribute("input_mask") != null
				&& !simulationElement.getAttribute("input_mask").trim()
						.isEmpty()) {
			String maskFileName = simulationElement.getAttribute("input_mask");
			simulation.setMaskCSVFile(resolveFile(maskFileName));
		}
		
		if (simulationElement.getAttribute("external_sequence_path") != null
				&& !simulationElement.getAttribute("external_sequence_path").isEmpty()) {
			String esPath = simulationElement.getAttribute("external_sequence_path");
			// Only the path string of the resolved file is passed on, so a relative entry becomes
			// anchored at the project directory.
			simulation.setExternalSequencePath(resolveFile(esPath).getPath());
		}
		
		if (simulationElement.getAttribute("item_response") != null
				&& !simulationElement.getAttribute("item_response").trim()
						.isEmpty()) {
			String irfFileName = simulationElement.getAttribute("item_response");
			simulation.setItemResponseFile(resolveFile(irfFileName));
		}
		
		if (simulationElement.getAttribute("irf_fail_safe") != null) {
			// Anything but the exact lowercase "true" gives false. mask_previous_exposures below
			// is compared without regard to case.
			simulation.setItemResponseFailSafe("true".equals(simulationElement.getAttribute("irf_fail_safe")));
		}
		
		if (simulationElement.getAttribute("appt_time") != null) {
			simulation.setAppointmentTime(simulationElement.getAttribute("appt_time"));
		}
		
		// A missing log level becomes INFO. An unknown one yields null plus an error notice, and
		// the config then keeps whatever level it already had.
		LogLevel level = getEnumerationValue(simulationElement, "log_level", LogLevel.class, LogLevel.INFO, messages);
		if (level != null) {
			simulation.setLoggingLevel(level);
		}
		

		simulation.setMaskExposedItems("true".equalsIgnoreCase(simulationElement.getAttribute("mask_previous_exposures")));
		
		// The type has no default, so a missing type adds a "Required value" notice. Parameters
		// are then skipped, because the type decides which parameter key enum is used.
		SimulationType type = getEnumerationValue(simulationElement, "type", SimulationType.class,null,messages);
		if (type != null) {
			simulation.setSimulationType(type);
		}
		
		Element paramsEl = XMLUtil.getChildElement(simulationElement, "parameters");
		if (paramsEl != null && type != null) {
						
			simulation.setParameters(getSimulationParameters(type,paramsEl));

		}
		
		return simulation;

	}
	

	
	/**
	 * Reads each parameter child into a SimulationParameters for the given type. An unknown or
	 * missing name throws IllegalArgumentException, and nothing catches it between here and
	 * openProject's caller.
	 */
	private SimulationParameters getSimulationParameters(SimulationType type,
			Element parametersElement) {
		
		SimulationParameters params = new SimulationParameters(type);
		
		// The key enum class comes from the type's first parameter key, so every type must declare
		// at least one key.
		@SuppressWarnings("unchecked")
		Class<ParameterKey> pkEnum = (Class<ParameterKey>) type.getParamaterKeys().get(0).getClass();
		
		
		if (parametersElement != null) {
			for (Element paramEl:XMLUtil.getChildElements(parametersElement,"parameter") ) {
				
				ParameterKey key = getSimulationParameterEnumeration(paramEl, "name", pkEnum,null);
				Object value = null;
				
				if (XMLUtil.getChildElement(paramEl, "list") != null) {
					Element listEl = XMLUtil.getChildElement(paramEl, "list");					
					List<String> vals = new ArrayList<String>();
					for (Element elEl:XMLUtil.getChildElements(listEl,"element")) {
						vals.add(elEl.getAttribute("value"));
					}
					value = vals;
				}
				else {
					value = paramEl.getTextContent();
				}
								
				// A File-typed key's text is resolved against the project directory. For example,
				// "seq/a.txt" becomes <projectDir>/seq/a.txt.
				if (key.getType().equals(File.class)) {
					value = resolveFile(value.toString());
				}
				
				params.setValue(key, value);
			}
		}
		
		return params;
	}


	/**
	 * Anchors relative names at the project file's directory and returns absolute names unchanged.
	 * The project file location must be set first.
	 */
	private File resolveFile(String fileName) {
		File f = new File(fileName);
		if (!f.isAbsolute()) {
			f = new File(projectFile2.getParentFile(),fileName);
		}
		return f;
	}

	/**
	 * Returns the first child with that tag and creates it only when absent. This lets a save
	 * update a file in place and keep any elements this class does not write.
	 */
	private static Element getOrCreateChild(Document doc, Element parent,
			String elementType) {
		Element el = XMLUtil.getChildElement(parent, elementType);
		if (el == null) {
			el = appendChildElement(doc, parent, elementType);
		}
		return el;
	}

	/**
	 * Case-insensitive lookup by upper-casing, so "info" finds LogLevel.INFO. Problems are
	 * reported as notices and never thrown: an empty value returns the default, or null with a
	 * "Required" notice when there is no default, and an unknown value returns null with an
	 * "Invalid" notice.
	 */
	public static <T extends Enum> T getEnumerationValue(Element element,
			String attributeName, Class<T> enumType, T defaultValue,List<Flagged> messages) {

		String val = element.getAttribute(attributeName);
		if (val == null || val.isEmpty()) {

			if (defaultValue == null) {
				messages.add(new Notice(true, "Required value not set for "
						+ attributeName + " on " + element.getNodeName()));
				return null;
			}

			return defaultValue;
		}
		
		try {
			return (T) Enum.valueOf(enumType, val.toUpperCase());
		}
		catch (IllegalArgumentException e) {
			messages.add(new Notice(true, "Invalid value of '" + val + "' set for " + attributeName + " on " + element.getNodeName()));
			return null;
		}
	}
	
	final ValidationMessages getMessageSource() {
		return messageSource;
	}

	@Override
	public List<File> getObjectBanks() {
		// Read-only view of the live list. Later adds and removes show through it.
		return Collections.unmodifiableList(objectBanks);
	}

	@Override
	public File getOutputDirectory() {
		return outputDirectory;
	}

	@Override
	public File getPrimaryExamStore() {
		return primaryExamStore;
	}

	@Override
	public String getProjectDescription() {
		return projectDescription;
	}

	public File getProjectFileLocation() {
		return projectFile2;
	}

	public File getProjectPath() {
		return getProjectFileLocation();
	}

	@Override
	public String getProjectTitle() {
		return projectTitle;
	}

	@Override
	public File getRootDirectory() {
		if (projectFile2 == null)  {
			return null;
		}
		return projectFile2.getParentFile();
	}

	@Override
	public List<SimulationConfig> getSimulationDefinitions() {
		return Collections.unmodifiableList(simulations);
	}

	/**
	 * Same upper-case lookup as getEnumerationValue, but failures are thrown as
	 * IllegalArgumentException instead of collected.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends ParameterKey> T getSimulationParameterEnumeration(Element element,
			String attributeName, Class<T> enumType, T defaultValue) {

		String val = element.getAttribute(attributeName);
		if (val == null) {

			if (defaultValue == null) {
				throw new IllegalArgumentException("Required value not set for "
						+ attributeName + " on " + element.getNodeName());
			}

			return defaultValue;
		}
		
		try {
			return (T) Enum.valueOf((Class) enumType, val.toUpperCase());
		}
		catch (IllegalArgumentException e) {
			
			throw new IllegalArgumentException("Invalid value of '" + val + "' set for " + attributeName + " on " + element.getNodeName(),e);
		}
	}

	/**
	 * Defaults to 1 when no start has been set.
	 */
	public Integer getStartIteration() {
		if(startIteration == null){
			return 1;
		}
		else {
			return startIteration;
		}
	}

	public void setStartIteration(Integer startIteration) {
		this.startIteration = startIteration;
	}

	/**
	 * Defaults to the total iteration count, so by default the range is 1 through
	 * getTotalIterations.
	 */
	public Integer getEndIteration() {
		if(endIteration == null){
			return getTotalIterations();
		}
		else {
			return endIteration;
		}
	}

	/**
	 * Sums the iterations of all simulations and multiplies by the number of usable forms. For
	 * example, simulations of 100 and 50 iterations over 3 forms give 450.
	 */
	public Integer getTotalIterations() {
		Integer rval = 0;
		for(SimulationConfig sim : getSimulationDefinitions()){
			rval += sim.getIterations();
		}
		return getUsableFormNames().size() * rval;
	}

	public void setEndIteration(Integer endIteration) {
		this.endIteration = endIteration;
	}

	@Override
	public Collection<SummaryResultType> getSummaryResultTypes() {
		return summaryResultTypes;
	}

	@Override
	public List<String> getUsableFormNames() {
		return Collections.unmodifiableList(usableFormNames);
	}

	@Override
	public boolean isCombineSummary() {
		return combineSummary;
	}

	@Override
	public boolean isPrintingEnabled() {
		return printingEnabled;
	}

	/**
	 * True if any simulation is dirty, otherwise the project's own flag. Per-simulation edits
	 * count as unsaved changes even though they never set the project flag.
	 */
	@Override
	public boolean isDirty() {		
		for (SimulationConfig s:getSimulationDefinitions()) {
			if (s.isDirty()) {
				return s.isDirty();
			}
		}
		return dirty;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean isTouched() {
		// True only while a lock is held and the lock reports the file as touched. Without a lock
		// it is always false.
		if (projectLock != null && projectLock.isTouched()) {
			return true;
		}
		return false;
	}

	@Override
	public void moveSimulationDown(int index) {
		// A no-op for the last index or beyond. In a list of 3, index 1 moves to 2, while index 2
		// is left alone.
		if (index > simulations.size()-2) {
			return;
		}
		else {
			SimulationConfig cfg = simulations.remove(index);
			simulations.add(index+1, cfg);
			setDirty(true);
		}
	}

	@Override
	public void moveSimulationUp(int index) {
		// A no-op for the first index or a negative one. Otherwise the item swaps with its
		// predecessor.
		if (index <= 0) {
			return;
		}
		else {
			SimulationConfig cfg = simulations.remove(index);
			simulations.add(index-1, cfg);
			setDirty(true);
		}
	}

	/**
	 * Loads the project from the file set by setProjectFileLocation. Failures come back as Notices
	 * rather than exceptions, except that a bad enum name in a writer or parameter still throws.
	 * Lists are appended to, not cleared, before loading.
	 */
	public List<Flagged> openProject() {

		List<Flagged> messages = new ArrayList<Flagged>();

		try {

			if (projectFile2 != null && projectFile2.exists()) {

				// The lock is taken first to detect a file already locked elsewhere. Any lock
				// failure returns before the file is read.
				projectLock = new ProjectFileLock(projectFile2);
				projectLock.acquireLock();

			}

		} catch (IllegalStateException e) {
			messages.add(new Notice(true, (e.getMessage() == null) ? 
					"Unknown error obtaining a lock on the project file " + projectFile2.getAbsolutePath()
					: e.getMessage() ));
		} catch (IOException e) {

			messages.add(new Notice(true,
					"Unable to obtain a file lock on project "
							+ projectFile2.getAbsolutePath() + "."));
		}

		if (!messages.isEmpty()) {
			return messages;
		}

		Document doc = null;

		try {

			if (projectLock != null) {
				// The lock is released so the file can be read, and the finally block takes it
				// again afterwards.
				projectLock.releaseLock();
			}

			doc = XMLUtil.fileToDocument(projectFile2, false, false);
		} catch (IOException ioe) {

			return Arrays.asList((Flagged) new Notice(true,
					projectFile2.getAbsolutePath()
							+ " is not a valid simulation project file."));

		} catch (IllegalStateException ise) {
			return Arrays.asList((Flagged) new Notice(true,
					projectFile2.getAbsolutePath()
							+ " is not a valid simulation project file."));
		}
		
		
		try {

			
			Element root = doc.getDocumentElement();

			Element summaryTypes = XMLUtil.getChildElement(root,
					"summary_result_writers");
			if (summaryTypes != null) {
				summaryResultTypes.clear();
				for (Element n : XMLUtil.getChildElements(summaryTypes,
						"summary_result_writer")) {
					// A stored "XML" writer type is read back as DB. Any other name must match an
					// SummaryResultType constant, or valueOf throws IllegalArgumentException out of
					// openProject.
					if(n.getTextContent().toUpperCase().equals("XML")){
						this.summaryResultTypes.add(SummaryResultType.DB);
					}
					else {
						this.summaryResultTypes
								.add(SummaryResultType.valueOf(n.getTextContent().toUpperCase()));
					}
				}
			}

			// An absent attribute reads as false here.
			combineSummary = Boolean.valueOf(root.getAttribute("combine_summary"));
			
			String printingEnabledAttrVal = root.getAttribute("printing_enabled");
	        if(printingEnabledAttrVal != null){
	        	printingEnabled = Boolean.valueOf(printingEnabledAttrVal);
	        }
	        
			Element examEl = XMLUtil.getChildElement(root, "exam");
			if (examEl != null) {
				// A relative exam location is resolved against the project directory, the same way
				// resolveFile does.
				primaryExamStore = new File(examEl.getAttribute("location"));
				if (!primaryExamStore.isAbsolute()) {
					primaryExamStore = new File(projectFile2.getParentFile(),
							examEl.getAttribute("location"));
				}

				Element formsEl = XMLUtil.getChildElement(examEl, "forms");
				if (formsEl != null) {
					for (Element e : XMLUtil.getChildElements(formsEl, "form")) {
						usableFormNames.add(e.getTextContent());
					}
				}
				
				Element objectBanksEl = XMLUtil.getChildElement(examEl,"object_banks");
				if (objectBanksEl != null) {
					
					for (Element e:XMLUtil.getChildElements(objectBanksEl,"object_bank")) {
						File ob = resolveFile(e.getTextContent());
						objectBanks.add(ob);
					}
				}
			}

			 if (root.getAttribute("output_directory") != null) {
				setOutputDirectory(resolveFile(root.getAttribute("output_directory")));
			}


			Element titleEl = XMLUtil.getChildElement(root, "title");
			if (titleEl != null) {
				projectTitle = titleEl.getTextContent();
			}
			
			Element descriptEl = XMLUtil.getChildElement(root, "description");
			if (descriptEl != null) {
				projectDescription = descriptEl.getTextContent();
			}

			Element simulationsEl = XMLUtil.getChildElement(root, "simulations");
			if (simulationsEl != null) {

				for (Element el : XMLUtil
						.getChildElements(simulationsEl, "simulation")) {
					addSimulation(readSimulation(el,messages));
				}

			}

			// Validation runs after loading. It can clear the primary exam store and mark the
			// project dirty, and the dirty flags are reset afterwards.
			for (Flagged n : validate()) {
				messages.add(n);
			}

			open = true;

			
			// addSimulation and the setters called during loading mark things dirty, so both
			// levels are reset once loading ends.
			for (SimulationConfig d:getSimulationDefinitions()) {
				d.setDirty(false);
			}
		}
		finally {

			try {
				if (projectLock != null) {
					projectLock.acquireLock();
				}
			} catch (IOException e) {
				// When the lock cannot be taken again, the result is only this notice and any
				// validation messages are dropped. The dirty reset after the finally block is
				// skipped in that case.
				return Arrays.asList((Flagged) new Notice(true,
						projectFile2.getAbsolutePath()
								+ " was opened but a file lock could not be obtained."));
			}
		}

		dirty = false;
		
		return messages;
	}

	/**
	 * Removes only element children, leaving text and comments in place. Nodes are collected first
	 * because removing them while iterating would shift the live NodeList.
	 */
	private static void removeChildNodes(Element element) {

		NodeList nl = element.getChildNodes();

		Collection<Element> elementsToRemove = new ArrayList<Element>(nl.getLength());
		
		for (int i = 0; i < nl.getLength(); i++) {

			Node node = nl.item(i);

			if (node instanceof Element) {
				elementsToRemove.add((Element)node);
			}
		}

		for (Element element2 : elementsToRemove) {
			element.removeChild(element2);
		}
	}
	
	@Override
	public void removeObjectBank(File ob) {
		dirty = true;
		objectBanks.remove(ob);
	}
	
	@Override
	public void removeSimulation(SimulationConfig simulation) {
		dirty = true;
		simulations.remove(simulation);
	}
	
	public void removeUsableFormName(String formName) {
		dirty = true;
		this.usableFormNames.remove(formName);
	}
 
	/**
	 * Writes the project to the given file and makes it the project location. Validation errors
	 * abort the save with an IOException, which sneakyThrow rethrows undeclared.
	 */
	public void saveProject(File file) {
		try {

			for (Flagged f : validate()) {
				if (f.isError()) {
					throw new IOException("Project is not valid.  Correct before saving.");
				}
			}
		
			try {
				if (projectLock != null) {
					projectLock.releaseLock();
					projectLock = null;
				}
		
				projectFile2 = file;
		
				// An existing non-empty file is loaded and updated in place, so content this class
				// does not manage survives. Otherwise a new document gets a simulation_project
				// root.
				Document doc = file.exists() && file.length() > 0 ? XMLUtil.fileToDocument(file, false, false) : XMLUtil.newDocument();
		
				if (doc.getDocumentElement() == null) {
					doc.appendChild(doc.createElement("simulation_project"));
				}
		
				Element root = doc.getDocumentElement();
				writeSummaryResultTypes(doc, root);
				
				// Writes the summary writers, the root attributes, the title, the description, the
				// exam and then the simulations. Each section replaces its previous children.
				root.setAttribute("output_directory", relativizePath(getOutputDirectory()));
				root.setAttribute("printing_enabled", String.valueOf(isPrintingEnabled()));
				root.setAttribute("combine_summary", String.valueOf(isCombineSummary()));
				writeTextElement(doc, root, "title", getProjectTitle());
				writeTextElement(doc, root, "description",getProjectDescription());
				writeExam(doc,root);
				
				Element simulationsEl = getOrCreateChild(doc, root, "simulations");
				removeChildNodes(simulationsEl);
				for (SimulationConfig s : getSimulationDefinitions()) {
					writeSimulation(doc, simulationsEl, s);
				}
					
				
				File file2 = file;
				Document doc2 = doc;	
				boolean preserveWhiteSpace = false;
				int lineWidth = 0;
			
				
				OutputFormat outputFormat = new OutputFormat();
				outputFormat.setPreserveSpace(preserveWhiteSpace);
		        // A line width of 0 turns off line wrapping in this serializer, and each level is
		        // indented by 2 spaces.
		        outputFormat.setLineWidth(lineWidth);
		        outputFormat.setIndent(2);

		        OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file2));        
		        XMLSerializer serializer = new XMLSerializer(fileOut, outputFormat);     	
		       	serializer.asDOMSerializer().serialize(doc2);
				fileOut.flush();
				fileOut.close();
		       	
				
				// Dirty flags are cleared only after the stream is flushed and closed, so a failed
				// write leaves the changes marked unsaved.
				for (SimulationConfig  s: getSimulationDefinitions()) {
					s.setDirty(false);
				}
				
				dirty = false;
			} finally {

				// Runs whether or not writing succeeded, so the project ends up holding a fresh
				// lock.
				projectLock = new ProjectFileLock(projectFile);
				projectLock.acquireLock();
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}

	}

	@Override
	public void setCombineSummary(boolean combineSummary) {
		setDirty(true);
		this.combineSummary = combineSummary;
	}

	/**
	 * Stores the given list itself without copying it. Later adds and removes change the caller's
	 * list, which must therefore be modifiable.
	 */
	public void setObjectBanks(List<File> objectBanks) {
		setDirty(true);
		this.objectBanks = objectBanks;
	}

	@Override
	public void setOutputDirectory(File outputDirectory) {
		setDirty(true);
		this.outputDirectory = outputDirectory;
	}

	@Override
	public void setPrimaryExamStore(File primaryExamStore) {
		setDirty(true);
		this.primaryExamStore = primaryExamStore;
	}

	@Override
	public void setPrintingEnabled(boolean printingEnabled) {
		setDirty(true);
		this.printingEnabled = printingEnabled;
	}

	public void setProjectDescription(String projectDiscription) {
		setDirty(true);
		this.projectDescription = projectDiscription;
	}

	/**
	 * Does not mark the project dirty, because it changes only where the project is saved.
	 */
	@Override
	public void setProjectFileLocation(File projectFileLocation) {
		projectFile2 = projectFileLocation;
	}

	@Override
	public void setRepositoryFile(File repositoryFile) {
		// The dirty state from before the superclass call is restored, so changing the repository
		// file alone does not leave the project dirty. Because isDirty includes simulation flags,
		// a dirty simulation still sets the project flag here.
		boolean oldDirty = isDirty();
		super.setRepositoryFile(repositoryFile);
		dirty = oldDirty;		
	}
 
	public void setProjectTitle(String projectTitle) {
		setDirty(true);
		this.projectTitle = projectTitle;
	}

	public void setSummaryResultTypes(
			Collection<SummaryResultType> summaryResultTypes) {
		setDirty(true);
		// Copies into a new set, so duplicates collapse and the caller's collection is not kept.
		this.summaryResultTypes = new HashSet<SummaryResultType>(summaryResultTypes);
	}
	
	/**
	 * Unlike the other setters, this one does not mark the project dirty, and it stores the list
	 * without copying it.
	 */
	public void setUsableFormNames(List<String> usableFormNames) {
		this.usableFormNames = usableFormNames;
	}
	
	
	private static void writeTextElement(Document doc, Element parent,
			String elementType, String textContent) {
		Element el = getOrCreateChild(doc, parent, elementType);
		el.setTextContent(textContent);
	}

	/**
	 * Collects every problem instead of stopping at the first. context carries the values that
	 * messageSource can use when building message text; the "simulation" and "file" entries are
	 * replaced as checks proceed.
	 */
	public Collection<Flagged> validate() {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("project", this);
		List<Flagged> messages = new ArrayList<Flagged>();
		
		List<Flagged> validationMessages = new ArrayList<Flagged>();

		if (!FileUtil.isSafeName(getProjectTitle())) {
			context.put("unsafeChars", FileUtil.unsafeCharacters());
			messages.add(new Notice(true, messageSource.getValidationMessage("project_title_unsafe_characters",
					context)));
		}
		
		validationMessages
			.addAll(validateFile(getPrimaryExamStore(),"primary_exam_store", context));
		if (!validationMessages.isEmpty()) {
			// A missing or unset exam store is cleared, and as a side effect the project is marked
			// dirty.
			setPrimaryExamStore(null);
		}
		messages.addAll(validationMessages);
		
		if (getUsableFormNames().isEmpty()) {
			messages.add(new Notice(true,messageSource.getValidationMessage("no_forms_selected", context)));
		}

		for (File ob : getObjectBanks()) {
			messages.addAll(validateFile(ob, "object_bank", context));
		}

		if (getSimulationDefinitions().isEmpty()) {
			// An empty simulation list is reported with false as the Notice flag, unlike the other
			// checks in this method.
			messages.add(new Notice(false, messageSource.getValidationMessage("no_simulations_created", context)));
		}

		
		Collection<String> simNames = new HashSet<String>(getSimulationDefinitions().size());
		
		for (SimulationConfig sim : getSimulationDefinitions()) {
			context.put("simulation", sim);

			Collection<Flagged> sims = sim.validate();
			
			messages.addAll(sims);

			// all names must be unique
			if (simNames.contains(sim.getName())) {
				messages.add(new Notice(true, messageSource.getValidationMessage("unique_simulation_name", context)));
			}
			simNames.add(sim.getName());
			
			// With the GROOVY writer selected, every simulation that is not GROOVY_SCRIPT adds its
			// own notice.
			if (getSummaryResultTypes().contains(SummaryResultType.GROOVY)
					&& !SimulationType.GROOVY_SCRIPT.equals(sim.getSimulationType())) {
				messages.add(new Notice(true, messageSource.getValidationMessage("groovy_writer_non_groovy_simulation", context)));
			}

		}
		
		if (getSummaryResultTypes().isEmpty()) {
			messages.add(new Notice(true, messageSource.getValidationMessage("summary_type_undefined", context)));
		}
		
		if (getOutputDirectory() == null || getOutputDirectory().getName().trim().isEmpty()) {
			messages.add(new Notice(true, messageSource.getValidationMessage("output_directory_undefined", context)));
		}

		return messages;
	}

	/**
	 * Builds message keys from fileType, for example object_bank_undefined and
	 * object_bank_invalid. A null file yields only the undefined message, while a non-null file
	 * with a blank name that is not on disk yields both.
	 */
	private List<Flagged> validateFile(File file, String fileType,
			Map<String, Object> context) {

		context.put("file", file);
		List<Flagged> messages = new ArrayList<Flagged>();

		if (file == null || file.getName().trim().isEmpty()) {
			messages.add(new Notice(true, messageSource.getValidationMessage(fileType + "_undefined", context)));
		}
		if (file != null && !file.exists()) {
			messages.add(new Notice(true, messageSource.getValidationMessage(fileType + "_invalid", context) ));
		}
		// The file entry is removed so the shared context does not carry it into later checks.
		context.remove("file");
		return messages;
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
