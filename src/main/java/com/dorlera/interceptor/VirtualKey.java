package com.dorlera.interceptor;

/**
 * Defines well-known values that each map to a <em>virtual key code</em>.
 * <p>
 * Note: the values of these enumerators are the virtual key codes of the
 * <strong>Win32 API</strong>.
 * </p>
 */
public enum VirtualKey
{
  /**
   * Letter codes equal the ASCII codes of the capital letters, so VK_A is 'A' (0x41) through VK_Z
   * 'Z' (0x5A).
   */
  VK_A(0x41),
  VK_B(0x42),
  VK_C(0x43),
  VK_D(0x44),
  VK_E(0x45),
  VK_F(0x46),
  VK_G(0x47),
  VK_H(0x48),
  VK_I(0x49),
  VK_J(0x4A),
  VK_K(0x4B),
  VK_L(0x4C),
  VK_M(0x4D),
  VK_N(0x4E),
  VK_O(0x4F),
  VK_P(0x50),
  VK_Q(0x51),
  VK_R(0x52),
  VK_S(0x53),
  VK_T(0x54),
  VK_U(0x55),
  VK_V(0x56),
  VK_W(0x57),
  VK_X(0x58),
  VK_Y(0x59),
  VK_Z(0x5A),
  /**
   * The BACKSPACE KEY.
   */
  VK_BACK(0x08),

  /**
   * The TAB KEY.
   */
  VK_TAB(0x09),

  /**
   * The CLEAR KEY.
   */
  VK_CLEAR(0x0C),

  /**
   * The ENTER key.
   */
  VK_RETURN(0x0D),

  /**
   * The SHIFT KEY.
   */
  VK_SHIFT(0x10),

  /**
   * The CTRL KEY.
   */
  VK_CONTROL(0x11),

  /**
   * The ALT KEY.
   */
  VK_MENU(0x12),

  /**
   * The PAUSE KEY.
   */
  VK_PAUSE(0x13),

  /**
   * The CAPS LOCK KEY.
   */
  VK_CAPITAL(0x14),

  /**
   * The ESC KEY.
   */
  VK_ESCAPE(0x1B),

  /**
   * The SPACEBAR KEY.
   */
  VK_SPACE(0x20),

  /**
   * The PAGE UP KEY.
   */
  VK_PRIOR(0x21),

  /**
   * The PAGE DOWN KEY.
   */
  VK_NEXT(0x22),

  /**
   * The END KEY.
   */
  VK_END(0x23),

  /**
   * The HOME KEY.
   */
  VK_HOME(0x24),

  /**
   * The LEFT ARROW KEY.
   */
  VK_LEFT(0x25),

  /**
   * The UP ARROW KEY.
   */
  VK_UP(0x26),

  /**
   * The RIGHT ARROW KEY.
   */
  VK_RIGHT(0x27),

  /**
   * The DOWN ARROW KEY.
   */
  VK_DOWN(0x28),

  /**
   * The PRINT KEY.
   */
  VK_PRINT(0x2A),

  /**
   * The PRINT SCREEN KEY.
   */
  VK_SNAPSHOT(0x2C),

  /**
   * The INS KEY.
   */
  VK_INSERT(0x2D),

  /**
   * The DEL KEY.
   */
  VK_DELETE(0x2E),

  /**
   * The LEFT WINDOWS KEY.
   */
  VK_LWIN(0x5B),

  /**
   * The RIGHT WINDOWS KEY.
   */
  VK_RWIN(0x5C),

  /**
   * The NUMPAD 0 KEY.
   */
  VK_NUMPAD0(0x60),

  /**
   * The NUMPAD 1 KEY.
   */
  VK_NUMPAD1(0x61),

  /**
   * The NUMPAD 2 KEY.
   */
  VK_NUMPAD2(0x62),

  /**
   * The NUMPAD 3 KEY.
   */
  VK_NUMPAD3(0x63),

