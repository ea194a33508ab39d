package pearson.counter;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;

/**
 * Utility class for MathML handling and processing.
 */
public final class MathMlUtil {

    /**
     * Tag for MathML attributes.
     */
    public static final String PEARSON_MATH_ML_TAG = "PearsonMathML";

    private MathMlUtil(){
        // NOP
    }

    /**
     * Test if the specified attribute set includes a key/value pair
     * where the key is the mathml attribute name.
     *
     * @param as attribute set to test.
     * @return true if the attribute set contains a mathml key, false otherwise.
     */
    static boolean hasMathMlAttribute(final AttributeSet as){
        final Enumeration names = as.getAttributeNames();
        while(names.hasMoreElements()){
            final Object name = names.nextElement();
            // The key is compared against "pearson-math-ml", which is not the PEARSON_MATH_ML_TAG
            // constant above. Names are compared with equals, so a key object only matches if it
            // is equal to that exact string.
            if(name.equals("pearson-math-ml")){
                return true;
            }
        }
        return false;
    }

}
