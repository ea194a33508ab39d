package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Provides additional content validation for test items so that dependencies between the
 * item's responses, references and response rules can be checked and reported.
 */
public final class ItemResponseValidator extends BaseValidator
{    
   /**
    * Matches text that consists only of whitespace and non-breaking spaces.
    */
   private static final Pattern ws = Pattern.compile("(\u00A0|\\s)*");
   
   
   /**
    * Creates a new instance of the <code>ItemResponseValidator</code> class.
    */
   public ItemResponseValidator() 
   {
      // Delegate construction to the base class with the attributes handled by this validator.
      super(AttributeKey.ALLOW_COMMENTS, AttributeKey.ALLOW_PREV_IF_RESP_REQ, AttributeKey.APPLICATION_NAMES,
            AttributeKey.APPLICATIONS, AttributeKey.COMMENT_REVIEWABLE, AttributeKey.CORRECT_RESPONSE_AVAILABLE,
            AttributeKey.CORRECT_RESPONSE_MODE, AttributeKey.EXPOSURE_CONTROLLED, AttributeKey.IS_CORRECT_AVAILABLE,
            AttributeKey.ITEM_METADATA, AttributeKey.ITEM_REFERENCE_LAYOUT, AttributeKey.ITEM_REFERENCES,
            AttributeKey.ITEMFEEDBACKS, AttributeKey.ITEMS, AttributeKey.LOCK_AS_YOU_GO, AttributeKey.MASTER_GUID,
            AttributeKey.NO_RESPONSE_CONFIRMATION, AttributeKey.PAGE, AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE,
            AttributeKey.RESPONSE_CONFIRMATION, AttributeKey.RESPONSE_MATERIAL_SELECTABLE,
            AttributeKey.RESPONSE_REQUIRED, AttributeKey.RESPONSE_RULE_SET, AttributeKey.REVIEWABLE,
            AttributeKey.REVISION_GUID, AttributeKey.RUBRICS, AttributeKey.RUBRIC_HEIGHT, AttributeKey.RUBRIC_WIDTH,
            AttributeKey.SCORED, AttributeKey.SOLUTION_AVAILABLE, AttributeKey.SYMBOL_PICKER_ENABLED,
            AttributeKey.TEXT_FIND_ENABLED, AttributeKey.TEXT_HIGHLIGHTING_ENABLED,
            AttributeKey.TEXT_STRIKETHROUGH_ENABLED, AttributeKey.TITLE, AttributeKey.VIEW_EXHIBITS_COMPLETELY,
            AttributeKey.VIEW_ITEM_COMPLETELY);
   }


