/*
 * Joins the elements of an array or collection into one string separated by SEPARATOR, and splits
 * such a string back into an array of its non-empty pieces. Each element is written through
 * getDisplayString, which either reads a named property through a public getter found by
 * reflection or falls back to toString. The split side returns strings, so a round trip gives back
 * display text, not the original objects. The joining methods return null for null or empty input,
 * whereas stringToArray returns the shared empty array.
 */
package vue.exam.driver.ui.frame.component;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class ComboBoxModelUtil {

    private static final Category logger = Logger.getLogger(ComboBoxModelUtil.class);

    /**
     * Serves both as the no-argument list for reflective getter calls and as the shared empty
     * result of stringToArray.
     */
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    /**
     * The whole sequence is the delimiter between entries, so only a value holding the complete
     * sequence is split apart on the way back.
     */
    public static final String SEPARATOR = ";_@#$_;";

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private ComboBoxModelUtil() {
        super();
    }

    public static String arrayToString(Object[] objects) {
        return arrayToString(objects, null);
    }

    public static String arrayToString(Object[] objects, String propertyName) {
        if ((objects == null) || (objects.length == 0)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The separator goes before every element except the first, so [a, b, c] gives
        // "a;_@#$_;b;_@#$_;c".
        boolean firstTime = true;
        for (Object obj : objects) {
            if (firstTime == true) {
                firstTime = false;
            } else {
                sb.append(SEPARATOR);
            }
            sb.append(getDisplayString(obj, propertyName));
        }
        return sb.toString();
    }

    public static String collectionToString(Collection objects) {
        return collectionToString(objects, null);
    }

    public static String collectionToString(Collection objects, String propertyName) {
        if ((objects == null) || objects.isEmpty()) {
            return null;
        }
        return arrayToString(objects.toArray(), propertyName);
    }

    public static String getDisplayString(Object obj, String propertyName) {
        if ((propertyName != null) && (propertyName.length() > 0)) {
            Class clazz = obj.getClass();
            Method[] methods = clazz.getMethods();
            for (Method m : methods) {
                // The match is a case-insensitive suffix test on "get" plus the property, so
                // "name" matches getName and also targetName. When several methods match, the
                // first one in getMethods order to return non-null wins.
                if (m.getName().toLowerCase().endsWith("get" + propertyName.toLowerCase())) {
                    try {
                        Object response = m.invoke(obj, EMPTY_OBJECT_ARRAY);
                        if (response == null) {
                            // A null result moves the search on to the next matching method
                            // instead of ending it.
                            continue;
                        }
                        return response.toString();
                    } catch (IllegalAccessException ex) {
                        String errorMsg = "IllegalAccessException trying to read property : " + propertyName + " from object " + obj;
                        logger.error(errorMsg, ex);
                        throw new IllegalStateException(errorMsg, ex);
                    } catch (InvocationTargetException ex) {
                        String errorMsg = "InvocationTargetException trying to read property : " + propertyName + " from object " + obj;
                        // An exception thrown by the getter is only logged, and the search goes on
                        // to other candidates and finally to toString.
                        logger.error(errorMsg, ex);
                    }
                }
            }
        }
        // Reached when no property is given or no matching getter returned a value. obj must be
        // non-null here and at getClass.
        return obj.toString();
    }

    /**
     * Never returns null: null or empty input gives the shared empty array. Empty tokens are
     * dropped, so "a;_@#$_;;_@#$_;b" yields two entries, not three.
     */
    public static Object[] stringToArray(String s) {
        if ((s == null) || (s.length() == 0)) {
            return EMPTY_OBJECT_ARRAY;
        }
        List<String> objectList = new ArrayList<>();
        // Pattern.quote is required because the separator contains "$", which split would
        // otherwise read as a regex anchor.
        for (String token : s.split(Pattern.quote(SEPARATOR))) {
            if (token.length() > 0) {
                objectList.add(token);
            }
        }
        return objectList.toArray();
    }
}
