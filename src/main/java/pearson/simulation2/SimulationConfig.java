/*
 * Holds one simulation's settings within a project, resolves its output file locations under the
 * project output directory, and validates itself into a list of flagged notices. Most setters
 * compare the argument with the current value and set the dirty flag only on a change or a null
 * argument, so dirty marks unsaved edits until setDirty(false) is called. Setting a non-null
 * external sequence path immediately lists the regular files in that directory. validate renders
 * its messages through the project's message source, except for a missing-parameters notice, and
 * may clear the external sequence path as a side effect.
 */
package pearson.simulation2;

import com.dorlera.util.FileUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.notice.Flagged;
import pearson.notice.Notice;

import vue.exam.core.util.TimeUtils;

public class SimulationConfig {

    private String appointmentTime;
    private String description = "";
    /**
     * Starts true, so a newly built configuration counts as unsaved.
     */
    private boolean dirty = true;
    private int iterations = 1;
    private int timeoutItemIndex;
    private LogLevel loggingLevel = LogLevel.INFO;
    private File maskCSVFile;
    private File itemResponseFile;
    private boolean itemResponseFailSafe;
    private boolean maskExposedItems;
    private String name = "";
    private SimulationParameters parameters;
    private final SimulationProject project;
    private SimulationType simulationType;
    /**
     * Regular files found in the external sequence directory, rebuilt each time a non-null path is
     * set.
     */
    private List<File> externalSequences;
    private String externalSequencePath;

    /**
     * @return the externalSequencePath
     */
    public String getExternalSequencePath() {
        return externalSequencePath;
    }

    /**
     * Returns null when no path is set; the File is not checked for existence.
     */
    public File getExternalSequenceDirectory() {
        File directory = null;
        if (externalSequencePath != null) {
            directory = new File(externalSequencePath);
        }
        return directory;
    }

    /**
     * @param externalSequencePath the externalSequencePath to set
     */
    public void setExternalSequencePath(String externalSequencePath) {
        this.externalSequencePath = externalSequencePath;
        // Only a non-null path rebuilds the file list.
        if (externalSequencePath != null) {
            File directory = new File(externalSequencePath);
            externalSequences = new ArrayList<File>();
            // A path that is missing or names a plain file gives an empty list rather than an
            // error.
            if (directory.isDirectory()) {
                try {
                    final File[] files = directory.listFiles(new FileOnlyFilter(this));
                    // listFiles returns null when the directory cannot be read, which is reported
                    // as an invalid directory.
                    if (files == null) {
                        throw new IllegalArgumentException("External Sequence Directory is not a valid directory: " + directory.getName());
                    }
                    Collections.addAll(externalSequences, files);
                } catch (NullPointerException ne) {
                    throw new IllegalArgumentException("External Sequence Directory is not a directory", ne);

                }
            }
            this.externalSequences = externalSequences;
        }
    }

    public List<File> getExternalSequences() {
        // Created on first call, so callers get an empty list instead of null before any path is
        // set; the returned view cannot be modified.
        if (externalSequences == null) {
            externalSequences = new ArrayList<File>();
        }
        return Collections.unmodifiableList(externalSequences);
    }