   /**
    * Validates the content of a test item.
    * 
    * @param node
    *    the <code>ContentNode</code> to inspect and validate.
    * @param dict
    *    the dictionary passed on to the validators of the item's responses.
    * 
    * @return
    *    a non-null array that may be populated with <code>ValidationResult</code> instances.
    */
   @Override
   public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dict)
   {
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("dictionary", dict);
      
      // Initializes a list to contain zero or more faults that may be detected by this method.
      final List<ValidationResult> faults = new ArrayList<ValidationResult>(getPermittedKeys().size());      
      
      // Verify that item references and the item reference layout are consistent.
      validateRefLayout(node, faults);
      // A split composite layout with no references gets a fault here, and validateRefLayout
      // reports the converse case, so neither check needs to cover both directions.
      validateCompositeLayout(node, faults);

      
      /*
       * Validate that any hotkeys that have been used, be they specified directly, by assigning another
       * response the same value, or those that take effect by default, will not cause problems.
       */
      checkHotkeys(node, faults);
      
      /* 
       * Verify that the response identifiers are unique.
       */
      
      // Put the list of top-level response instances in a map so we can do match tests.
      final Map<String, ContentNode> resMap = buildResponseMap(node, faults, dict);
      

      /* 
       * Ensure that the name of any operator node refers to an existing response identifier.
       */
      final ContentNode ruleSet = (ContentNode) node.getAttribute(AttributeKey.RESPONSE_RULE_SET);
      
      // A missing rule set skips only the operator checks; the responses were still validated by
      // buildResponseMap above.
      if (null != ruleSet)
         checkResponseConditions(ruleSet, faults, resMap);
      
      // Validate that no more than one COM response exists per item.
      checkComResponses(node, faults);
      
      
      /* 
       * If item.display_title == "true", then item.title must not be blank.
       */
      if (Boolean.TRUE.equals(node.getAttribute(AttributeKey.DISPLAY_TITLE)) && isBlank((String) node.getAttribute(AttributeKey.TITLE)))
         faults.add(new ValidationResult(true, "Items with display_title=\"true\" require non-blank title."));
      
      
      // Return the array of errors that have been detected, if any.
      return faults.isEmpty() ? EMPTY_FAULT_LIST : faults.toArray(new ValidationResult[faults.size()]);
   }
   
   
   /**
    * Performs no validation on the node itself.
    * 
    * @param node 
    *    the node to validate.
    * 
    * @return 
    *    an empty array.
    */
   @Override
   public final ValidationResult[] acceptNode(final ContentNode node)
   {
      Validator.requireNonNull("node", node);      
      return BaseValidator.EMPTY_FAULT_LIST;
   }
   
   
   /**
    * Reports a fault if the node references items but defines no item reference layout.
    * 
    * @param node
    *    the node to inspect.
    * @param faults
    *    the collection to which any fault is added.
    */
   private static void validateRefLayout(final ContentNode node, final Collection<ValidationResult> faults)
   {
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("faults", (Object) faults);
      
      final ContentNode[] references = (ContentNode[]) node.getAttribute(AttributeKey.ITEM_REFERENCES);
      
      // An empty references array counts as no references, so it needs no layout.
      if ((null != references) && (references.length > 0) && (null == node.getAttribute(AttributeKey.ITEM_REFERENCE_LAYOUT)))
         faults.add(new ValidationResult(true, "A page reference layout must be specified for any page that contains page references."));
   }
   
   
   /**
    * Reports a fault if the node uses a split composite layout without any item references.
    * 
    * @param node
    *    the node to inspect.
    * @param faults
    *    the collection to which any fault is added.
    */
   private static void validateCompositeLayout(final ContentNode node, final Collection<ValidationResult> faults)
   {
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("faults", (Object) faults);
      
      final ContentNode layout = (ContentNode) node.getAttribute(AttributeKey.ITEM_REFERENCE_LAYOUT);
      ContentNode[] references;
      
      // The references attribute is read only when the layout is a split composite layout, and
      // null and empty arrays are treated alike.
      if ((null != layout) && layout.getType().equals(NodeType.SPLIT_COMPOSITE_LAYOUT)
            && ((null == (references = (ContentNode[]) node.getAttribute(AttributeKey.ITEM_REFERENCES))) || (0 == references.length)))
         faults.add(new ValidationResult(true, "A split presentation layout must contain at least one page reference."));
   }
   
   
   /**
    * Determines whether a text is missing or contains only whitespace.
    * 
    * @param text
    *    the text to inspect; may be null.
    * 
    * @return
    *    <code>true</code> if the text is null or blank.
    */
   private static boolean isBlank(final String text)
   {
      // The pattern must match the whole text, so an empty string and a run of spaces and
      // non-breaking spaces both count as blank.
      return (null == text) || ws.matcher(text).matches();
   }
   
   
   /**
    * Determines whether one of the responses of a multiple choice response has the given value.
    * 
    * @param responseNode
    *    the node whose responses are searched.
    * @param uniqueKey
    *    the value to look for.
    * @param caseSensitive
    *    whether the value is compared in a case-sensitive manner.
    * 
    * @return
    *    <code>true</code> if a response with the value exists; <code>false</code> otherwise.
    */
   private static boolean hasResponseValue(final ContentNode responseNode, final String uniqueKey, final boolean caseSensitive)
   {
      Validator.requireNonNull("responseNode", responseNode);
      Validator.requireNonNull("value", uniqueKey);

      // The responses attribute is read without a null check, so a multiple choice response
      // without responses fails here rather than returning false.
      final ContentNode[] responses = (ContentNode[]) responseNode.getAttribute(AttributeKey.RESPONSES);
      
      for (ContentNode response: responses) 
      {
         final String val = (String) response.getAttribute(AttributeKey.VALUE);
         // The search value is the receiver, so a null response value never matches and is skipped
         // safely.
         if (caseSensitive ? uniqueKey.equals(val) : uniqueKey.equalsIgnoreCase(val))
            return true;
      }
      
      return false;
   }
   
   
   /**
    * Scan the spreadsheet responses of the node for the part of the value before its first colon.
    * 
    * @param node
    *    the ContentNode whose spreadsheet responses are searched.
    * @param application
    *    a value of the form {@literal "<name>:<rest>"}; only the part before the first colon is compared.
    * @param caseSensitive
    *    whether the comparison is case-sensitive.
    * 
    * @return 
    *    <code>true</code> if a match is found; <code>false</code> otherwise.
    */
   private static boolean hasSpreadsheetResponse(final ContentNode node, final String application, final boolean caseSensitive)
   {
      Validator.requireNonNull("responseNode", node);
      Validator.requireNonNull("value", application);

      // A value without a colon can never match.
      final int iFind;
      // For "calc:A1" the index is 4 and the name compared is "calc"; the text after the colon is
      // never checked.
      if ((iFind = application.indexOf(":")) == -1)
         return false;
      
      final String appName = application.substring(0, iFind);
      
      // Does the parent node have the spreadsheet_responses attribute?
      if (null != node.getAttribute(AttributeKey.SPREADSHEET_RESPONSES))
      {
         // The attribute is read a second time for the loop; it is assumed to still be a String
         // array.
         for (String chr: ((String[]) node.getAttribute(AttributeKey.SPREADSHEET_RESPONSES)))
         {
            if (caseSensitive ? appName.equals(chr) : appName.equalsIgnoreCase(chr))
               return true;
         }
      }
      
      // No App Match
      return false;
   }   
   
   /**
    * Override to indicate that tree traversal is not required for this implementation.
    * 
    * @return
    *    false; always.
    */
   @Override
   public final boolean traverseOnLoad() 
   { 
      // Returning false means the content checks run once on the item node; child responses are
      // reached through buildResponseMap instead.
      return false; 
   }
   
   
   /**
    * Verify that there are not more than one COM response nodes per item.
    */
   private static void checkComResponses(final ContentNode T, final Collection<ValidationResult> faults)
   {
      Validator.requireNonNull("node", T);
      Validator.requireNonNull("faults", (Object) faults);
      
      boolean comFound = false;
      
      final ContentNode[] children;
      
      // A null or empty items array adds no fault.
      if (null != (children = (ContentNode[]) T.getAttribute(AttributeKey.ITEMS)) && (0 != children.length))
      {
         // Traverse the items looking for multiple instances of COMResponse instances.
         for (ContentNode child: children)
         {
            if (NodeType.COM_RESPONSE == child.getType())
            {
               // The first COM response is allowed; each further one adds its own fault, so three
               // COM responses give two faults.
               if (comFound)
               {
                  faults.add(new ValidationResult(true, 
                        "COM Responses may only be specified once within a single item. Multiple external items found in item: " + T.getName()));
               }
               else
               {
                  comFound = true;
               }
            }
         }
      }
   }
   
   
   
   /**
    * Inspects the hotkey and ident values on the supplied test item to determine whether the assignment
    * of default hotkeys could present a problem. Zero or more {@code ValidationResult} objects are added
    * that indicate which assignments could cause an unexpected exception.
    * 
    * @param T
    *    the test item to inspect for suspect hotkey assignments.
    * @param faults
    *    the collection that will accumulate any faults detected by this method.
    */
   private static void checkHotkeys(final ContentNode T, final Collection<ValidationResult> faults)
   {
      Validator.requireNonNull("node", T);
      Validator.requireNonNull("faults", (Object) faults);
      
      final ContentNode[] items = (ContentNode[]) T.getAttribute(AttributeKey.ITEMS);
      final String tName = T.getName();
      
      // Only items with at least one entry, the first of which is a multiple choice item, are inspected.
      if ((null == items) || (items.length < 1) || !items[0].getType().equals(NodeType.MULTIPLE_CHOICE_ITEM))
         return;
      
      /* 
       * Scan this set of items and collect the hotkeys and the first characters of the ident values
       * so that duplicate assignments can be detected.
       */
      final String tNameSubst = ((null == tName) ? "" : tName);
      final int iLen = items.length;
      // The collections are shared across all responses of all entries, so a hotkey in one entry
      // clashes with the same key in another entry of this item.
      final Collection<Character> hotkeys = new ArrayList<Character>(iLen);
      final Collection<Character> idents = new ArrayList<Character>(iLen);
      
      for (int i = 0; i < iLen; i++)
      {
         ContentNode[] responses = null;
         
         // Only items that define responses are inspected.
         if ((null != (responses = (ContentNode[]) items[i].getAttribute(AttributeKey.RESPONSES))))
         {
            // Examine this item to determine whether it contains any potential duplicated hotkeys.
            for (int j = 0, jLen = responses.length; j < jLen; j++)
            {
               // A response has either an explicit hotkey, checked in the first branch, or falls
               // back to the first character of its ident, checked in the second.
               final Character hotkey = (Character) responses[j].getAttribute(AttributeKey.HOT_KEY);
               final String ident = (String) responses[j].getAttribute(AttributeKey.VALUE);
               
               if (null != hotkey)
               {
                  // Hotkeys are compared in lower case.
                  final Character hota = hotkey.toString().toLowerCase().charAt(0);
                  
                  // A repeated explicit hotkey is an error (first flag true); a clash with an
                  // ident initial below is only a warning (first flag false).
                  if (hotkeys.contains(hota))
                  {
                     final StringBuilder sb = new StringBuilder();
                     sb.append("The hotkey value \'");
                     sb.append(hota);
                     sb.append("\' has already been used in item \'");
                     sb.append(tNameSubst);
                     sb.append("\'. Hotkey values may be used only once per item.");
                     
                     faults.add(new ValidationResult(true, true, sb.toString()));
                  }
                  else
                  {
                     // Only the first character of each ident is kept, so "apple" and "Avocado"
                     // both record 'a'.
                     if (idents.contains(hota))
                     {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("The hotkey value \'");
                        sb.append(hota);
                        sb.append("\' has already been used as ident value a different ");
                        sb.append("response in item \'");
                        sb.append(tNameSubst);
                        sb.append("\'. If that ident value is used as a hotkey, an exception will be generated.");
                        
                        faults.add(new ValidationResult(false, true, sb.toString()));
                     }
                  }
                  
                  // The hotkey is recorded even when it was a duplicate, which is harmless because
                  // contains checks for presence.
                  hotkeys.add(hota);
               }
               else
               {
                  /* 
                   * The trimmed, lower-cased ident is used for the comparisons; the message about a
                   * repeated ident reports the ident value as it was specified.
                   */
                  final String identPassThrough = ((null == ident) ? "" : ident.trim().toLowerCase());
                  
                  // If the ident string is empty the item will throw an exception. Report it as such.
                  if (0 == identPassThrough.length())
                  {
                     final StringBuilder sb = new StringBuilder();
                     sb.append("If default hotkeys have been enabled for the ");
                     sb.append("section or assessment containing item \'");
                     sb.append(tNameSubst);
                     sb.append("\', then ident value \'");
                     sb.append(identPassThrough);
                     sb.append("\' will cause an exception because this ");
                     sb.append("value must begin with a letter or digit character.");
                     
                     faults.add(new ValidationResult(false, true, sb.toString()));
                     
                     // Keep processing to collect more faults.
                  }
                  else
                  {
                     // The ident clash and the hotkey clash are checked separately, so one
                     // response can add two warnings.
                     if (idents.contains(identPassThrough.charAt(0)))
                     {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("If default hotkeys have been enabled for the ");
                        sb.append("section or assessment containing item \'");
                        sb.append(tNameSubst);
                        sb.append("\', then ident value \'");
                        sb.append(ident);
                        sb.append("\' may cause an exception because this value has ");
                        sb.append("already been used in this item.");
                        
                        faults.add(new ValidationResult(false, true, sb.toString()));
                     }
                     
                     if (hotkeys.contains(identPassThrough.charAt(0)))
                     {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("If default hotkeys have been enabled for the ");
                        sb.append("section or assessment containing item \'");
                        sb.append(tNameSubst);
                        sb.append("\', then ident value \'");
                        sb.append(identPassThrough);
                        sb.append("\' may cause an exception because \'");
                        sb.append(identPassThrough.charAt(0));
                        sb.append("\' has already been defined as a hotkey for this item.");
                        
                        faults.add(new ValidationResult(false, true, sb.toString()));
                     }
                  }
                  
                  // An empty ident has no first character, so nothing is recorded for it.
                  if (identPassThrough.length() > 0)
                     idents.add(identPassThrough.charAt(0));
               }
            }
         }
      }
   }
   
   
   /**
    * Ensures that an operator, and any operators nested in it, refer to response identifiers that
    * exist on the item, and that any value attribute of the operator matches the referenced response.
    * 
    * @param subject
    *    the operator node whose response references must be validated.
    * @param faults
    *    the collection to which any validation failures are added.
    * @param responseMap
    *    a map that associates each top-level response to a unique identifier.
    */
   private static void checkOperator(final ContentNode subject, final List<ValidationResult> faults, 
         final Map<String, ContentNode> responseMap)
   {
      Validator.requireNonNull("operator", subject);
      Validator.requireNonNull("faults", (Object) faults);
      
      // Does the operator declare a response name directly, or indirectly?
      String ident = (String) subject.getAttribute(AttributeKey.RESPONSE_NAME);
      
      if (ident == null)
      {
         final ContentNode targetResp = (ContentNode) subject.getAttribute(AttributeKey.RESPONSE);
         
         if (null != targetResp)
            ident = targetResp.getName();
      }
      
      // If the operator has a name we'll verify that a response with the requested name exists.
      if (null != ident)
      {
         // The cast unboxes without a null check, so every operator with a response name must
         // carry a case-sensitive value.
         final boolean caseSensitive = (Boolean) subject.getAttribute(AttributeKey.CASE_SENSITIVE);
         
         // Response identifiers are matched in a case-sensitive manner.
         final boolean keyFound = containsResponse(responseMap, ident, true);
         
         if (!keyFound)
         {
            StringBuilder message = new StringBuilder();
            message.append("A ");
            message.append(subject.getType().getLabel());
            message.append(" references response identifier \'");
            message.append(ident);
            message.append("\', which does not exist on the current item.");
            faults.add(new ValidationResult(true, message.toString()));
         }
         else
         {
            /*
             * Check the operator's value attribute to verify that the referenced response
             * has a match for it.
             */
            final ContentNode response = findResponse(responseMap, ident, true);
            // A response was found just above, so response is not null here.
            validateOperatorValueAttribute(response, subject, caseSensitive, faults);
         }
      }
      
      // Verify that any in-line operators refer to existing response definitions.
      ContentNode[] operators = null;
      
      // Nested operators come from the local attributes only, not from inherited ones, and each is
      // checked recursively with the same map.
      if ((null != (operators = (ContentNode[]) subject.getLocalAttribute(AttributeKey.OPERATORS))) && (0 != operators.length))
      {
         for (ContentNode operator: operators)
            checkOperator(operator, faults, responseMap);
      }
   }
   
   
   /**
    * Verifies that the value attribute of an operator exists on the multiple choice or spreadsheet
    * response that the operator refers to.
    * 
    * @param response
    *    the response referenced by the operator.
    * @param operator
    *    the operator whose value attribute is checked.
    * @param caseSensitive
    *    whether the value is compared in a case-sensitive manner.
    * @param faults
    *    the collection to which any validation failures are added.
    */
   private static void validateOperatorValueAttribute(final ContentNode response, final ContentNode operator,
         final boolean caseSensitive, final Collection<ValidationResult> faults)
   {
      Validator.requireNonNull("operator", operator);
      Validator.requireNonNull("faults", (Object) faults);
      
      String mcValue;
      
      // At most one of the two checks applies, because a response has a single type; responses of
      // other types never get a value fault.
      if ((NodeType.MULTIPLE_CHOICE_ITEM == response.getType())
            && (null != (mcValue = (String) operator.getAttribute(AttributeKey.VALUE)))
            && !hasResponseValue(response, mcValue, caseSensitive))
      {
         faults.add(new ValidationResult(true,
               "The response option value of '" + mcValue + "' does not exist on the multiple choice response."));
      }
      
      String spreadsheetValue;
      
      if ((NodeType.SPREADSHEET_RESPONSE_ITEM == response.getType())
            && (null != (spreadsheetValue = (String) operator.getAttribute(AttributeKey.VALUE)))
            && !hasSpreadsheetResponse(response, spreadsheetValue, caseSensitive))
      {
         faults.add(new ValidationResult(true,
               "The response option value of '" + spreadsheetValue + "' does not exist on the spreadsheet response item."));
      }
   }
   
   
   /**
    * Validate the operators of all response conditions in the rule set so that they refer to valid
    * response identifiers on this item.
    *     
    * @param ruleSet
    *    the ContentNode object that represents the top-level container for the response rule(s)
    *    associated with this item.
    * @param faults
    *    the collection to which any faults are to be added.
    * @param responseMap
    *    a map that associates response identifiers to each of the responses that may be associated
    *    with this item.
    */
   private static void checkResponseConditions(final ContentNode ruleSet, final List<ValidationResult> faults, 
         final Map<String, ContentNode> responseMap)
   {
      Validator.requireNonNull("ruleSet", ruleSet);
      Validator.requireNonNull("faults", (Object) faults);
      
      ContentNode[] ruleNodes = null;
      
      // Verify that the rule set contains one or more rule nodes to evaluate. 
      if (null != (ruleNodes = (ContentNode[]) ruleSet.getAttribute(AttributeKey.RESPONSE_CONDITIONS)))
      {   
         for (final ContentNode ruleNode: ruleNodes)
         {
            // Verify that the rule node has operator subnodes to evaluate.
            ContentNode[] operators;
            
            if ((null != (operators = (ContentNode[]) ruleNode.getAttribute(AttributeKey.OPERATORS))) && (0 != operators.length))
            {
               for (final ContentNode operator: operators)
                  checkOperator(operator, faults, responseMap);
            }
         }
      }  
   }
   
   
   /**
    * Enumerates the top-level responses that belong to a test item and adds them to a map
    * keyed by their names; each response is also validated by its own type.
    * 
    * @param node
    *    the node to enumerate.
    * @param faults
    *    the collection to which a fault is added if multiple responses are assigned the same
    *    internal identifier.
    * @param dict
    *    the dictionary passed on to the validators of the responses.
    * @return 
    *    an unmodifiable map that associates each top-level response with its identifier.
    */
   private static Map<String, ContentNode> buildResponseMap(final ContentNode node, final Collection<ValidationResult> faults, 
         final ContentDictionary dict)
   {
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("faults", (Object) faults);
      Validator.requireNonNull("dictionary", dict);
      
      // Put the top-level response instances in a map so we can perform match tests on them.
      final Map<String, ContentNode> responses = new HashMap<String, ContentNode>();
      ContentNode[] items = null;
      
      // Copy the list of nodes to the map.
      if (null != (items = (ContentNode[]) node.getAttribute(AttributeKey.ITEMS)))
      {   
         for (final ContentNode subNode: items)
         {
            // A duplicate name adds one fault per extra occurrence, and the last node with that
            // name is the one kept in the map.
            if (responses.containsKey(subNode.getName()))
            {
               StringBuilder message = new StringBuilder();
               message.append("Response identifier \'");
               message.append(subNode.getName());
               message.append("\' is defined more than once on the item named \'");
               message.append(node.getName());
               message.append('\'');
               faults.add(new ValidationResult(true, message.toString()));
            }
            
            // Overwrite any previous entries with the same name; previous validation error has been handled.
            responses.put(subNode.getName(), subNode);
            
            // Delegate any validation to the appropriate validator for this response type.
            faults.addAll(Arrays.asList(subNode.getType().acceptContent(subNode, dict)));
         }
      }
      
      // Return an unmodifiable version of the map.
      return Collections.unmodifiableMap(responses);
   }
   
   
   /**
    * Determines whether the map contains a response with the provided name.
    * 
    * @param responseMap
    *    the map of responses to search through.
    * @param name
    *    the identifier of the targeted response.
    * @param matchCase
    *    whether the name is matched in a case-sensitive manner.
    * @return
    *    <code>true</code> if a matching response exists.
    */
   private static boolean containsResponse(final Map<String, ContentNode> responseMap,
         final String name, final boolean matchCase)
   {
      // With matchCase false the loop returns on the first key that matches ignoring case; if
      // several keys differ only in case, which one matches depends on HashMap order.
      if (matchCase)
         return responseMap.containsKey(name);
      
      for (final String mapKey: responseMap.keySet())
      {
         if (mapKey.equalsIgnoreCase(name))
            return true;
      }
      
      return false;
   }
   
   
   /**
    * Find the response node associated with the provided name.
    * 
    * @param responseMap
    *    the list of response objects to search through.
    * @param name
    *    the identifier for a targeted response.
    * @param matchCase
    *    the boolean that controls whether the provided name will be matched in a case-sensitive
    *    manner.
    * @return
    *    the ContentNode instance associated with the provided name, or null if there is none.
    */
   private static ContentNode findResponse(final Map<String, ContentNode> responseMap, 
         final String name, final boolean matchCase)
   {
      if (matchCase)
      {
         return responseMap.get(name);
      }
      else
      {
         for (final String mapKey: responseMap.keySet())
         {
            if (mapKey.equalsIgnoreCase(name))
               return responseMap.get(mapKey);
         }
      }
      
      // Looks like the map didn't find any match with its value.
      return null;
   }
}
