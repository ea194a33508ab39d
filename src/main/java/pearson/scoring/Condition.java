/*
 * A single yes-or-no test applied to one sequence item.
 */
package pearson.scoring;

import vue.exam.driver.control.sequencing.SequenceItem;

interface Condition
{
   boolean meetsCondition( SequenceItem item );
}
