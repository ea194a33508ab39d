/*
 * Turns rules read as tokens into English sentences: each rule is a condition followed by one or
 * more actions, every part bracketed by a kind 6 token and a kind 7 token, and it becomes text
 * such as "If the response is greater than 3, then set a to b." The public rule methods descend
 * recursively, consuming tokens through consumeToken and returning strings that their callers
 * join. Before choosing a branch they call a scan method, which runs a match method over at most
 * two upcoming tokens without consuming them. All of these share one cursor, token, whose next
 * links cache tokens already read, so lookahead and consumption read each input token only once.
 * Each lookahead is recorded by saveScanState so that generateParseException can replay the live
 * ones and list the token sequences that would have been accepted.
 */
package pearson.query;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RuleParser implements ParserConstants {
  /**
   * The sentence produced by the most recent rule parsed through Start or Start_Command_Line.
   */
  String response;
  /**
   * Asked for a token only when the next link of the current position is still empty.
   */
  public QueryTokenManager token_source;
  CharStream charStream;
  /**
   * The last token consumed; a new Token starts each parse, and the first input token is fetched
   * into its next link.
   */
  public Token token;
  public Token jj_nt;
  private int jj_ntk;
  /**
   * Position reached so far by the running lookahead; match methods save and restore it to try
   * alternatives from the same spot.
   */
  private Token jj_scanpos;
  /**
   * Furthest token reached by the running lookahead; stepping onto a token beyond it is what
   * spends budget in jjScanToken.
   */
  private Token jj_lastpos;
  /**
   * Remaining lookahead budget in tokens, set from the scan argument and counted down only for
   * tokens not yet visited in this lookahead.
   */
  private int jj_la;
  /**
   * Generation counter, raised on every successful consumeToken and getNextToken; saved lookaheads
   * compare their own gen against it to tell whether they still belong to the current position.
   */
  private int jj_gen;

  /**
   * Reads rules from standard input and prints one sentence per rule to standard output until the
   * input no longer starts another rule.
   */
  public static void main(String[] args) throws ParseException {
    RuleParser parser = new RuleParser(System.in);
    parser.Start_Command_Line(System.out);
  }

  /**
   * Repeats Start's work for as many rules as follow one another, printing each sentence to the
   * given stream. The loop ends without error when the next two tokens are not a kind 6 token
   * followed by the kind 6 token that opens a condition; a rule that starts that way but is
   * malformed throws ParseException.
   */
  final public void Start_Command_Line(PrintStream err) throws ParseException {
    while (true) {
      // scanStep looks at exactly two tokens, so input beginning kind 6, kind 6 is accepted here
      // even if later tokens are wrong; such errors surface in the consumeToken calls that follow.
      if (scanStep(2)) ;
      else {
        break;
      }
      consumeToken(6);
      response = ResponseCondition();
      consumeToken(7);
      // Sentences go to the stream passed in; main passes standard output.
      err.println(response);
    }
  }

  /**
   * Parses exactly one rule, stores its sentence in response and returns it. Tokens after the
   * closing kind 7 token are left unread; nothing here checks for end of input.
   */
  final public String Start() throws ParseException {
    consumeToken(6);
    response = ResponseCondition();
    consumeToken(7);
    {if ("" != null) return response;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Builds "If the response <condition>, then <actions>." Actions are parsed one at a time and
   * joined as an English list: one action stands alone, two are joined with " and ", three or more
   * use commas with ", and " before the last. For example condition "equals 5" with actions "set a
   * to b", "add 1 to c" and "divide d by 2" gives "If the response equals 5, then set a to b, add
   * 1 to c, and divide d by 2."
   */
  final public String ResponseCondition() throws ParseException {
    String cond = "", action = "";
    ArrayList<String> actions = new ArrayList<String>(1);
    StringBuilder condVerb = new StringBuilder();
    StringBuilder nextActions = new StringBuilder();      
    cond = Condition();
    condVerb.append("If the response ").append(cond).append(", then ");


    while (true) {
      action = Action();
      actions.add(action);
      // Another action follows only when the next two tokens are kind 6 and an action keyword of
      // kind 22 through 28; any other token ends the list and is left for the caller's closing
      // consumeToken(7).
      if (scanAdvance(2)) ;
      else {
        break;
      } 
    }
    // actions holds at least one entry here, because Action runs once before the loop tests for
    // more, so get(0) never fails.
    int actSize = actions.size();
    if (actSize == 1) {
      nextActions.append(actions.get(0));
    }
    else if (actSize == 2) {
      nextActions.append(actions.get(0))
        .append(" and ").append(actions.get(1));
    }
    else {
      nextActions.append(actions.get(0));
      // With four actions a, b, c and d: a is appended first, then ", b", ", c" and finally ", and
      // d", giving "a, b, c, and d".
      for (int i = 1; i < actSize; i++) {
        if (i == actSize - 1) {
          nextActions.append(", and ").append(actions.get(i));
        }
        else {
          nextActions.append(", ").append(actions.get(i));
        }
      }
    }
    {if ("" != null) return condVerb.append(nextActions).append(".").toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Chooses between a comparison and a logical operator by peeking at the two tokens after the
   * current one: kind 6 followed by an operator of kind 16 through 21 selects Comparison, kind 6
   * followed by kind 12, 13 or 14 selects Logical.
   */
  final public String Condition() throws ParseException {
    String ret = "";
    if (scanComparisonCondition(2)) {
      ret = Comparison();
    }
    else if (scanNotFor(2)) {
      ret = Logical();
    }
    else {
      // No alternative matched. consumeToken(-1) throws the detailed exception from
      // generateParseException for any token whose kind is not -1; since the expected kind is then
      // -1, no single kind is listed and the expected sequences come only from replaying saved
      // lookaheads.
      consumeToken(-1);
      throw new ParseException();
    }
    {if ("" != null) return ret;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Consumes the opening kind 6 token, picks the operator from the next two tokens (operator kind,
   * then kind 29), delegates to the matching method and then requires a closing kind 7 token. Each
   * operator kind is distinct, so at most one test can succeed and their order does not change the
   * result.
   */
  final public String Comparison() throws ParseException {
    String ret = "";
    consumeToken(6);
    if (scanEquals(2)) {
      ret = Equals();
    }
    else if (scanGreaterThan(2)) {
      ret = GT();
    }
    else if (scanGreaterThanOrEqual(2)) {
      ret = GTE();
    }
    else if (scanLessThan(2)) {
      ret = LT();
    }
    else if (scanLessThanOrEqual(2)) {
      ret = LTE();
    }
    else if (scanExternal(2)) {
      ret = External();
    }
    else {
      consumeToken(-1);
      throw new ParseException();
    }
    consumeToken(7);
    {if ("" != null) return ret;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads operator kind 16, a kind 29 token whose text is not used, and a kind 31 token whose text
   * becomes the compared value. A whitespace modifier given as a special token in front of the
   * operator adds a phrase between "equals" and the value: special token "NORMALIZE:" with value
   * abc gives "equals (normalizing whitespace) abc". A special token with any other text adds
   * nothing.
   */
  final public String Equals() throws ParseException {
    StringBuilder ret = new StringBuilder();      
    
    Token toks = null;
    Token toks2 = null;
    String withS = null;
    String s = null;
    ret.append("equals ");
    toks = consumeToken(16);
    consumeToken(29);
    toks2 = consumeToken(31);
    s = toks2.image;
    // process special token in front
    Token specialToks = toks.specialToken;      
    // Only the special token linked directly to the operator is checked; when it is null the plain
    // form, such as "equals abc", is returned.
    if (specialToks != null) {
      withS = specialToks.image;
      if ("NORMALIZE:".equals(withS)) {
        ret.append("(normalizing whitespace) ");
      }  
      else if ("REMOVE_ALL:".equals(withS)) {
        ret.append("(removing all whitespace) ");
      }  
      else if ("REMOVE_LEADING_AND_TRAILING:".equals(withS)) {
        ret.append("(removing leading and trailing whitespace) ");
      }  
    }
    
    {if ("" != null) return ret.append(s).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Same shape as Equals but for operator kind 17; it renders the same "equals" wording and
   * modifiers, so the sentence does not show which of the two kinds was read.
   */
  final public String External() throws ParseException {
    StringBuilder ret = new StringBuilder();
    Token toks = null;
    Token toks2 = null;
    String withS = null;      
    String s = null;
    ret.append("equals ");
    toks = consumeToken(17);
    consumeToken(29);
    toks2 = consumeToken(31);
    s = toks2.image;
    Token specialToks = toks.specialToken;
    if (specialToks != null) {
      withS = specialToks.image;
      if ("NORMALIZE:".equals(withS)) {
        ret.append("(normalizing whitespace) ");
      }  
      else if ("REMOVE_ALL:".equals(withS)) {
        ret.append("(removing all whitespace) ");
      }  
      else if ("REMOVE_LEADING_AND_TRAILING:".equals(withS)) {
        ret.append("(removing leading and trailing whitespace) ");
      }  
    }
    {if ("" != null) return ret.append(s).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Operator kind 18, then kind 29 whose text is dropped, then kind 31 whose text is the bound:
   * value 3 gives "is greater than 3". GTE, LT and LTE differ only in operator kind 19, 20 and 21
   * and their wording.
   */
  final public String GT() throws ParseException {
    StringBuilder ret = new StringBuilder();      
    Token g = null;
    Token x = null;
    String s = null;
    g = consumeToken(18);
    consumeToken(29);
    x = consumeToken(31);
    s = x.image;
    {if ("" != null) return ret.append("is greater than ").append(s).toString();}
    throw new Error("Missing return statement in function");
  }

  final public String GTE() throws ParseException {
    StringBuilder ret = new StringBuilder();
    Token g = null;
    Token x = null;
    String s = null;      
    g = consumeToken(19);
    consumeToken(29);
    x = consumeToken(31);
    s = x.image;
    {if ("" != null) return ret.append("is greater than or equal to ").append(s).toString();}
    throw new Error("Missing return statement in function");
  }

  final public String LT() throws ParseException {
    StringBuilder ret = new StringBuilder();
    Token g = null;
    Token x = null;
    String s = null;      
    g = consumeToken(20);
    consumeToken(29);
    x = consumeToken(31);
    s = x.image;
    {if ("" != null) return ret.append("is less than ").append(s).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Its output, such as "is less than or equal to 4", is rewritten by NOT's "less" rule to "is not
   * less than or equal to 4".
   */
  final public String LTE() throws ParseException {
    StringBuilder ret = new StringBuilder();
    Token g = null;
    Token x = null;
    String s = null;      
    g = consumeToken(21);
    consumeToken(29);
    x = consumeToken(31);
    s = x.image;
    {if ("" != null) return ret.append("is less than or equal to ").append(s).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Like Comparison it is bracketed by kind 6 and kind 7, but the token after the opener selects
   * NOT (kind 14), AND (kind 13) or OR (kind 12). Logical and Comparison are reached again through
   * AND, OR and NOT, so conditions nest to any depth with one bracket pair per level.
   */
  final public String Logical() throws ParseException {
    String ret = "";
    consumeToken(6);
    if (scanNot(2)) {
      ret = NOT();
    }
    else if (scanAnd(2)) {
      ret = AND();
    }
    else if (scanOr(2)) {
      ret = OR();
    }
    else {
      consumeToken(-1);
      throw new ParseException();
    }
    consumeToken(7);
    {if ("" != null) return ret;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Joins one or more operands with " and ". Each operand is chosen by two-token lookahead: kind 6
   * followed by 12, 13 or 14 parses a nested Logical, kind 6 followed by a comparison operator
   * parses a Comparison. Operands "equals 5" and "is less than 9" give "equals 5 and is less than
   * 9"; a single operand is returned unchanged.
   */
  final public String AND() throws ParseException {
    String ret = "";      
    StringBuilder retVal = new StringBuilder();
    consumeToken(13);
    if (scanAndFirstLogical(2)) {
      ret = Logical();
    }
    else if (scanAndFirstComparison(2)) {
      ret = Comparison();
    }
    else {
      consumeToken(-1);
      throw new ParseException();
    }
    label_1:
    while (true) {
      // The loop continues while the next tokens open another operand; anything else, normally the
      // closing kind 7 token that Logical expects, ends it.
      if (scanAndLoop(2)) ;
      else {
        break label_1;
      }
      // The previous operand and its separator are appended only once another operand is known to
      // follow, so no trailing " and " is left behind.
      retVal.append(ret).append(" and ");
      if (scanAndLogical(2)) {
        ret = Logical();
      }
      else if (scanAndComparison(2)) {
        ret = Comparison();
      }
      else {
        consumeToken(-1);
        throw new ParseException();
      }
    }
    {if ("" != null) return retVal.append(ret).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Same structure as AND with opening kind 12 and separator " or ": operands "equals 1" and
   * "equals 2" give "equals 1 or equals 2".
   */
  final public String OR() throws ParseException {
    String ret = "";      
    StringBuilder retVal = new StringBuilder();
    consumeToken(12);
    if (scanOrFirstLogical(2)) {
      ret = Logical();
    }
    else if (scanOrFirstComparison(2)) {
      ret = Comparison();
    }
    else {
      consumeToken(-1);
      throw new ParseException();
    }
    label_2:
    while (true) {
      if (scanOrLoop(2)) ;
      else {
        break label_2;
      }
      retVal.append(ret).append(" or ");
      if (scanOrLogical(2)) {
        ret = Logical();
      }
      else if (scanOrComparison(2)) {
        ret = Comparison();
      }
      else {
        consumeToken(-1);
        throw new ParseException();
      }
    }
    {if ("" != null) return retVal.append(ret).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Negates one operand by rewriting its rendered text, including the text of any operands nested
   * inside it: "equals 5" becomes "does not equal 5", "is greater than 3" becomes "is not greater
   * than 3", and "is less than 9" becomes "is not less than 9".
   */
  final public String NOT() throws ParseException {
    String ret = "";
    consumeToken(14);
    if (scanNotLogical(2)) {
      ret = Logical();
    }
    else if (scanNotComparison(2)) {
      ret = Comparison();
    }
    else {
      consumeToken(-1);
      throw new ParseException();
    }
    // replaceAll takes a regular expression, but these patterns contain only letters, so they
    // match literally.
    ret = ret.replaceAll("equals", "does not equal");
    ret = ret.replaceAll("greater", "not greater");
    ret = ret.replaceAll("less", "not less");
    {if ("" != null) return ret;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Consumes kind 6, chooses the action from its keyword kind and the kind 29 token after it, and
   * requires a closing kind 7. The keyword kinds are 23 set, 25 external score, 22 add, 27
   * subtract, 28 multiply, 26 divide and 24 set visible.
   */
  final public String Action() throws ParseException {
    String ret = "";
    consumeToken(6);
    if (scanSetAction(2)) {
      ret = SetAction();
    }
    else if (scanScoreExternalAction(2)) {
      ret = ScoreExternalAction();
    }
    else if (scanAddAction(2)) {
      ret = AddAction();
    }
    else if (scanSubtractAction(2)) {
      ret = SubtractAction();
    }
    else if (scanMultiplyAction(2)) {
      ret = MultiplyAction();
    }
    else if (scanDivideAction(2)) {
      ret = DivideAction();
    }
    else if (scanSetVisibleAction(2)) {
      ret = SetVisibleAction();
    }
    else {
      consumeToken(-1);
      throw new ParseException();
    }
    consumeToken(7);
    {if ("" != null) return ret;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 23 then two kind 29 tokens, target first: x and 10 give "set x to 10".
   */
  final public String SetAction() throws ParseException {
    String v = "", v2 = "";
    Token t = null;
    consumeToken(23);
    t = consumeToken(29);
    v = t.image;
    t = consumeToken(29);
    v2 = t.image;
    {if ("" != null) return new StringBuilder("set ")
      .append(v).append(" to ").append(v2).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 24 then two kind 29 tokens: x and true give "set visible x to true".
   */
  final public String SetVisibleAction() throws ParseException {
    String v = "", v2 = "";
    Token t = null;
    consumeToken(24);
    t = consumeToken(29);
    v = t.image;
    t = consumeToken(29);
    v2 = t.image;
    {if ("" != null) return new StringBuilder("set visible ").append(v)
      .append(" to ").append(v2).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 25 then one kind 29 token naming the target: x gives "set x to external scored value".
   */
  final public String ScoreExternalAction() throws ParseException {
    String v = "";
    Token t = null;      
    consumeToken(25);
    t = consumeToken(29);
    v = t.image;
    {if ("" != null) return new StringBuilder("set ").append(v)
      .append(" to external scored value").toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 22 then two kind 29 tokens, but the sentence puts the second first: x and 5 give "add 5
   * to x".
   */
  final public String AddAction() throws ParseException {
    String v = "", v2 = "";
    Token t = null;
    consumeToken(22);
    t = consumeToken(29);
    v = t.image;
    t = consumeToken(29);
    v2 = t.image;
    {if ("" != null) return new StringBuilder("add ")
      .append(v2).append(" to ").append(v).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 27, with the same reversed order as AddAction: x and 5 give "subtract 5 from x".
   */
  final public String SubtractAction() throws ParseException {
    String v = "", v2 = "";
    Token t = null;
    consumeToken(27);
    t = consumeToken(29);
    v = t.image;
    t = consumeToken(29);
    v2 = t.image;
    {if ("" != null) return new StringBuilder("subtract ")
      .append(v2).append(" from ").append(v).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 28, tokens in written order: x and 2 give "multiply x by 2".
   */
  final public String MultiplyAction() throws ParseException {
    String v = "", v2 = "";
    Token t = null;
    consumeToken(28);
    t = consumeToken(29);
    v = t.image;
    t = consumeToken(29);
    v2 = t.image;
    {if ("" != null) return new StringBuilder("multiply ")
      .append(v).append(" by ").append(v2).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 26, tokens in written order: x and 2 give "divide x by 2".
   */
  final public String DivideAction() throws ParseException {
    String v = "", v2 = "";
    Token t = null;
    consumeToken(26);
    t = consumeToken(29);
    v = t.image;
    t = consumeToken(29);
    v2 = t.image;
    {if ("" != null) return new StringBuilder("divide ")
      .append(v).append(" by ").append(v2).toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Two-token lookahead for Start_Command_Line. Scanning starts just after the current token with
   * a budget of xla tokens. The match method returns false when every token it examined matched,
   * and throws LookaheadSuccess once the budget runs out with all tokens matching; both count as a
   * match. The finally block records the attempt in slot 0 however it ended, so an error report
   * can replay it.
   */
  final private boolean scanStep(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchStep(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(0, xla); }
  }

  /**
   * Slot 1, used by ResponseCondition to see whether another action follows.
   */
  final private boolean scanAdvance(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAdvance(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(1, xla); }
  }

  /**
   * Slot 2: kind 6 followed by a comparison operator.
   */
  final private boolean scanComparisonCondition(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchComparisonCondition(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(2, xla); }
  }

  /**
   * Slot 3: kind 6 followed by kind 12, 13 or 14, the start of a Logical.
   */
  final private boolean scanNotFor(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchNotFor(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(3, xla); }
  }

  /**
   * Slots 4 to 9 check an operator kind followed by kind 29, in the order Comparison tests them.
   */
  final private boolean scanEquals(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchEquals(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(4, xla); }
  }

  final private boolean scanGreaterThan(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchGreaterThan(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(5, xla); }
  }

  final private boolean scanGreaterThanOrEqual(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchGreaterThanOrEqual(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(6, xla); }
  }

  final private boolean scanLessThan(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchLessThan(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(7, xla); }
  }

  final private boolean scanLessThanOrEqual(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchLessThanOrEqual(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(8, xla); }
  }

  final private boolean scanExternal(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchExternal(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(9, xla); }
  }

  /**
   * Slots 10 to 12 check a logical keyword and then the kind 6 opening its first operand.
   */
  final private boolean scanNot(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchNot(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(10, xla); }
  }

  final private boolean scanAnd(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAnd(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(11, xla); }
  }

  final private boolean scanOr(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchOr(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(12, xla); }
  }

  /**
   * Slots 13 to 24 reduce to "kind 6 then a logical keyword" or "kind 6 then a comparison
   * operator"; separate slots keep their error-report records apart.
   */
  final private boolean scanAndFirstLogical(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAndFirstLogical(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(13, xla); }
  }

  final private boolean scanAndFirstComparison(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAndFirstComparison(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(14, xla); }
  }

  final private boolean scanAndLoop(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAndLoop(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(15, xla); }
  }

  final private boolean scanAndLogical(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAndLogical(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(16, xla); }
  }

  final private boolean scanAndComparison(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAndComparison(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(17, xla); }
  }

  final private boolean scanOrFirstLogical(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchOrFirstLogical(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(18, xla); }
  }

  final private boolean scanOrFirstComparison(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchOrFirstComparison(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(19, xla); }
  }

  final private boolean scanOrLoop(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchOrLoop(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(20, xla); }
  }

  final private boolean scanOrLogical(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchOrLogical(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(21, xla); }
  }

  final private boolean scanOrComparison(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchOrComparison(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(22, xla); }
  }

  final private boolean scanNotLogical(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchNotLogical(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(23, xla); }
  }

  final private boolean scanNotComparison(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchNotComparison(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(24, xla); }
  }

  /**
   * Slots 25 to 31 check an action keyword kind followed by kind 29.
   */
  final private boolean scanSetAction(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchSetAction(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(25, xla); }
  }

  final private boolean scanScoreExternalAction(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchScoreExternalAction(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(26, xla); }
  }

  final private boolean scanAddAction(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchAddAction(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(27, xla); }
  }

  final private boolean scanSubtractAction(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchSubtractAction(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(28, xla); }
  }

  final private boolean scanMultiplyAction(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchMultiplyAction(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(29, xla); }
  }

  final private boolean scanDivideAction(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchDivideAction(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(30, xla); }
  }

  final private boolean scanSetVisibleAction(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !matchSetVisibleAction(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { saveScanState(31, xla); }
  }

  // The match methods return true when the lookahead fails to match.

  final private boolean matchAddAction() {
    if (jjScanToken(22)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchScoreExternalAction() {
    if (jjScanToken(25)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchSetAction() {
    if (jjScanToken(23)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  /**
   * Kind 6, then each action pattern tried from the saved position xsp; the whole check fails only
   * if all seven fail. Restoring jj_scanpos before each retry lets the next alternative re-read
   * the same token without spending budget again, since jjScanToken charges only for tokens past
   * jj_lastpos.
   */
  final private boolean matchAdvance() {
    if (jjScanToken(6)) return true;
    Token xsp = jj_scanpos;
    if (matchSetAction()) {
      jj_scanpos = xsp;
      if (matchScoreExternalAction()) {
        jj_scanpos = xsp;
        if (matchAddAction()) {
          jj_scanpos = xsp;
          if (matchSubtractAction()) {
            jj_scanpos = xsp;
            if (matchMultiplyAction()) {
              jj_scanpos = xsp;
              if (matchDivideAction()) {
                jj_scanpos = xsp;
                if (matchSetVisibleAction()) return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  final private boolean matchNotComparison() {
    if (matchAnyComparison()) return true;
    return false;
  }

  final private boolean matchNotLogical() {
    if (matchAnyLogical()) return true;
    return false;
  }

  final private boolean matchOrComparison() {
    if (matchAnyComparison()) return true;
    return false;
  }

  final private boolean matchOrLogical() {
    if (matchAnyLogical()) return true;
    return false;
  }

  /**
   * An operand may be a Logical or a Comparison; both begin with kind 6, so the choice rests on
   * the second token.
   */
  final private boolean matchOrLoop() {
    Token xsp = jj_scanpos;
    if (matchOrLogical()) {
      jj_scanpos = xsp;
      if (matchOrComparison()) return true;
    }
    return false;
  }

  final private boolean matchOrFirstComparison() {
    if (matchAnyComparison()) return true;
    return false;
  }

  final private boolean matchOrFirstLogical() {
    if (matchAnyLogical()) return true;
    return false;
  }

  final private boolean matchExternal() {
    if (jjScanToken(17)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchLessThanOrEqual() {
    if (jjScanToken(21)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  /**
   * Kind 6 for the rule, then the condition's own kind 6; with a budget of two, the
   * LookaheadSuccess thrown on that second token ends the scan, so the operator after it is never
   * examined.
   */
  final private boolean matchStep() {
    if (jjScanToken(6)) return true;
    Token xsp = jj_scanpos;
    if (matchComparisonCondition()) {
      jj_scanpos = xsp;
      if (matchNotFor()) return true;
    }
    return false;
  }

  final private boolean matchLessThan() {
    if (jjScanToken(20)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchNotFor() {
    if (matchAnyLogical()) return true;
    return false;
  }

  final private boolean matchGreaterThanOrEqual() {
    if (jjScanToken(19)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchGreaterThan() {
    if (jjScanToken(18)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchEquals() {
    if (jjScanToken(16)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  /**
   * Trace with budget 2 on tokens 6 then 18: the 6 spends the first unit and becomes jj_lastpos;
   * matchEquals steps onto the 18, spends the second unit and fails on kind; jj_scanpos goes back
   * to the 6; matchGreaterThan steps onto the 18 again at no cost, matches, and because the budget
   * is 0 at jj_lastpos jjScanToken throws LookaheadSuccess.
   */
  final private boolean matchAnyComparison() {
    if (jjScanToken(6)) return true;
    Token xsp = jj_scanpos;
    if (matchEquals()) {
      jj_scanpos = xsp;
      if (matchGreaterThan()) {
        jj_scanpos = xsp;
        if (matchGreaterThanOrEqual()) {
          jj_scanpos = xsp;
          if (matchLessThan()) {
            jj_scanpos = xsp;
            if (matchLessThanOrEqual()) {
              jj_scanpos = xsp;
              if (matchExternal()) return true;
            }
          }
        }
      }
    }
    return false;
  }

  final private boolean matchAndComparison() {
    if (matchAnyComparison()) return true;
    return false;
  }

  final private boolean matchAndLogical() {
    if (matchAnyLogical()) return true;
    return false;
  }

  final private boolean matchAndLoop() {
    Token xsp = jj_scanpos;
    if (matchAndLogical()) {
      jj_scanpos = xsp;
      if (matchAndComparison()) return true;
    }
    return false;
  }

  final private boolean matchAndFirstComparison() {
    if (matchAnyComparison()) return true;
    return false;
  }

  final private boolean matchAndFirstLogical() {
    if (matchAnyLogical()) return true;
    return false;
  }

  final private boolean matchComparisonCondition() {
    if (matchAnyComparison()) return true;
    return false;
  }

  final private boolean matchOr() {
    if (jjScanToken(12)) return true;
    Token xsp = jj_scanpos;
    if (matchOrFirstLogical()) {
      jj_scanpos = xsp;
      if (matchOrFirstComparison()) return true;
    }
    return false;
  }

  final private boolean matchAnd() {
    if (jjScanToken(13)) return true;
    Token xsp = jj_scanpos;
    if (matchAndFirstLogical()) {
      jj_scanpos = xsp;
      if (matchAndFirstComparison()) return true;
    }
    return false;
  }

  final private boolean matchNot() {
    if (jjScanToken(14)) return true;
    Token xsp = jj_scanpos;
    if (matchNotLogical()) {
      jj_scanpos = xsp;
      if (matchNotComparison()) return true;
    }
    return false;
  }

  final private boolean matchSetVisibleAction() {
    if (jjScanToken(24)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  /**
   * This method and matchNot, matchAnd and matchOr reach each other through their operand checks,
   * but the budget bounds the depth: LookaheadSuccess is thrown as soon as the last budgeted token
   * matches.
   */
  final private boolean matchAnyLogical() {
    if (jjScanToken(6)) return true;
    Token xsp = jj_scanpos;
    if (matchNot()) {
      jj_scanpos = xsp;
      if (matchAnd()) {
        jj_scanpos = xsp;
        if (matchOr()) return true;
      }
    }
    return false;
  }

  final private boolean matchDivideAction() {
    if (jjScanToken(26)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchMultiplyAction() {
    if (jjScanToken(28)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private boolean matchSubtractAction() {
    if (jjScanToken(27)) return true;
    if (jjScanToken(29)) return true;
    return false;
  }

  final private int[] jj_la1 = new int[0];
  static private int[] jj_la1_0 = new int[0];
  /**
   * One chain of saved lookaheads per scan method, indexed by the slot number each passes to
   * saveScanState; the switch in generateParseException uses the same numbering.
   */
  final private JJCalls[] jj_2_rtns = new JJCalls[32];
  /**
   * True only while generateParseException replays lookaheads; it makes jjScanToken report every
   * token it scans.
   */
  private boolean jj_rescan = false;
  /**
   * Counts successful consumes since expired lookahead records were last pruned.
   */
  private int jj_gc = 0;
  
  public RuleParser(InputStream stream) {
       this(stream, null);
  }
  /**
   * An unknown encoding name surfaces as a RuntimeException wrapping the
   * UnsupportedEncodingException; the one-argument constructor passes a null encoding on to
   * CharStream.
   */
  public RuleParser(InputStream stream, String encoding) {
    try { charStream = new CharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException uee) { throw new RuntimeException(uee); }
    token_source = new QueryTokenManager(charStream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Each slot gets a head record, so saveScanState can walk a chain without checking the first
    // element for null.
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public void ReInit(InputStream stream) {
       ReInit(stream, null);
  }
  /**
   * Points the existing CharStream and token manager at a new stream; starting again from a new
   * Token drops the cached token chain of the previous input.
   */
  public void ReInit(InputStream stream, String encoding) {
    try { charStream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException uee) { throw new RuntimeException(uee); }
    token_source.ReInit(charStream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 0; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public RuleParser(Reader stream) {
    charStream = new CharStream(stream, 1, 1);
    token_source = new QueryTokenManager(charStream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Builds the character stream and token manager when missing, as after construction from a
   * QueryTokenManager, and otherwise reuses them.
   */
  public void ReInit(Reader stream) {
    if (charStream == null) {
      charStream = new CharStream(stream, 1, 1);
    } else {
      charStream.ReInit(stream, 1, 1);
    }
    if (token_source == null) {
      token_source = new QueryTokenManager(charStream);
    }

    token_source.ReInit(charStream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Reads from an existing token manager; charStream stays null here, and ReInit(Reader) creates
   * one if needed.
   */
  public RuleParser(QueryTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public void ReInit(QueryTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Advances to the next token, reusing one already fetched by lookahead if present, and returns
   * it when its kind matches. On a mismatch the cursor goes back to the previous token and the
   * expected kind is kept in jj_kind before the exception is built, so the report is anchored at
   * the last accepted token.
   */
  final private Token consumeToken(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      // On every 100th successful consume, lookahead records from earlier generations drop their
      // token reference, so they stop holding tokens the parser has moved past.
      if (++jj_gc > 100) {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++) {
          JJCalls c = jj_2_rtns[i];
          while (c != null) {
            if (c.gen < jj_gen) c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * One preallocated instance is thrown for every successful lookahead.
   */
  final private LookaheadSuccess jj_ls = new LookaheadSuccess();

  /**
   * Steps the lookahead cursor one token and returns true on a kind mismatch.
   */
  final private boolean jjScanToken(int kind) {
    // Only a step beyond jj_lastpos costs budget; such a step also fetches a token into the shared
    // chain when none is cached, so a later consumeToken reads it from next instead of from the
    // token manager.
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    // During error replay the distance from the current token to the scanned one is passed as the
    // position; the token right after the cursor is position 1.
    if (jj_rescan) {
      int i = 0; Token tok = token;
      while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
      if (tok != null) jj_add_error_token(kind, i);
    }
    if (jj_scanpos.kind != kind) return true;
    // The budget is used up and the last token matched, so the whole lookahead counts as a match;
    // throwing unwinds all nested match calls at once.
    if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
    return false;
  }

  /**
   * Moves to the next token without checking its kind and raises the generation like a successful
   * consume, but never prunes saved lookaheads.
   */
  final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Peeks ahead without moving the cursor: index 0 is the current token, 1 the next, and so on,
   * fetching and caching tokens as needed.
   */
  final public Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Expected token sequences collected for the next ParseException.
   */
  private List<int[]> jj_expentries = new ArrayList<int[]>();
  private int[] jj_expentry;
  private int jj_kind = -1;
  /**
   * Kinds of the sequence being collected, one per position from the current token; positions of
   * 100 or more are ignored.
   */
  private int[] jj_lasttokens = new int[100];
  /**
   * Length of that sequence.
   */
  private int jj_endpos;

  /**
   * Adds one scanned token to the expected sequence built during error replay. A token at the next
   * position extends the sequence; a token at any other position first stores the sequence so far
   * as an entry, skipping exact duplicates, and then restarts at that position. Example: kind 6 at
   * position 1 and kind 16 at position 2 build [6, 16]; a later scan at position 1 stores [6, 16]
   * and begins anew with its own kind.
   */
  private void jj_add_error_token(int kind, int pos) {
    if (pos >= 100) return;
    if (pos == jj_endpos + 1) {
      jj_lasttokens[jj_endpos++] = kind;
    } else if (jj_endpos != 0) {
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      boolean exists = false;
      for (int[] oldentry : jj_expentries) {
        if (oldentry.length == jj_expentry.length) {
          boolean isMatched = true;
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) { isMatched = false; break;}
          }
          if (isMatched) {
            exists = true;
            break;
          }
        }
      }
      if (!exists) jj_expentries.add(jj_expentry);
      // With pos 0 the pending sequence is stored but no new one is started.
      if (pos != 0) {
        jj_lasttokens[(jj_endpos = pos) - 1] = kind;
      }
    }
  }

  /**
   * Builds the exception for the current position. The kind consumeToken expected, if any, becomes
   * a one-token entry; then every saved lookahead still live at this generation is replayed from
   * its start with jj_rescan on, so jjScanToken turns each scanned token into expected-sequence
   * data. The final jj_add_error_token(0, 0) stores the last pending sequence, and the entries go
   * to ParseException with the token images from ParserConstants.
   */
  public ParseException generateParseException() {
    jj_expentries.clear();
    boolean[] la1tokens = new boolean[32];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 0; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 32; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.add(jj_expentry);
      }
    }
    jj_endpos = 0;
    RuleParser parser = this;
    parser.jj_rescan = true;
    // A LookaheadSuccess ends the replay of that slot's whole chain, because the catch sits
    // outside the do loop.
    for (int i = 0; i < 32; i++) {try {
      JJCalls p = parser.jj_2_rtns[i];
      do {
        // Records whose gen is not above the current generation belong to earlier positions and
        // are skipped.
        if (p.gen > parser.jj_gen) {
          parser.jj_la = p.arg; parser.jj_lastpos = parser.jj_scanpos = p.first;
          switch (i) {
            case 0: parser.matchStep(); break;
            case 1: parser.matchAdvance(); break;
            case 2: parser.matchComparisonCondition(); break;
            case 3: parser.matchNotFor(); break;
            case 4: parser.matchEquals(); break;
            case 5: parser.matchGreaterThan(); break;
            case 6: parser.matchGreaterThanOrEqual(); break;
            case 7: parser.matchLessThan(); break;
            case 8: parser.matchLessThanOrEqual(); break;
            case 9: parser.matchExternal(); break;
            case 10: parser.matchNot(); break;
            case 11: parser.matchAnd(); break;
            case 12: parser.matchOr(); break;
            case 13: parser.matchAndFirstLogical(); break;
            case 14: parser.matchAndFirstComparison(); break;
            case 15: parser.matchAndLoop(); break;
            case 16: parser.matchAndLogical(); break;
            case 17: parser.matchAndComparison(); break;
            case 18: parser.matchOrFirstLogical(); break;
            case 19: parser.matchOrFirstComparison(); break;
            case 20: parser.matchOrLoop(); break;
            case 21: parser.matchOrLogical(); break;
            case 22: parser.matchOrComparison(); break;
            case 23: parser.matchNotLogical(); break;
            case 24: parser.matchNotComparison(); break;
            case 25: parser.matchSetAction(); break;
            case 26: parser.matchScoreExternalAction(); break;
            case 27: parser.matchAddAction(); break;
            case 28: parser.matchSubtractAction(); break;
            case 29: parser.matchMultiplyAction(); break;
            case 30: parser.matchDivideAction(); break;
            case 31: parser.matchSetVisibleAction(); break;
          }
        }
        p = p.next;
      } while (p != null);
      } catch(LookaheadSuccess ls) { }
    }
    parser.jj_rescan = false;
    jj_add_error_token(0, 0);
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = jj_expentries.get(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

  /**
   * Stores a lookahead's start and budget in its slot's chain, reusing the first record that has
   * expired and appending a new one when all are still live.
   */
  final private void saveScanState(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    // gen is the current generation plus the number of new tokens the lookahead read (xla minus
    // the budget left), so the record stays live until that many more tokens are consumed.
    // Example: jj_gen 10, xla 2 and a budget ending at 0 give gen 12, live while jj_gen is 10 or
    // 11.
    p.gen = jj_gen + xla - jj_la; 
    // The token just before the scanned ones, the same start position the scan methods use.
    p.first = token;
    p.arg = xla;
  }

  /** Thrown by jjScanToken when a lookahead has matched its whole budget. */
  static private final class LookaheadSuccess extends java.lang.Error { }

  /** A saved lookahead: where it started, its budget, and the generation it stays live for. */
  static final class JJCalls {
    /**
     * Compared with jj_parser's jj_gen: the record counts as live while this is greater.
     */
    int gen;
    /**
     * Cleared by consumeToken's periodic pruning once the record has expired; replay starts
     * scanning at its next token.
     */
    Token first;
    int arg;
    /**
     * Further records of the same slot, kept when several lookaheads of that slot are live at
     * once, as with nested AND or OR.
     */
    JJCalls next;
  }

}
