/*
 * Validates metadata entry nodes: a field name must be present and at least one of the value
 * attributes must be filled in. For a small set of special field names, the value is then checked
 * for its expected form. For some of those fields the node is rewritten while it is validated: a
 * numeric text value is parsed, stored under the typed value key, and the text value is removed.
 * acceptContent only checks its arguments and then defers to acceptNode, so both entry points
 * apply the same rules.
 */
package vue.exam.core.content;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class validates content nodes representing meta-data entries.
 * </p><p>
 * Metadata entries are required to have a <code>metadata_field</code>
 * and at least one valid <code>value</code>.
 */
public final class MetadataValidator extends BaseValidator
{
    /** Creates a new instance. */
    public MetadataValidator( )
    {
        // Declares the seven metadata keys: the field name, the reference key, and the five value
        // forms (text, double, integer, list and map).
        super(
            AttributeKey.METADATA_KEY,
            AttributeKey.METADATA_REFKEY,
            AttributeKey.METADATA_VALUE,
            AttributeKey.METADATA_VALUEDBL,
            AttributeKey.METADATA_VALUEINT,
            AttributeKey.METADATA_VALUELIST,
            AttributeKey.METADATA_VALUEMAP
        );
    }


    @Override
    public final ValidationResult[] acceptAttribute(
        final ContentNode node,
        final AttributeKey key,
        final Object value
    ) {
        // The capacity is only a sizing hint, taken from the number of permitted keys.
        final List<ValidationResult> faults =
            new ArrayList<ValidationResult>(getPermittedKeys( ).size( ));

        // The base class's per-attribute results come first; the name check below can add one
        // more. For example, a blank name "  " yields a fault, and so does a name given as a
        // number rather than a String.
        faults.addAll(Arrays.asList(super.acceptAttribute(node, key, value)));
        if (key == AttributeKey.METADATA_KEY &&
            (!(value instanceof String) || StringUtils2.isBlank((String) value)))
        {
            faults.add(new ValidationResult(true,
                "Metadata field name must be a non-empty string."
            ));
        }

        return faults.toArray(EMPTY_FAULT_LIST);
    }


    @Override
    public final ValidationResult[] acceptContent(
        final ContentNode node,
        final ContentDictionary dictionary
    ) {
        if (node == null) throw new IllegalArgumentException("Null: node");
        if (dictionary == null) throw new IllegalArgumentException("Null: dictionary");

        // The dictionary is only checked for null; all of the rules live in acceptNode.
        return acceptNode(node);
    }


