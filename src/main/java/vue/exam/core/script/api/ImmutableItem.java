package vue.exam.core.script.api;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pearson.model.Scoreable;
import pearson.timing.TimingMode;

/**
 * A read-only view of one item. Some methods return objects built fresh on each call.
 */
public interface ImmutableItem extends Scoreable, Scriptable {

    /**
     * Returns the audit data of this model.
     * This is data that has been entered to the audit service related to this model.
     *
     * @return The audit data assigned to this item.
     */
    Map<String, Object> getAuditData();

    /**
     * Gets the value of the first response, or <code>null</code> if this model has no response.
     *
     * @return The value of the first response.
     */
    String getFirstResponseValue();

    /**
     * Returns the IRT statistics of this model.
     *
     * @return The IRT statistics about this model.
     */
    ImmutableIRTStatistics getIRTStatistics();

    /**
     * Returns the name (UUID) of the item master on which this item is based.
     *
     * @return The name of the item master on which this item is based.
     */
    UUID getMasterGUID();

    /**
     * Returns the maximum number of responses that is permitted for this item.
     *
     * @return The maximum number of responses permitted for this item.
     */
    int getMaxResponses();

    /**
     * Returns the metadata assigned to this item.
     *
     * @return The metadata of this item.
     */
    Map<String, Object> getMetadata();

    /**
     * Returns the name of the item.
     *
     * @return The name of the item.
     */
    String getName();

    /**
     * Returns the learning or skills objectives to which this question corresponds.
     *
     * @return A list of learning or skills objectives.
     */
    List<ImmutableObjective> getObjectives();

    /**
     * Returns the parent section containing this item, if any.
     *
     * @return The parent section of this item.
     */
    ImmutableSection getParent();

    /**
     * Gets the response with the specified identity, or <code>null</code> if no response exists.
     *
     * @param name
     *            The case-insensitive response identity.
     * @return The response with the specified identity, or <code>null</code>.
     */
    ImmutableResponse getResponse(String name);

    /**
     * Retrieves the response rule set.
     *
     * @return The response rule set assigned to this item.
     */
    ImmutableResponseRuleSet getResponseRuleSet();

    /**
     * Returns an array of response models for this item.
     *
     * @return The array of response models.
     */
    ImmutableResponse[] getResponses();

    /**
     * Returns the title of the item, or its name if it has no title.
     *
     * @return The title of the item.
     */
    String getTitle();

    /**
     * Gets the revision of this item.
     *
     * @return The UUID of the current item revision.
     */
    UUID getRevisionGUID();

    /**
     * Returns the variable with the specified identity.
     *
     * @param aName
     *            The identity of the private variable.
     * @return The variable instance that corresponds to the specified identity, or <code>null</code>.
     */
    ImmutableVariable getVariable(String aName);

    /**
     * Gets the name of all variables stored by the item.
     *
     * @return The set of variable names.
     */
    Set<String> getVariableNames();

    /**
     * Returns the title of the variable of the specified name.
     *
     * @param aName
     *            The name of the variable of which to return the title.
     * @return The title of the specified variable, or <code>null</code>.
     */
    String getVariableTitle(String aName);

    /**
     * Returns the value of the private variable of the specified name.
     *
     * @param aName
     *            The name of the variable of which to return the value.
     * @return The value of the specified variable, or <code>null</code>.
     */
    String getVariableValue(String aName);

    /**
     * Gets the collection of variables stored by the item.
     *
     * @return The immutable collection of variables, or an empty collection.
     */
    Set<ImmutableVariable> getVariables();

    /**
     * Gets a value indicating whether this item may be considered answered.
     *
     * @return <code>true</code> if this item has been answered; otherwise <code>false</code>.
     */
    boolean isAnswered();

    /**
     * Returns whether the item is complete, as reported by the underlying sequence item.
     */
    boolean isComplete();

    /**
     * Returns whether this item is correct.
     *
     * @return <code>true</code> if this item is correct, or <code>false</code> if incorrect.
     */
    boolean isCorrect();

    /**
     * A flag indicating whether any response of this item is authored with the full screen flag.
     *
     * @return <code>true</code> if any response is defined to be full screen, otherwise <code>false</code>.
     */
    boolean isFullScreen();

    /**
     * Returns whether this node of the sequencing tree has been marked for presentation.
     *
     * @return <code>true</code> if this sequence node has been marked for presentation; otherwise <code>false</code>.
     */
    boolean isPresented();

    /**
     * Returns whether the item was skipped. A skipped item is never counted as answered.
     */
    boolean isSkipped();

    /**
     * Gets the total amount of time that this item has been presented for.
     *
     * @param aModes
     *            The timing modes for which to calculate the elapsed time.
     * @return The total elapsed time in milliseconds.
     */
    long getElapsedTime(TimingMode... aModes);

    /**
     * Gets the maximum allotted processing time of this item, in milliseconds.
     *
     * @return The maximum allotted processing time of this item, in milliseconds.
     */
    long getMaxProcessingTime();

    /**
     * Returns the published version of this item.
     *
     * @return The published version of this item.
     */
    String getVersion();
}
