/*
 * Validates a score bar node: its height, when an Integer, must not be negative, and its input
 * must come either from a static value or from a linked variable reference plus variable name, but
 * not both. Faults collect in a list that is returned as an array; only the dictionary-aware check
 * performs them.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

public final class ScoreBarRule extends BaseValidator {

    public ScoreBarRule() {
        super(AttributeKey.BAR_COLOR, AttributeKey.HEIGHT, AttributeKey.INPUT_VAR_LINKREFID, AttributeKey.INPUT_VARNAME,
                AttributeKey.STATIC_INPUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary) {

        if (node == null) {
            throw new IllegalArgumentException("Null: node");
        }

        if (dictionary == null) {
            throw new IllegalArgumentException("Null: dictionary");
        }

        final List<ValidationResult> results = new ArrayList<ValidationResult>();
        final Object staticInput = node.getAttribute(AttributeKey.STATIC_INPUT);
        final Object inputVarLinkRefId = node.getAttribute(AttributeKey.INPUT_VAR_LINKREFID);
        final Object inputVarName = node.getAttribute(AttributeKey.INPUT_VARNAME);
        final Object height = node.getAttribute(AttributeKey.HEIGHT);

        // Heights of any other type, including absent ones, are not checked here.
        if ((height instanceof Integer) && (((Integer) height).intValue() < 0)) {
            results.add(new ValidationResult(true, true, "Must supply a non-negative value for scorebar height"));
        }

        // Only a Double counts as a static input; any other value is treated as absent.
        final boolean staticInputMissing = !(staticInput instanceof Double);
        // These two attributes are cast to String, and whitespace-only text counts as missing.
        final boolean inputVarLinkRefIdMissing = (inputVarLinkRefId == null)
                || (((String) inputVarLinkRefId).trim().length() <= 0);
        final boolean inputVarNameMissing = (inputVarName == null) || (((String) inputVarName).trim().length() <= 0);

        if (staticInputMissing) {
            // Without a static input both references are required; e.g. a link id with a blank
            // name still faults.
            if (inputVarLinkRefIdMissing || inputVarNameMissing) {
                results.add(new ValidationResult(true, true, new StringBuilder().append("Both ")
                        .append(AttributeKey.INPUT_VAR_LINKREFID.getLabel()).append(" and ")
                        .append(AttributeKey.INPUT_VARNAME.getLabel())
                        .append(" must be set with non null/empty values").toString()));
            }
        } else {
            // With a static input, setting even one reference faults.
            if ((!inputVarLinkRefIdMissing) || (!inputVarNameMissing)) {
                results.add(new ValidationResult(true, true,
                        new StringBuilder().append(AttributeKey.STATIC_INPUT.getLabel()).append(" was set, therefore ")
                                .append(AttributeKey.INPUT_VAR_LINKREFID.getLabel()).append(" and ")
                                .append(AttributeKey.INPUT_VARNAME.getLabel()).append(" may not be set.").toString()));
            }
        }

        // The argument sets the array type; the results go into it when they fit, otherwise a new
        // array is made.
        return results.toArray(EMPTY_FAULT_LIST);
    }

    @Override
    public final ValidationResult[] acceptNode(final ContentNode node) {
        return EMPTY_FAULT_LIST;
    }
}
