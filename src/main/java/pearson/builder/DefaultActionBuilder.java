package pearson.builder;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import pearson.action.StateActionType;

import vue.exam.core.state.Action;

public class DefaultActionBuilder implements ActionBuilder {

    private final ContentBeanFactory factory;

    public DefaultActionBuilder(ContentBeanFactory factory) {
        this.factory = factory;
    }

    @Override
    public Action build(StateActionType actionType, Object...args) {
        Action action;
        Validator.requireNonNull("action", actionType);
        // The bean is looked up by the action type's string form, and the cast fails if that bean
        // is not an Action.
        action = (Action) factory.create(actionType.toString());
        // Arguments pass through unchanged, so each action type defines what it expects.
        action.configure(args);
        return action;
    }
}
