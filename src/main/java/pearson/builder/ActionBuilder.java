package pearson.builder;

import pearson.action.StateActionType;

import vue.exam.core.state.Action2;

/**
 * Builds a configured action from its type and the arguments for that action.
 */
public interface ActionBuilder {

    Action2 build(StateActionType actionType, Object...args);

}
