package pearson.repository;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Logically ORs a set of criteria.  The specified source matches this
 * criteria if any of the wrapped criterias match the source object.
 */
public final class ChainedCriteria<P> implements Criteria<P>
{
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// Fields //////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * The criteria that are ORed together by this criteria.  The specified source
     * object must match at least one of these criteria.
     */
    private Iterable<Criteria<P>> criteria;

    ////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// Constructors //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new <code>ChainedCriteria</code> using the specified criteria.
     *
     * @param criteria
     *                  The criteria that are to be ORed together.
     */
    public ChainedCriteria(@SuppressWarnings("unchecked") Criteria<P>... criteria)
    {
        // Validate the specified criteria.
        Validator.requireNotEmpty("criterias", criteria);

        // The arguments are copied into a list, so changing the caller's array later does not
        // alter this criteria.
        this.criteria = new ArrayList<Criteria<P>>(Arrays.asList(criteria));
    }

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Public Methods //////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Returns <code>true</code> if any of the wrapped criteria match the specified source.
     *
     * @param   source
     *                  The source object to match.
     *
     * @return          <code>true</code> if the specified source matches this search criteria;
     *                  <code>false</code> if not.
     */
    @Override
    public final boolean matches(P source)
    {
        // Source must be specified.
        Validator.requireNonNull("source", source);

        // Check if any of the chained criterias match the source object.
        for (Criteria<P> criteria : this.criteria)
        {
            // Criteria are tested in the given order and testing stops at the first match.
            if (criteria.matches(source) == true)
            {
                return true;
            }
        }

        // No criteria matched this source object.
        return false;
    }

    /**
     * Returns a string representation of this criteria.
     *
     * @return          A string representation of this criteria.
     */
    @Override
    public final String toString()
    {
        int count;
        StringBuilder string;

        // Create a string builder for the string representation of this criteria
        // and append the class name of this criteria.
        string = new StringBuilder("[ChainedCriteria: SearchCriteria: ");

        // Add a string representation of each criteria chained.
        count = 0;

        for (Criteria<P> criteria : this.criteria)
        {
            // A separator goes before every criteria except the first, giving "[ChainedCriteria:
            // SearchCriteria: a, b]".
            if (count > 0)
            {
                string.append(", ");
            }

            string.append(criteria.toString());

            // Increment the number of criteria in the string.
            count++;
        }

        // Append the termination string and return the created string.
        string.append(']');

        return string.toString();
    }
}
