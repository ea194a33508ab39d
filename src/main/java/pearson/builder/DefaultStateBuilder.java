/*
 * Creates a Guard for a GuardId by asking the ContentBeanFactory for the bean named by the id's
 * string form, casting it to Guard and configuring it with the given arguments, after checking the
 * id against null.
 */
package pearson.builder;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import pearson.guard.GuardId;

import vue.exam.core.state.Guard;

public class DefaultStateBuilder implements StateBuilder {

    private final ContentBeanFactory factory;

    public DefaultStateBuilder(ContentBeanFactory factory) {
        this.factory = factory;
    }

    @Override
    public Guard build(GuardId guardId, Object... args) {
        Guard guard;
        Validator.requireNonNull("guard", guardId);
        guard = (Guard) factory.create(guardId.toString());
        guard.configure(args);
        return guard;
    }

}
