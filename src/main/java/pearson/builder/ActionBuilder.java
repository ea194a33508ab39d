/*
 * Contract for building a configured Action from an action type and arguments.
 */
package pearson.builder;

import pearson.action.StateActionType;

import vue.exam.core.state.Action;

public interface ActionBuilder {

    Action build(StateActionType actionType, Object...args);

}
