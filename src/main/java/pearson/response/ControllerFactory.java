package pearson.response;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Implemented by classes capable of making controllers
 */
public interface ControllerFactory
{
  /**
   * @return Item2
   */
  Item2 make(SequenceItem nilResponders);
}
