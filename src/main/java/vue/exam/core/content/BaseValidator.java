package vue.exam.core.content;

import com.dorlera.util.TypeUtils;
import com.dorlera.util.Validator;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A convenience superclass for content validators that accept only a specific
 * set of attribute keys and nothing more.
 * 
 */
public abstract class BaseValidator implements ContentNodeValidator
{
    /**
     * A shared, read-only, attribute dispatcher, suitable as a default.
     */
    private static final AttributeScope defaultDispatcher;

    /**
     * The keys held by the shared default dispatcher that every subclass returns from
     * getDispatcher.
     */
    static
    {
        final AttributeKey[] keys = new AttributeKey[] { AttributeKey.ALLOW_COMMENTS, AttributeKey.ALLOW_PREV_IF_RESP_REQ, AttributeKey.AUTO_ADVANCE_DIALOG, AttributeKey.BACKGROUND_COLOR, AttributeKey.CHILD_PRECONDITIONS, AttributeKey.COMMENT_REVIEWABLE, AttributeKey.CORRECT_RESPONSE_AVAILABLE, AttributeKey.CORRECT_RESPONSE_MODE, AttributeKey.DEFAULT_HOTKEYS_ENABLED, AttributeKey.CONTENT_DIRECTION, AttributeKey.END_ASSESSMENT, AttributeKey.END_ASSESSMENT_RESUMABLE, AttributeKey.EXPECT_NEXT_ASSESSMENT, AttributeKey.EXPOSURE_CONTROLLED, AttributeKey.FONT_FACE, AttributeKey.FONT_SIZE, AttributeKey.FONT_STYLE, AttributeKey.FORE_COLOR, AttributeKey.INITIAL_REVIEW_AVAILABLE, AttributeKey.INPUT_DISABLED, AttributeKey.ITEM_HISTORY_ENABLED, AttributeKey.IS_CORRECT_AVAILABLE, AttributeKey.LOCK_AS_YOU_GO, AttributeKey.MODE_OF_NAVIGATION, AttributeKey.NO_RESPONSE_CONFIRMATION, AttributeKey.PAGE_LAYOUT, AttributeKey.PREFILL_SEQUENCER, AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE, AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE, AttributeKey.RECORD_OUTCOME, AttributeKey.RESPONSE_CONFIRMATION, AttributeKey.RESPONSE_MATERIAL_SELECTABLE, AttributeKey.RESPONSE_REQUIRED, AttributeKey.REVIEWABLE, AttributeKey.RUBRIC_HEIGHT, AttributeKey.RUBRIC_WIDTH, AttributeKey.SCRATCH_PAD_ALLOWED, AttributeKey.SHOW_ITEM_IDENTIFIER, AttributeKey.SHUFFLE, AttributeKey.SOLUTION_AVAILABLE, AttributeKey.SYMBOL_PICKER_ENABLED, AttributeKey.TEXT_FIND_ENABLED, AttributeKey.TEXT_HIGHLIGHTING_ENABLED, AttributeKey.TEXT_STRIKETHROUGH_ENABLED, AttributeKey.VARIABLE_NAME, AttributeKey.VIEW_EXHIBITS_COMPLETELY, AttributeKey.VIEW_ITEM_COMPLETELY, AttributeKey.VIEW_MODE, AttributeKey.WEIGHT_DISTRIBUTION, AttributeKey.WINDOW_MANAGER_ALLOWED };
        defaultDispatcher = new AttributeScope(keys);
    }
    
    private final Set<AttributeKey> permittedKeys;

    // NON-PUBLIC CONSTRUCTORS

    /**
     * Creates a new content node validator.
     *
     * @param permitted The keys that are acceptable to this node.  Must not be {@code null}.
     */
    protected BaseValidator(AttributeKey... permitted)
    {
        // The set is created before the null check, so the check happens while the constructor is
        // already running.
        this.permittedKeys = new HashSet<AttributeKey>();

        Validator.requireNonNull("permitted", (Object) permitted);

        for (AttributeKey key : permitted)
        {
            Validator.requireNonNull("key", key);

            // A repeated key in the constructor arguments is a programming error, so it throws
            // instead of producing a fault.
            if (!permittedKeys.add(key))
            {
                throw new IllegalArgumentException("Duplicate permitted key: " + key);
            }
        }
    }