    @Override
    public final ValidationResult[] acceptNode(final ContentNode node)
    {
        if (node == null) throw new IllegalArgumentException("Null: node");

        final List<ValidationResult> faults = new ArrayList<ValidationResult>(10);
        final String md_key  = (String) node.getLocalAttribute(AttributeKey.METADATA_KEY);
        final String md_value = (String) node.getLocalAttribute(AttributeKey.METADATA_VALUE);
        final Map md_map =
            (Map) node.getLocalAttribute(AttributeKey.METADATA_VALUEMAP);
        final List md_list =
            (List) node.getLocalAttribute(AttributeKey.METADATA_VALUELIST);
        final Double md_dbl =
            (Double) node.getLocalAttribute(AttributeKey.METADATA_VALUEDBL);
        final Integer md_int =
            (Integer) node.getLocalAttribute(AttributeKey.METADATA_VALUEINT);

        // works is cleared only when every value form is empty, so the field-specific checks below
        // run only when some value exists. Note that an empty map or an empty list counts as no
        // value.
        boolean works = true;
        if (md_key == null)
        {
            faults.add(new ValidationResult(true, "Metadata field name required."));
        }

        // A value present in any one form is enough here. For example, a node with only
        // METADATA_VALUEINT set to 7 passes this check.
        if (StringUtils2.isBlank(md_value) &&
            (md_map == null || md_map.isEmpty( )) &&
            (md_list == null || md_list.isEmpty( )) &&
            md_dbl == null &&
            md_int == null
        ) {
            faults.add(new ValidationResult(true, "Metadata value required."));
            works = false;
        }

        // Now we have key and value, do the value specific validation
        // on a case by case basis.

        if (md_key != null && works)
        {
            // If it's a special key, make sure the value is valid.
            if ("qmd_itemtype".equalsIgnoreCase(md_key))
            {
                // The value is compared without regard to case, so "essay" is accepted. A null
                // text value fails even when another value form, such as a list, is present.
                if (md_value == null ||
                    (!"Exhibit".equalsIgnoreCase(md_value)              &&
                    !"Essay".equalsIgnoreCase(md_value)                 &&
                    !"IndependentMultipleChoice".equalsIgnoreCase(md_value)))
                {
                    faults.add(new ValidationResult(true,
                        "Invalid value for " + md_key + " metadata field: " + md_value
                    ));
                }
            }
            else if ("pearsonvue_IRTa".equalsIgnoreCase(md_key) ||
                "pearsonvue_IRTb".equalsIgnoreCase(md_key)      ||
                "pearsonvue_IRTc".equalsIgnoreCase(md_key)
            ) {
                try
                {
                    // A blank text value is skipped without a fault, because the value may already
                    // be present in another form. This also covers a node that was converted on an
                    // earlier pass, where the text value has already been removed.
                    if (!StringUtils2.isBlank(md_value))
                    {
                        // new Double throws before setAttribute is reached, so a bad value such as
                        // "abc" leaves the node unchanged and only adds the fault below. A value
                        // such as "0.75" is stored as 0.75, and the text value is then removed.
                        node.setAttribute(AttributeKey.METADATA_VALUEDBL, new Double(md_value));
                        // Now that we've constructed a proper attr, remove the old one
                        node.removeAttribute(AttributeKey.METADATA_VALUE);
                    }
                }
                catch (NumberFormatException e)
                {
                    faults.add(new ValidationResult(true,
                        "Invalid value for "
                            + md_key
                            + " metadata field: "
                            + md_value + " - must be a number"
                    ));
                }
            }
            else if ("pearsonvue_actminimization".equalsIgnoreCase(md_key))
            {
                // Only a HashMap is accepted here. Its entries are replaced by the result of
                // convertMapValues, which is asked for Double keys and Double values and is handed
                // the same fault list and field name.
                if (md_map != null && md_map instanceof HashMap)
                {
                    node.setAttribute(AttributeKey.METADATA_VALUEMAP,
                        convertMapValues(
                            md_map, Double.class, Double.class, faults, md_key
                        )
                    );
                }
                else
                {
                    faults.add(new ValidationResult(true,
                        "Invalid value for "
                            + md_key
                            + " metadata field - must be a pearsonvue:map"
                    ));
                }
            }
            else if ("pearsonvue_enemylist".equalsIgnoreCase(md_key))
            {
                // Only an ArrayList is accepted; its elements are not inspected.
                if (!(md_list != null && md_list instanceof ArrayList))
                {
                    faults.add(new ValidationResult(true,
                        "Invalid value for "
                            + md_key
                            + " metadata field - must be a pearsonvue:list"
                    ));
                }
            }
            else if ("pearsonvue_rndweightfactor".equalsIgnoreCase(md_key))
            {
                try
                {
                    Integer weightFactor;

                    if (!StringUtils2.isBlank(md_value))
                    {
                        // Parsing comes before the sign test. For example, "0" and "-3" get the
                        // positive-integer fault, "2.5" and "x" throw and reach the catch below,
                        // and "5" is stored as the integer 5.
                        if ((weightFactor  = new Integer(md_value)) != null &&
                            (weightFactor.intValue() <= 0))
                        {
                            faults.add(new ValidationResult(true,
                                "Invalid value for "
                                    + md_key
                                    + " metadata field: "
                                    + md_value
                                    + " - must be a positive integer"
                            ));
                        }
                        else
                        {
                            // The integer form replaces the text form, so a later pass over this
                            // node sees only METADATA_VALUEINT.
                            node.setAttribute(AttributeKey.METADATA_VALUEINT, weightFactor);
                            // Now that we've constructed a proper attr, remove the old one
                            node.removeAttribute(AttributeKey.METADATA_VALUE);
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    faults.add(new ValidationResult(true,
                        "Invalid value for "
                            + md_key
                            + " metadata field: "
                            + md_value
                            + " - must be a positive integer"
                    ));
                }
            }
        }

        return faults.toArray(EMPTY_FAULT_LIST);
    }
}
