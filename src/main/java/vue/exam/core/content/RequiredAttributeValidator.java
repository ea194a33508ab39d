/*
 * Reports each permitted key that a node lacks as a local attribute. acceptContent and acceptNode
 * both null-check their arguments and share checkRequiredAttributes. The same errors therefore
 * appear whether a node is checked on its own or within content.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Verifies that at a set of required attributes are present on a
 * Content Node.
 */
public final class RequiredAttributeValidator extends BaseValidator
{
    public RequiredAttributeValidator(final AttributeKey... keys)
    {
        super(keys);
    }

    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("dictionary", dictionary);

        return checkRequiredAttributes(node);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        Validator.requireNonNull("node", node);

        return checkRequiredAttributes(node);
    }

    /**
     * An attribute counts as present only when its local value is non-null. Each missing key adds
     * one error naming the node type and the key, so two missing keys give two errors, and an
     * empty array means every key is present.
     */
    private ValidationResult[] checkRequiredAttributes(final ContentNode node)
    {
        Validator.requireNonNull("node", node);

        final Set<AttributeKey> requiredAttrs = this.getPermittedKeys();
        List<ValidationResult> errors = new ArrayList<>(requiredAttrs.size());
        boolean hasAttr;

        for (final AttributeKey key : requiredAttrs)
        {
            hasAttr = node.getLocalAttribute(key) != null;

            if (!hasAttr)
            {
                errors.add(new ValidationResult(
                        true,
                        "Content Nodes of type \"" + node.getType() + "\" require an attribute named \"" + key + "\"."));
            }
        }

        return errors.toArray(EMPTY_FAULT_LIST);
    }
}
