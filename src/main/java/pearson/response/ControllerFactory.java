package pearson.response;

import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * Implemented by classes capable of making controllers
 */
public interface ControllerFactory
{
  /**
   * @return Item
   */
  Item make(SequenceItem nilResponders);
}
