/*
 * Stores values for one simulation type's parameter keys, converting string input to each key's
 * declared type, and validates the stored set against the keys that type requires. setValue sends
 * any List to setValues and rejects a single value for a list key. validate labels each stored
 * key, flags keys that do not belong to the type, runs each key's own validators on the stored
 * value's text, then reports every required key without a value.
 */
package pearson.simulation2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dorlera.util.TypeUtils;

import pearson.messages2.ResourceStrings;

public class SimulationParameters {

    private final SimulationType simulationType;

    private Map<ParameterKey, Object> parameterValues = new HashMap<ParameterKey, Object>();

    public SimulationParameters(final SimulationType simulationType) {
        super();
        this.simulationType = simulationType;
    }

    public Map<ParameterKey, Object> getParameters() {
        return Collections.unmodifiableMap(parameterValues);
    }

    public Object getValue(final ParameterKey key) {
        return parameterValues.get(key);
    }

    public Object setValue(final ParameterKey key, final Object value) {
        // Any List argument takes the list path before the list-key check.
        if (value instanceof List) {
            return setValues(key, (List<?>) value);
        }
        if (key.isList()) {
            throw new IllegalArgumentException("parameter must be passed as a List");
        }
        Object parsedValue = value;
        if (value instanceof String) {
            // Only strings are converted; other objects are stored as given, and the previous
            // value or null is returned.
            parsedValue = TypeUtils.newInstanceFromString(key.getType(), (String) value);
        }
        return parameterValues.put(key, parsedValue);
    }

    public Object setValues(final ParameterKey key, final List<?> values) {
        // Builds a new list, converting string elements and keeping others unchanged; an empty
        // input stores an empty list.
        List<Object> parsedValues = new ArrayList<Object>();
        for (Object value : values) {
            Object parsedValue = value;
            if (value instanceof String) {
                parsedValue = TypeUtils.newInstanceFromString(key.getType(), (String) value);
            }
            parsedValues.add(parsedValue);
        }
        return parameterValues.put(key, parsedValues);

    }

    public Collection<String> validate() {
        Collection<String> messages = new ArrayList<String>();
        for (Map.Entry<ParameterKey, Object> entry : parameterValues.entrySet()) {
            // Falls back to the lower-cased constant name, such as target_theta, when no resource
            // label is found.
            String label = entry.getKey().toString().toLowerCase();
            try {
                label = ResourceStrings.getLabel(label);
            } catch (Exception ex) {
                //We don't care if the label is retrieved or not.
            }
            if (!simulationType.getParamaterKeys().contains(entry.getKey())) {
                messages.add("Parameter " + label + " is not valid for this simulation type");
            }
            // Validators receive the stored value's toString, so a converted Double is checked as
            // text such as 1.0.
            messages.addAll(entry.getKey().validate(entry.getValue().toString(), label));
        }

        // Copying the type's keys and removing the stored ones leaves exactly the missing keys,
        // since every key of the type is required.
        Collection<ParameterKey> missingKeys = new ArrayList<ParameterKey>(simulationType.getParamaterKeys());
        missingKeys.removeAll(parameterValues.keySet());
        if (!missingKeys.isEmpty()) {
            for (ParameterKey key : missingKeys) {
                String label = key.toString().toLowerCase();
                try {
                    label = ResourceStrings.getLabel(label);
                } catch (Exception ex) {
                    //We don't care if the label is retrieved or not.
                }
                messages.add("Parameter " + label + " is required");
            }

        }
        return messages;

    }

}
