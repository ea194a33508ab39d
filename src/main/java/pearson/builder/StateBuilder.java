/*
 * Contract for building a configured Guard from a guard id and arguments.
 */
package pearson.builder;

import pearson.guard.GuardId;

import vue.exam.core.state.Guard;

public interface StateBuilder {

    Guard build(GuardId guardId, Object... args);

}
