/*
 * Lists the response action kinds: setting values, arithmetic, ordered-list handling and external
 * scoring.
 */
package vue.exam.core.script.api;

public enum ResponseActionType {

  SET,
  SET_VISIBLE,
  SETMAX,
  ADD,
  SUBTRACT,
  MULTIPLY,
  DIVIDE,
  IWS,
  ORDERED_LIST,
  SCORE_EXTERNAL;
}
