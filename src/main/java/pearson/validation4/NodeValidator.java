package pearson.validation4;

import pearson.model2.Attribute;
import pearson.model2.Diagnostic;
import pearson.model2.Node2;

import java.util.Collection;

/**
 * Validates data or structure of a {@link Node2} at design-time. Validators are used by the {@link
 * CompositeNodeValidator} class to build up a series of validation tests. Validators can be used to test for existence
 * of data with the {@link RequiredAttributeValidator} class or to ensure a set of data meets certain criteria with the
 * {@link RegexValidator}. Validators also provide {@link #getValueRestrictions(Attribute)} methods to limit the valid
 * values for a given field to a set of valid values.
 *
 */
public
interface NodeValidator {

    /**
     * Validates the attribute value assigned to the {@code Attribute}.
     *
     * @param node The {@code ContentNode} assigned to the attribute.
     * @param key The {@code Attribute} being assigned.
     * @param value The value being assigned to the {@code Attribute}.
     *
     * @return a non-null collection of {@link Diagnostic} instances, one for each violation.
     */
    public
    Collection<Diagnostic> acceptAttribute(Node2 node, Attribute key, Object value);

    /**
     * Performs a check on a child {@code ContentNode} being assigned to a parent {@code ContentNode}.
     *
     * @param parent The parent {@code ContentNode}
     * @param child The child {@code ContentNode} being added to the parent
     *
     * @return a non-null collection of {@link Diagnostic} instances, one for each violation.
     */
    public
    Collection<Diagnostic> acceptChild(Node2 parent, Node2 child);

    /**
     * Validates the content of the provided node. All content can be checked for errors or collections of errors.
     * When there is no violation an empty collection is returned.
     *
     * @param node the content node containing the data to be validated.
     *
     * @return a non-null collection of {@link Diagnostic} instances, one for each violation.
     */
    public
    Collection<Diagnostic> acceptContent(Node2 node);

    /**
     * Return a non-null collection of {@link ValidationDescription} instances. This method is called to provide
     * validation descriptions which can be used for help and documentation purposes. See {@link ValidationDescription}
     * for details on what {@link ValidationDescription} instances contain.
     *
     * @return a non-null collection of {@link ValidationDescription} instances.
     */
    public
    Collection<ValidationDescription> getValidationDescriptions();

    /**
     * Returns a non-null collection of restrictions built for the provided {@code Attribute key}. This method is called
     * when a {@code ContentNode} or presentation class wants to restrict the data that can be assigned to an {@code
     * Attribute}.
     * <p>
     * Never return null. If no restrictions exist then an empty collection should be returned.
     *
     * @param key an {@code Attribute} to restrict values or get restriction the data associated with the {@code
     * Attribute}.
     *
     * @return a non-null collection of values or restrictions on values assignable the provided {@code Attribute}.
     */
    public
    Collection<?> getValueRestrictions(Attribute key);

    /**
     * Returns true if the specified attribute key is allowed for this node validator.
     *
     * @param key The attribute key to test.
     *
     * @return True if it is alowed, false otherwise.
     */
    public
    boolean isAttributeAllowed(Attribute key);

    /**
     * Returns true if the specified child is allowed on the Parent node.
     *
     * @param parent The parent node
     * @param child The potential child node.
     *
     * @return True if it is allowed, false otherwise.
     */
    public
    boolean isChildAllowed(Node2 parent, Node2 child);
}
