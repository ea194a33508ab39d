/*
 * Source of an ExamComponent of type C; the module manager reaches components through it to
 * release them.
 */
package pearson.module;

import com.dorlera.exam.module.ExamComponent;

public interface ComponentSource<C extends ExamComponent> {

    C getComponent();

}
