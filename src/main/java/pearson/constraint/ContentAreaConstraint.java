/*
 * A constraint that also lists the content areas it covers.
 */
package pearson.constraint;

import java.util.List;

public interface ContentAreaConstraint extends Constraint {
    List<String> getContentAreas();

}
