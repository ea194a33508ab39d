/*
 * Ties the script-facing address view to the Linkable model type.
 */
package vue.exam.core.script.api;

import pearson.model.Linkable;

public interface ImmutableAddress extends Linkable {
}
