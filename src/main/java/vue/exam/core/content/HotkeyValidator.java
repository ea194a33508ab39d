package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;

/**
 * Validator for Hotkey.
 * 
 * Things this will test for: a declared hot key is a letter or digit; without
 * a hot key, the ident is exactly one character and starts with a letter or
 * digit.
 */
public final class HotkeyValidator extends BaseValidator {

    /**
     * These keys are the attributes this validator permits on a response label node.
     */
    public HotkeyValidator() {
        super(AttributeKey.BACKGROUND_COLOR, AttributeKey.FORE_COLOR,
                AttributeKey.HOT_KEY, AttributeKey.INPUT_COMPONENT_INDEX,
                AttributeKey.PAGE_COMPONENT_INDEXES, AttributeKey.VALUE);
    }

    public final ValidationResult[] acceptContent(final ContentNode node,
            final ContentDictionary dict) {
        if (node == null) {
            throw new IllegalArgumentException(
                    "Exception: Null node parameter encountered.");
        } else if (dict == null) {
            throw new IllegalArgumentException(
                    "Exception: Null dictionary parameter encountered.");
        }
        List<ValidationResult> txResult;
        txResult = validateResponseLabel(node);
        return txResult.toArray(EMPTY_FAULT_LIST);
    }

    public final ValidationResult[] acceptNode(final ContentNode node) {
        if (node == null) {
            throw new IllegalArgumentException(
                    "Exception: Null node parameter encountered.");
        }
        return EMPTY_FAULT_LIST;
    }

    private static List<ValidationResult> validateResponseLabel(
            final ContentNode node) {
        final List<ValidationResult> result = new ArrayList<ValidationResult>(5);
        final Character hotKey = (Character) node
                .getAttribute(AttributeKey.HOT_KEY);
        // A missing value is treated as an empty ident, so the length check below reports it
        // rather than throwing.
        String ident = null == node.getAttribute(AttributeKey.VALUE) ? ""
                : (String) node.getAttribute(AttributeKey.VALUE);
        ident = ident.trim();

        // A declared hot key takes precedence: the ident length rule applies only when there is
        // none.
        if (hotKey != null) {
            /*
             * If they're using a hotkey, it must be a letter or digit.
             */
            if (!Character.isLetterOrDigit(hotKey.charValue())) {
                // A bad hot key is flagged as an error; the ident-length fault below is a
                // warning-level result.
                result.add(new ValidationResult(true, true,
                        "Must specify hotkey character which is a letter or"
                        + " digit; found '" + hotKey + "'."));
            }
            // Otherwise it's valid
        } else if (ident.length() != 1) {
            /*
             * Identifier string for ResponseLabel must be exactly one character
             * if hot keys are not defined.
             */
            result.add(new ValidationResult(false, true,
                    "If default hotkeys are in effect, response_label"
                    + " ident value should be exactly one character;"
                    + " found: ident=\"" + ident + '"'));
        }

        // Runs independently of the length check, so an ident like "#x" yields two results; an
        // empty ident yields only the length result.
        if (hotKey == null && ident.length() > 0
                && !Character.isLetterOrDigit(ident.charAt(0))) {
            result.add(new ValidationResult(
                    false,
                    true,
                    "If default hotkeys are in effect, response_label"
                    + " ident value must be a letter or digit; found: ident=\""
                    + ident + '"' + ", "
                    + "otherwise an exception will be thrown."));
        }

        // Ensure there are no entries in our result list that are null.
        while (result.contains(null)) {
            // Removes one null per pass; loops until every null is gone.
            result.remove(null);
        }
        return result;
    }
}
