/*
 * Converts enum constants to and from strings for JAXB binding. Marshalling writes the constant's
 * toString(). Unmarshalling calls values() on the stored enum type by reflection and returns the
 * first constant whose toString() equals the text, ignoring case and surrounding whitespace.
 * Reflection failures are wrapped in RuntimeException.
 */
package pearson.adapter;

import com.dorlera.util.Validator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.bind.annotation.adapters.XmlAdapter;

final public class EnumAdapter<T extends Enum> extends XmlAdapter {

    final private Class<? extends Enum> enumType;

    /**
     * The type is stored unchecked, and every unmarshal passes it to parseEnum.
     */
    public EnumAdapter(Class<? extends Enum> enumType) {
        this.enumType = enumType;
    }
    


    static public <T extends Enum> T parseEnum(Class<T> enumType, String jaxbString) {
        Validator.requireNonNull("enumType",enumType);
        Validator.requireNonNull("jaxbString",(Object)jaxbString);

        // the string matches a constant whose toString() is equal to it, ignoring case and surrounding whitespace
        try {

            // values() is static, so it is invoked with a null receiver.
            T[] constants = (T[])enumType.getMethod("values").invoke(null);

            // Invoking this Method dispatches virtually, so a constant's own toString() override
            // is the one used.
            Method toString = enumType.getMethod("toString");

            for (T nv : constants) {
                String nvString = (String)toString.invoke(nv);
                // For example, " top " matches TOP; when two constants match, the earlier one in
                // values() order is returned.
                if (jaxbString.trim().equalsIgnoreCase(nvString.trim()))
                    return nv;

            }

            throw new UnsupportedOperationException("unknown value for enum; value=" + jaxbString + ", type = " + enumType);


        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    static public <T extends Enum> T[] valuesOf(Class<T> enumType) {
        
        try {
            return (T[])enumType.getMethod("values").invoke(null);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
            
    }
    
    final public T parseValue(String jaxbString) {
        return (T) parseEnum(this.enumType, jaxbString);
    }
    
    static public String toXmlValue(Object o) {
        Validator.requireNonNull("value",o);
        
        // Anything that is not an enum constant is refused, with its class in the message.
        if (!o.getClass().isEnum()) {
            throw new IllegalArgumentException("not an enum member: " + o.getClass());
        }
        
        return o.toString();
    }

    @Override
    final public Object marshal(Object v) {
        
        return toXmlValue(v);
    }



    @Override
    final public Object unmarshal(Object v) {
        // A value that is not a String throws ClassCastException.
        return parseValue((String)v);
    }
}
