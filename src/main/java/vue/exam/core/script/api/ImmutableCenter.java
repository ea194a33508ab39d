/*
 * Combines the Reportable model type with Scriptable for test center views.
 */
package vue.exam.core.script.api;

import pearson.model.Reportable;

public interface ImmutableCenter extends Reportable, Scriptable {
}