    public SimulationConfig(final SimulationProject project) {
        this.project = project;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Relative paths resolve under the project output directory.
     */
    private File resolveOutputFile(final String relativePath) {
        return new File(project.getOutputDirectory(), relativePath);
    }

    public int getIterations() {
        return iterations;
    }

    public File getLogFile(String relativePath, int index) {
        // Spaces in the name become underscores: name "Run A" with index 3 gives Run_A_3.log
        // inside the resolved folder.
        String fileName = this.getName().replace(' ', '_') + "_" + index + ".log";
        return new File(resolveOutputFile(relativePath), fileName);
    }

    public LogLevel getLoggingLevel() {
        return loggingLevel;
    }

    public File getMaskCSVFile() {
        return maskCSVFile;
    }

    public File getItemResponseFile() {
        return itemResponseFile;
    }

    public String getName() {
        return name;
    }

    public SimulationParameters getParameters() {
        return parameters;
    }

    public File getRestartMaskFile() {
        // Named from the project title rather than this simulation's name, so configurations of
        // the same project resolve to the same restart mask file.
        String fileName = project.getProjectTitle().replace(' ', '_') + ".restartMask.csv";
        return new File(project.getOutputDirectory(), fileName);
    }

    public SimulationType getSimulationType() {
        return simulationType;
    }

    public File getSingleResultFilePath(String relativePath, int index) {
        // Same naming as the log file, with .xml: "Run A" and index 2 give Run_A_2.xml.
        String fileName = this.getName().replace(' ', '_') + "_" + index + ".xml";
        return new File(resolveOutputFile(relativePath), fileName);
    }

    public File getSummaryResultFilePath(String relativePath, String fileExtension) {
        final File summaryFile;
        // With combined summaries the file sits directly in the output directory, named from the
        // project title, and relativePath is not used: title "My Proj" with extension csv gives
        // My_Proj_Summary.csv.
        if (project.isCombineSummary()) {
            summaryFile = new File(project.getOutputDirectory(), project.getProjectTitle().replace(" ", "_") + "_Summary." + fileExtension);
        } else {
            // Otherwise each simulation gets its own summary in the resolved folder, named from
            // this simulation's name.
            summaryFile = new File(resolveOutputFile(relativePath), this.getName().replace(" ", "_") + "_Summary." + fileExtension);
        }
        return summaryFile;
    }

    public int getTimeoutItemIndex() {
        return timeoutItemIndex;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isMaskExposedItems() {
        return maskExposedItems;
    }

    public void setAppointmentTime(String appointmentTime) {
        // A null argument always marks dirty, even when the field is already null; an equal value
        // leaves the flag unchanged.
        if (appointmentTime == null || !appointmentTime.equals(this.appointmentTime)) {
            dirty = true;
            this.appointmentTime = appointmentTime;
        }
    }

    /**
     * Same change check as the appointment time; the description starts as an empty string, not
     * null.
     */
    public void setDescription(String description) {
        if (description == null || !description.equals(this.description)) {
            dirty = true;
            this.description = description;
        }
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Primitive fields compare directly, so only a different number marks dirty.
     */
    public void setIterations(int iterations) {
        if (iterations != this.iterations) {
            this.setDirty(true);
            this.iterations = iterations;
        }

    }

    public void setLoggingLevel(LogLevel loggingLevel) {
        // Same null-or-changed rule as the other object setters.
        if (loggingLevel == null || !loggingLevel.equals(this.loggingLevel)) {
            this.setDirty(true);
            this.loggingLevel = loggingLevel;
        }
    }

    public void setMaskCSVFile(File maskCSVFile) {
        if (maskCSVFile == null || !maskCSVFile.equals(this.maskCSVFile)) {
            this.setDirty(true);
            this.maskCSVFile = maskCSVFile;
        }
    }

    public void setItemResponseFile(File itemResponseFile) {
        if (itemResponseFile == null || !itemResponseFile.equals(this.itemResponseFile)) {
            this.setDirty(true);
            this.itemResponseFile = itemResponseFile;
        }
    }

    public void setMaskExposedItems(boolean maskExposedItems) {
        // Only a real change of the flag marks dirty.
        if (maskExposedItems != this.maskExposedItems) {
            this.setDirty(true);
            this.maskExposedItems = maskExposedItems;
        }

    }

    public boolean isItemResponseFailSafe() {
        return itemResponseFailSafe;
    }

    public void setItemResponseFailSafe(boolean itemResponseFailSafe) {
        // This setter assigns directly and does not touch the dirty flag.
        this.itemResponseFailSafe = itemResponseFailSafe;
    }

    public void setName(String name) {
        if (name == null || !name.equals(this.name)) {
            this.setDirty(true);
            this.name = name;
        }
    }

    public void setParameters(SimulationParameters parameters) {
        if (parameters == null || !parameters.equals(this.parameters)) {
            this.setDirty(true);
            this.parameters = parameters;
        }

    }

    public void setSimulationType(SimulationType simulationType) {
        if (simulationType == null || !simulationType.equals(this.simulationType)) {
            this.setDirty(true);
            this.simulationType = simulationType;
        }
    }

    public void setTimeoutItemIndex(int timeoutItemIndex) {
        if (timeoutItemIndex != this.timeoutItemIndex) {
            this.setDirty(true);
            this.timeoutItemIndex = timeoutItemIndex;
        }
    }

    public Collection<Flagged> validate() {
        // The model gives message templates access to the project and this simulation; later
        // entries are added for particular messages.
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("project", this.project);
        model.put("simulation", this);
        List<Flagged> notices = new ArrayList<Flagged>();
        // A missing mask file is only flagged when exposed items are not being masked.
        if (this.getMaskCSVFile() != null && !this.getMaskCSVFile().exists() && !this.isMaskExposedItems()) {
            String message = this.project.getMessageSource().getValidationMessage("mask_file_invalid", model);
            Flagged notice = new Notice(true, message);
            notices.add(notice);
        }
        // Only a path that is set but does not exist is flagged; no file at all is accepted here.
        if (this.getItemResponseFile() != null && !this.getItemResponseFile().exists()) {
            String message = this.project.getMessageSource().getValidationMessage("item_response_file_invalid", model);
            Flagged notice = new Notice(true, message);
            notices.add(notice);
        }
        // An empty path is skipped; a path that does not exist is flagged and then cleared, so a
        // later validate call does not flag it again.
        if (this.getExternalSequencePath() != null && !this.getExternalSequencePath().isEmpty() && !(new File(this.getExternalSequencePath())).exists()) {
            String message = this.project.getMessageSource().getValidationMessage("external_sequence_directory_invalid", model);
            Flagged notice = new Notice(true, message);
            this.setExternalSequencePath(null);
            notices.add(notice);
        }
        // Fail-safe mode needs an existing response file: a set but missing file gets both this
        // notice and the invalid-file notice above, while no file at all gets only this one.
        if (this.isItemResponseFailSafe() && (this.getItemResponseFile() == null || !this.getItemResponseFile().exists())) {
            String message = this.project.getMessageSource().getValidationMessage("item_response_file_not_specified", model);
            Flagged notice = new Notice(true, message);
            notices.add(notice);
        }
        if (!FileUtil.isSafeName(this.getName())) {
            // The unsafe character list is added before this template is rendered and stays in the
            // model for the messages built after it.
            model.put("unsafeChars", FileUtil.unsafeCharacters());
            String message = this.project.getMessageSource().getValidationMessage("name_unsafe_characters", model);
            Flagged notice = new Notice(true, message);
            notices.add(notice);
        }
        if (this.getIterations() <= 0) {
            String message = this.project.getMessageSource().getValidationMessage("iterations_greater_than_zero", model);
            // This is the only notice here built with false; every other notice passes true.
            Flagged notice = new Notice(false, message);
            notices.add(notice);
        }
        if (this.getSimulationType() == null) {
            String message = this.project.getMessageSource().getValidationMessage("simulation_type_undefined", model);
            Flagged notice = new Notice(true, message);
            notices.add(notice);
        }
        // A whitespace-only name counts as undefined.
        if (this.getName().trim().isEmpty()) {
            String message = this.project.getMessageSource().getValidationMessage("name_undefined", model);
            Flagged notice = new Notice(true, message);
            notices.add(notice);
        }
        // The time is trimmed and parsed strictly, and passes only if the parser consumes every
        // character, so text after a valid time fails; a whitespace-only time trims to empty and
        // passes.
        if (this.getAppointmentTime() != null && !this.getAppointmentTime().isEmpty()) {
            String appointment = this.getAppointmentTime().trim();
            final DateFormat TIME_FORMAT = TimeUtils.getSimpleDateFormat();
            ParsePosition position = new ParsePosition(0);
            TIME_FORMAT.setLenient(false);
            TIME_FORMAT.parse(appointment, position);
            if (position.getIndex() != appointment.length()) {
                String message = this.project.getMessageSource().getValidationMessage("appointment_time_bad_format", model);
                Flagged notice = new Notice(true, message);
                notices.add(notice);
            }
        }
        if (this.getParameters() == null) {
            // Built from a plain formatted string instead of a message-source template.
            Flagged notice = new Notice(true, String.format("No parameters object set on %s", this.getName()));
            notices.add(notice);
        } else {
            // Each parameter message is passed through the invalid_parameter template, with
            // "message" in the model only while that notice is built.
            for (String parameterMessage : this.getParameters().validate()) {
                model.put("message", parameterMessage);
                Flagged notice = new Notice(true, this.project.getMessageSource().getValidationMessage("invalid_parameter", model));
                model.remove("message");
                notices.add(notice);
            }

        }

        // Empty when no check found a problem.
        return notices;
    }

}