  /**
   * The NUMPAD 4 KEY.
   */
  VK_NUMPAD4(0x64),

  /**
   * The NUMPAD 5 KEY.
   */
  VK_NUMPAD5(0x65),

  /**
   * The NUMPAD 6 KEY.
   */
  VK_NUMPAD6(0x66),

  /**
   * The NUMPAD 7 KEY.
   */
  VK_NUMPAD7(0x67),

  /**
   * The NUMPAD 8 KEY.
   */
  VK_NUMPAD8(0x68),

  /**
   * The NUMPAD 9 KEY.
   */
  VK_NUMPAD9(0x69),

  /**
   * The MULTIPLICATION KEY.
   */
  VK_MULTIPLY(0x6A),

  /**
   * The ADDITION KEY.
   */
  VK_ADD(0x6B),

  /**
   * The SEPARATOR KEY.
   */
  VK_SEPARATOR(0x6C),

  /**
   * The SUBTRACTION KEY.
   */
  VK_SUBTRACT(0x6D),

  /**
   * The DECIMAL KEY.
   */
  VK_DECIMAL(0x6E),

  /**
   * The DIVISION KEY.
   */
  VK_DIVIDE(0x6F),

  /**
   * The F1 KEY.
   */
  VK_F1(0x70),

  /**
   * The F2 KEY.
   */
  VK_F2(0x71),

  /**
   * The F3 KEY.
   */
  VK_F3(0x72),

  VK_F4(0x73),

  /**
   * The F5 KEY.
   */
  VK_F5(0x74),

  /**
   * The F6 KEY.
   */
  VK_F6(0x75),

  /**
   * The F7 KEY.
   */
  VK_F7(0x76),

  /**
   * The F8 KEY.
   */
  VK_F8(0x77),

  /**
   * The F9 KEY.
   */
  VK_F9(0x78),

  /**
   * The F10 KEY.
   */
  VK_F10(0x79),

  /**
   * The F11 KEY.
   */
  VK_F11(0x7A),

  /**
   * The F12 KEY.
   */
  VK_F12(0x7B),

  /**
   * The F13 KEY.
   */
  VK_F13(0x7C),

  /**
   * The F14 KEY.
   */
  VK_F14(0x7D),

  /**
   * The F15 KEY.
   */
  VK_F15(0x7E),

  /**
   * The F16 KEY.
   */
  VK_F16(0x7F),

  /**
   * The F17 KEY.
   */
  VK_F17(0x80),

  /**
   * The F18 KEY.
   */
  VK_F18(0x81),

  /**
   * The F19 KEY.
   */
  VK_F19(0x82),

  /**
   * The F20 KEY.
   */
  VK_F20(0x83),

  /**
   * The F21 KEY.
   */
  VK_F21(0x84),

  /**
   * The F22 KEY.
   */
  VK_F22(0x85),

  /**
   * The F23 KEY.
   */
  VK_F23(0x86),

  /**
   * The F24 KEY.
   */
  VK_F24(0x87),

  /**
   * The NUM LOCK KEY.
   */
  VK_NUMLOCK(0x90),

  /**
   * The SCROLL LOCK KEY.
   */
  VK_SCROLL(0x91),

  /**
   * The left SHIFT KEY.
   */
  VK_LSHIFT(0xA0),

  /**
   * The right SHIFT KEY.
   */
  VK_RSHIFT(0xA1),

  /**
   * The left CTRL KEY.
   */
  VK_LCONTROL(0xA2),

  /**
   * The right CTRL KEY.
   */
  VK_RCONTROL(0xA3),

  /**
   * The left ALT KEY.
   */
  VK_LMENU(0xA4),

  /**
   * The right ALT KEY.
   */
  VK_RMENU(0xA5);

  private int code;

  private VirtualKey(int code)
  {
    this.code = code;
  }

  /**
   * This value is passed as the key argument to the native keyboard prohibition.
   */
  public final int getCode()
  {
    return code;
  }
}
