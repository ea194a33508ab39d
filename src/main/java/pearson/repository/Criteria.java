package pearson.repository;

/**
 * A criteria generically matches objects.
 *
 */
public interface Criteria<P> {

    /**
     * Determines whether the specified parameter matches the criteria.
     * In other words, this is a generic "accept" method.  Returns true
     * if the object has been accepted (or matched), and false if it
     * has been rejected.
     *
     * @param p The candidate object to be tested.
     * @return Whether the object matches (true) or not (false).
     */
    public boolean matches(final P p);
}
