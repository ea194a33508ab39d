package vue.exam.core.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Restricts the product-lines for which a particular content or element content
 * validator is applicable.
 * <p>
 * If multiple product-lines are listed, the annotated content or element handler is applicable to
 * all mentioned product-lines.
 * </p>
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ProductTarget
{
    // If no value is given, the annotated element applies only to ATHENA.
    ExamProfile[] value() default ExamProfile.ATHENA;
}
