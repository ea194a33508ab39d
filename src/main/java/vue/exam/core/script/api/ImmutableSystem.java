package vue.exam.core.script.api;

import java.util.LinkedList;
import java.util.List;

/**
 * ImmutableSystem is the main root for runtime model scripting. It provides
 * runtime information about the exam and items.
 * <p>
 * DO NOT REIMPLEMENT THIS INTERFACE. DO NOT USE THIS INTERFACE FOR PRIVATE
 * OBJECT ACCESS.
 */
public interface ImmutableSystem extends Scriptable {
    /**
     * Returns an object representing the test administrator.
     *
     * @return an immutable representation of the administrator user
     */
    public abstract ImmutableAdministrator getAdministrator();

    /**
     * Returns the reporting groups as an immutable list.
     *
     * @return an immutable list of reporting groups
     */
    public abstract List<ImmutableReportingGroup> getAllReportingGroups();

    /**
     * Returns all sections in the exam as an immutable list.
     *
     * @return an immutable list of all sections in the exam
     */
    public abstract List<ImmutableSection> getAllSections();

    /**
     * Returns an immutable representation of the entire assessment.
     *
     * @return an immutable representation of the root section
     */
    public abstract ImmutableSection getAssessment();

    /**
     * Returns information about the center where the user is taking this exam.
     *
     * @return center information
     */
    public abstract ImmutableCenter getCenterInformation();

    /**
     * Returns the current item from the sequence.
     *
     * @return the current item from the sequence
     */
    public abstract ImmutableItem getCurrentItem();

    /**
     * Returns the number of the current page.
     *
     * @return the current page number in the exam
     */
    public abstract int getCurrentPageNumber();

    /**
     * Returns the current item's section.
     *
     * @return the current section in the item sequence
     */
    public abstract ImmutableSection getCurrentSection();

    /**
     * Returns information about the Test Form that is being delivered.
     *
     * @return information regarding the Test Form being delivered
     */
    public abstract ImmutableDelivery getDeliveryInformation();

    /**
     * Returns the driver script of the current exam.
     *
     * @return the driver script
     */
    public abstract ImmutableDriverScript getDriverScript();

    /**
     * Returns the global override to the duration of an exam.
     *
     * @return global duration override value
     */
    public abstract long getDurationOverride();

    /**
     * Returns information about the exam being delivered.
     *
     * @return information regarding the Exam being Delivered
     */
    public abstract ImmutableExam getExamInformation();

    /**
     * Returns the value of ITSOptions.
     *
     * @return value of ITSOptions
     * @deprecated No longer supported
     */
    @Deprecated
    public abstract long getITSOptions();

    /**
     * Returns the amount of time extension.
     *
     * @return value of ITSTimeExtension
     * @deprecated No longer supported
     */
    @Deprecated
    public abstract long getITSTimeExtension();

    /**
     * Returns an object representing the current installation.
     *
     * @return an immutable representation of the current installation
     */
    public abstract Installation getInstallation();

    /**
     * Returns item from current delivery with the given name.
     *
     * @param name
     *            name of the item to retrieve
     * @return named item
     */
    public abstract ImmutableItem getItem(String name);

    /**
     * Returns the number of pages in the exam.
     *
     * @return the total number of pages in the exam.
     */
    public abstract int getNumberOfPages();

    /**
     * Returns the names of the Open ObjectBank item banks known to this
     * runtime environment.
     *
     * @return base names of the Open ObjectBank item banks
     */
    public abstract List<String> getOpenObjectBankNames();

    /**
     * Returns the whole page sequence as an immutable list of pages.
     *
     * @return an immutable list of all entries in exam order
     * @deprecated
     */
    @Deprecated
    public abstract LinkedList<ImmutablePageEntry> getPageEntries();

    /**
     * Returns the specific section's page sequence as an immutable list of
     * pages.
     *
     * @param instanceName
     *            the instance name of the section
     * @return an immutable list of all entries in exam order
     * @deprecated
     */
    @Deprecated
    public LinkedList<ImmutablePageEntry> getPageEntries(String instanceName);

    /**
     * Returns the reporting group with the given name as an immutable object.
     *
     * @param name
     *            the name of the group to return
     * @return the reporting group with the given name
     */
    public abstract ImmutableReportingGroup getReportingGroup(String name);

    /**
     * Returns the current response to an interaction as an immutable object.
     *
     * @param identifier
     *            unique identifier of the response
     * @return an immutable response
     */
    public abstract ImmutableResponse getResponse(String identifier);

    /**
     * Returns a section from the current exam by name.
     *
     * @param name
     *            the name of the section to return
     * @return the section
     */
    public abstract ImmutableSection getSection(String name);

    /**
     * Returns the display text responses of an interaction.
     *
     * @param instanceItemName
     *            instance name of the item from which to retrieve the response
     * @param interactionName
     *            name of the interaction from which to retrieve the response
     * @return a list of strings entered for the interaction
     */
    @Deprecated
    public abstract List<String> getDisplayTextResponses(String instanceItemName, String interactionName);

    /**
     * Returns an immutable representation of a variable of a named section.
     *
     * @param sectionId
     *            the name of ID of the section of which the variable is part.
     * @param variableId
     *            the Variable with this name will be returned.
     * @return the variable
     */
    public abstract ImmutableVariable getVariable(String sectionId, String variableId);

    /**
     * Tells whether or not color accommodations are enabled.
     *
     * @return true, if color accommodations are enabled, otherwise false
     */
    public abstract boolean hasColorAccommodationsEnabled();

    /**
     * Reports whether the named instance of the item exists in this delivery.
     *
     * @param name
     *            the name of the item to check
     * @return true if item is known by this delivery, false otherwise
     */
    public abstract boolean hasItem(String name);

    /**
     * Returns true if the system defines a report group with the given name.
     *
     * @param name the name to check for existence
     * @return true if the report group exists
     */
    public abstract boolean hasReportingGroup(String name);

    /**
     * Checks whether a response with the given identifier exists.
     *
     * @param name
     *            the response name to check
     * @return true if the response exists, otherwise false
     */
    public abstract boolean hasResponse(String name);

    /**
     * Checks whether a section with the given name exists.
     *
     * @param name
     *            the section name to check
     * @return true if the section exists, otherwise false
     */
    public abstract boolean hasSection(String name);

    /**
     * Tells whether or not zoom accommodations are enabled.
     *
     * @return true, if zoom accommodations are enabled, otherwise false
     */
    public abstract boolean hasZoomAccommodationsEnabled();

    /**
     * Sends the given exception to the log.
     *
     * @param theException
     *            the exception to log
     */
    public abstract void log(Throwable theException);

    /**
     * Sends the given message to the log.
     *
     * @param theMessage
     *            the message to log
     */
    public abstract void log(String theMessage);

    /**
     * Retrieve the User object representation of the test subject.
     *
     * @return an immutable representation of the current user
     */
    public abstract ImmutableUser getUser();
}
