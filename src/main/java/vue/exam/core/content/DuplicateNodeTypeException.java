package vue.exam.core.content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Exception with collection of duplicate items for context.
 */
public final class DuplicateNodeTypeException
extends RuntimeException
{
    /**
     * These are copies of the constructor's lists, so later changes by the caller do not change
     * them.
     */
    private final List<Integer> ids;
    private final List<String> names;
    private final List<String> labels;
    
    /**
     * Constructs an exception which indicates that node types have duplicated
     * ids, names or labels.
     * 
     * @param idArray -- The ids is duplicate state, if any exist.
     * @param nameArray -- The names is duplicate state, if any exist.
     * @param labelArray -- The labels is duplicate state, if any exist.
     */
    public DuplicateNodeTypeException(final List<Integer> idArray,
                                      final List<String> nameArray,
                                      final List<String> labelArray)
    {
        // The message is built and checked before the lists are copied, so all-empty input throws
        // before any copy is made.
        super(buildMessage(idArray, nameArray, labelArray));
        this.ids = new ArrayList<>(idArray);
        this.names = new ArrayList<>(nameArray);
        this.labels = new ArrayList<>(labelArray);
    }
    
    /**
     * Builds the message of this exception from the duplicate ids, names and labels.
     * 
     * @throws IllegalArgumentException if all lists are empty.
     */
    private static String buildMessage(final List<Integer> idArray,
                                       final List<String> nameArray,
                                       final List<String> labelArray)
    {
        // At least one list must be non-empty; if all three are empty the message would be blank.
        if (idArray.isEmpty() == true && nameArray.isEmpty() == true && labelArray.isEmpty() == true)
        {
            throw new IllegalArgumentException("All duplicate lists are empty.");
        }
        final StringBuilder builder = new StringBuilder();
        // The message sections always come in the order ids, names, labels, whatever order the
        // methods are declared in.
        appendIds(idArray, builder);
        appendNames(nameArray, builder);
        appendLabels(labelArray, builder);
        return builder.toString();
    }
    
    /**
     * Appends the integer values to the given builder, starting a new line if the builder is not empty.
     * 
     * @param ids
     * @param builder
     */
    private static void appendIds(List<Integer> ids, final StringBuilder builder)
    {
        if (ids.isEmpty() == false)
        {
            // Sections after the first start on a new line.
            if (builder.length() > 0)
            {
                builder.append('\n');
            }
            builder.append("Duplicate NodeType IDs: ");
            for (int i = 0, size = ids.size(); i < size; i++)
            {
                builder.append(ids.get(i));
                // Each value gets a trailing separator, so for ids 3 and 7 the line ends "3, 7, ".
                builder.append(", ");
            }
        }
    }
    
    /**
     * Appends the string values to the given builder, starting a new line if the builder is not empty.
     * 
     * @param labels
     * @param builder
     */
    private static void appendLabels(List<String> labels, final StringBuilder builder)
    {
        if (labels.isEmpty() == false)
        {
            if (builder.length() > 0)
            {
                builder.append('\n');
            }
            builder.append("Duplicate NodeType Labels: ");
            for (int i = 0, size = labels.size(); i < size; i++)
            {
                builder.append(labels.get(i));
                builder.append(", ");
            }
        }
    }
    
    /**
     * Appends the string values to the given builder, starting a new line if the builder is not empty.
     * 
     * @param names
     * @param builder
     */
    private static void appendNames(final List<String> names, final StringBuilder builder)
    {
        if (names.isEmpty() == false)
        {
            if (builder.length() > 0)
            {
                builder.append('\n');
            }
            builder.append("Duplicate NodeType Names: ");
            for (int i = 0, size = names.size(); i < size; i++)
            {
                builder.append(names.get(i));
                builder.append(", ");
            }
        }
    }
    
    /**
     * Provides collection of integers.
     * 
     * @return
     *         Always returns a collection, who can be either empty or populated with values,
     *         where each value represents a node type's ID.
     */
    public final Collection<Integer> getIds()
    {
        // Callers get a read-only view, so they cannot change the exception's data.
        return Collections.unmodifiableList(ids);
    }
    
    /**
     * Provides collection of strings.
     * 
     * @return
     *         Always returns a collection, who can be empty or populated with values,
     *         where each value represents a node type's Name.
     */
    public final Collection<String> getNames()
    {
        return Collections.unmodifiableList(names);
    }
    
    /**
     * Provides collection of strings.
     * 
     * @return
     *         Always returns a collection, who can be empty or populated with values,
     *         where each value represents a node type's Label. 
     */
    public final Collection<String> getLabels()
    {
        return Collections.unmodifiableList(labels);
    }
    
} // end class
