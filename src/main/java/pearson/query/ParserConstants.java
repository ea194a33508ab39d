package pearson.query;

/**
 * Token kinds and their images for {@link RuleParser}. The keywords are the names of the response
 * operator and response action types that the rules are written with; the special tokens are the
 * whitespace qualifiers written before a comparison keyword, e.g. {@code NORMALIZE:EQUAL}.
 */
public interface ParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int LPAREN = 6;
  /** RegularExpression Id. */
  int RPAREN = 7;
  /** RegularExpression Id. */
  int NORMALIZE = 8;
  /** RegularExpression Id. */
  int REMOVE_ALL = 9;
  /** RegularExpression Id. */
  int REMOVE_LEADING_AND_TRAILING = 10;
  /** RegularExpression Id. */
  int PRESERVE = 11;
  /** RegularExpression Id. */
  int OR = 12;
  /** RegularExpression Id. */
  int AND = 13;
  /** RegularExpression Id. */
  int NOT = 14;
  /** RegularExpression Id. */
  int TRUE = 15;
  /** RegularExpression Id. */
  int EQUAL = 16;
  /** RegularExpression Id. */
  int EXTERNAL = 17;
  /** RegularExpression Id. */
  int GT = 18;
  /** RegularExpression Id. */
  int GTE = 19;
  /** RegularExpression Id. */
  int LT = 20;
  /** RegularExpression Id. */
  int LTE = 21;
  /** RegularExpression Id. */
  int ADD = 22;
  /** RegularExpression Id. */
  int SET = 23;
  /** RegularExpression Id. */
  int SET_VISIBLE = 24;
  /** RegularExpression Id. */
  int SCORE_EXTERNAL = 25;
  /** RegularExpression Id. */
  int DIVIDE = 26;
  /** RegularExpression Id. */
  int SUBTRACT = 27;
  /** RegularExpression Id. */
  int MULTIPLY = 28;
  /** RegularExpression Id. */
  int IDENTIFIER = 29;
  /** RegularExpression Id. */
  int CHAR = 30;
  /** RegularExpression Id. */
  int STRING_LITERAL = 31;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"(\"",
    "\")\"",
    "\"NORMALIZE:\"",
    "\"REMOVE_ALL:\"",
    "\"REMOVE_LEADING_AND_TRAILING:\"",
    "\"PRESERVE:\"",
    "\"OR\"",
    "\"AND\"",
    "\"NOT\"",
    "\"TRUE\"",
    "\"EQUAL\"",
    "\"EXTERNAL\"",
    "\"GT\"",
    "\"GTE\"",
    "\"LT\"",
    "\"LTE\"",
    "\"ADD\"",
    "\"SET\"",
    "\"SET_VISIBLE\"",
    "\"SCORE_EXTERNAL\"",
    "\"DIVIDE\"",
    "\"SUBTRACT\"",
    "\"MULTIPLY\"",
    "<IDENTIFIER>",
    "<CHAR>",
    "<STRING_LITERAL>",
  };

}
