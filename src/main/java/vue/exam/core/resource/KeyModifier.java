package vue.exam.core.resource;

/**
 * Enum of the keyboard modifier keys (ALT, CTRL and SHIFT).
 */
enum KeyModifier
{
  /**
   * Three constants: ALT, CTRL and SHIFT.
   */
  ALT, CTRL, SHIFT;
}
