package vue.exam.driver.ui.dialog;

/**
 * Kind of mouse drag operation.
 */
enum DragType
{
  /**
   * How a mouse drag on a dialog is treated.
   */
  RESIZE_TYPE,
  MOVE_TYPE,
  DEFAULT_TYPE
}