    // PUBLIC METHODS

    /**
     * {@inheritDoc}
     */
    @Override
    public ValidationResult[] acceptAttribute(ContentNode node, AttributeKey key, Object value)
    {
        Validator.requireNonNull("node", node);
        Validator.requireNonNull("key", key);
        // A null value is rejected outright rather than being type-checked.
        Validator.requireNonNull("value", value);

        ValidationResult fault = null;

        if (permittedKeys.contains(key))
        {
            @SuppressWarnings("rawtypes")
            final Class c;

            // Primitive value types are mapped to their wrapper classes, so a boxed Long satisfies
            // a long-typed key.
            if (!(c = TypeUtils.wrapperOf(key.getValueType())).isInstance(value))
            {
                fault = new ValidationResult(true, "Incompatible type for option \"" + key + "\": Expected " + c.getName() + "; found " + value.getClass().getName() + '.');
            }
        }
        else
        {
            fault = new ValidationResult(true, "Illegal option: \"" + key + "\".");
        }

        return (fault == null)?
                EMPTY_FAULT_LIST
            :
                new ValidationResult[] { fault }
                ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValidationResult[] acceptChild(ContentNode parent, ContentNode node, ContentDictionary resolver)
    {
        if (parent == null)
        {
            throw new IllegalArgumentException("Null: parent");
        }

        if (node == null)
        {
            throw new IllegalArgumentException("Null: childNode.");
        }

        if (resolver == null)
        {
            throw new IllegalArgumentException("Null: dictionary");
        }

        ValidationResult fault = null;

        // A child may not reuse its parent's ident; when either side has no name, the check is
        // skipped.
        if (parent.getContentName() != null && node.getContentName() != null)
        {
            if (parent.getContentName().equals(node.getContentName()))
            {
                fault = new ValidationResult(true, "The ident for child element \"" + node.getContentName() + "\" cannot be the same as its parent.");
            }
        }

        return (fault == null)?
                EMPTY_FAULT_LIST
            :
                new ValidationResult[] { fault }
                ;
    }
    /**
     * Converts the values of the given List to the indicated type, by invoking the given target class's constructor that takes a single, {@link String} parameter. The following target classes are currently supported:
     * <ul>
     * <li>{@link Double}</li>
     * <li>{@link Integer}</li>
     * </ul>
     *
     * @param values
     *        The list to convert.  If {@code null} or empty, the given list
     *        is returned without modification.
     * @param valueType
     *        The target class to which the list's values must be converted.  Must
     *        not be {@code null}.
     * @param list
     *        A queue for any faults the method may encounter during conversion.
     *        Output parameter; if {@code null}, faults are discarded.
     * @param fieldName
     *        The field name used in fault messages.
     *
     * @return
     *        The list, with all values converted to type {@code valueType}.
     */
    protected static List convertListValues(List values, Class<?> valueType, List<ValidationResult> list, String fieldName)
    {
        // The value type is checked before the empty-list shortcut, so an unsupported type throws
        // even for an empty list.
        Validator.requireNonNull("valueType", valueType);

        if (   !valueType.equals(Double.class)
            && !valueType.equals(Integer.class))
        {
            throw new IllegalArgumentException("Invalid value type: " + valueType.toString());
        }

        if (values == null || values.isEmpty())
        {
            return values;
        }

        // When the caller gives no fault list, a local one is used and its faults are thrown away.
        if (list == null)
        {
            list = new LinkedList<ValidationResult>();
        }

        List converted = new ArrayList(values.size());

        Iterator iter = values.iterator();

        while (iter.hasNext())
        {
            Object value = iter.next();

            try
            {
                // Only strings are converted; values of any other type are copied through
                // unchanged, without any type check.
                if (value instanceof String)
                {
                    Constructor<?> ctor = valueType.getConstructor(String.class);
                    value = ctor.newInstance((String) value);
                }
                converted.add(value);
            }
            catch (Exception e)
            {
                // A value that fails to convert is dropped, so the returned list can be shorter
                // than the input.
                list.add(new ValidationResult(true, "Field \"" + fieldName + "\" value cannot be converted: Expected type " + valueType + " but found " + values + " - Caused by: " + e.getMessage()));
            }
        }

        return converted;
    }

    /**
     * Converts the key/value pairs of the given Map to the indicated types, by invoking the given target classes' constructors that takes a single, {@link String} parameter. The following target classes are currently supported:
     * <ul>
     * <li>{@link Double}</li>
     * <li>{@link Integer}</li>
     * </ul>
     *
     * @param map
     *        The map to convert.  If {@code null} or empty, the given map
     *        is returned without modification.
     * @param keyType
     *        The target class of our keys.  Must
     *        not be {@code null}.
     * @param valueType
     *        The target class of our values.  Must
     *        not be {@code null}.
     * @param list
     *        A queue for any faults the method may encounter during conversion.
     *        Output parameter; if {@code null}, faults are discarded.
     * @param fieldName
     *        The field name used in fault messages.
     *
     * @return
     *        The map, with type key/value pairs converted.
     */
    @SuppressWarnings("rawtypes")
    protected static Map convertMapValues(Map map, Class<?> keyType, Class<?> valueType, List<ValidationResult> list, String fieldName)
    {
        Validator.requireNonNull("keyType", keyType);
        Validator.requireNonNull("valueType", valueType);

        if (   !keyType.equals(Double.class)
            && !keyType.equals(Integer.class))
        {
            throw new IllegalArgumentException("Invalid map key type: " + keyType.toString());
        }

        if (   !valueType.equals(Double.class)
            && !valueType.equals(Integer.class))
        {
            throw new IllegalArgumentException("Invalid map value type: " + valueType.toString());
        }

        if (map == null || map.isEmpty())
        {
            return map;
        }

        if (list == null)
        {
            list = new LinkedList<ValidationResult>();
        }

        // Duplicate keys after conversion collapse into one entry. For example, "1" and "01" both
        // become Integer 1 and the last one wins, since HashMap ordering decides which survives.
        Map converted = new HashMap(map.size());

        Iterator iter = map.entrySet().iterator();

        while (iter.hasNext())
        {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();

            try 
            {
                Constructor<?> ctor;

                if (key instanceof String)
                {
                    ctor = keyType.getConstructor(String.class);
                    key = ctor.newInstance((String) key);
                }

                if (value instanceof String)
                {
                    ctor = valueType.getConstructor(String.class);
                    value = ctor.newInstance((String) value);
                }

                converted.put(key, value);
            }
            catch (Exception e)
            {
                // A pair that fails is left out of the result, so the map can shrink.
                list.add(new ValidationResult(true, "Field \"" + fieldName + "\" (key, value) pair cannot be converted: Expected types (" + keyType + ", " + valueType + ") but found (" + key + ", " + value + ") - Caused by: " + e.getMessage()));
            }
        }

        return converted;
    }

    /**
     * @return
     *        A read-only, shared, default dispatcher.
     */
    public static AttributeScope getDefaultDispatcher()
    {
        return defaultDispatcher;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AttributeScope getDispatcher()
    {
        // Subclasses that need other inherited keys must override this method.
        return defaultDispatcher;
    }

    @Override
    public Set<AttributeKey> getPermittedKeys()
    {
        // Returns a read-only view, so callers cannot change which keys this validator accepts.
        return Collections.unmodifiableSet(this.permittedKeys);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAttributeAllowed(AttributeKey key)
    {
        return permittedKeys.contains(key);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean translateOnLoad()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean traverseOnLoad()
    {
        return true;
    }
}
