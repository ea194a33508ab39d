package vue.exam.core.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Restricts the product-lines for which an attribute key is applicable, as
 * {@link ProductTarget} does for node types.
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface EngineSelection
{
    // An annotation without an explicit value names ExamProfile.ATHENA alone.
    ExamProfile[] value() default ExamProfile.ATHENA;
}
