/*
 * Validates a section node and its selection settings. acceptContent does all the work. It runs
 * the selection node's own type validation, then checks the pre-selection number against the child
 * count, the ordering type name, the keep-together rules under delayed ordering, the required
 * child types, the mixing of object banks with sections or items, and the enter and exit
 * confirmation flags against their confirmation lists. Helpers resolve reference nodes through the
 * dictionary and append to collections the caller owns, and every fault ends up in one array.
 * acceptNode reports nothing, so the section rules apply only when a dictionary is supplied.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SectionValidator extends BaseValidator{

   /**
    * Passes the section attribute keys to BaseValidator. acceptContent reads SELECTION,
    * KEEP_TOGETHER and the confirmation keys from this set, and reads PRE_SELECTION_NUMBER and
    * ORDERING_TYPE from the selection node instead.
    */
   public SectionValidator(){
      super(
         AttributeKey.ALLOW_COMMENTS,
         AttributeKey.ALLOW_PREV_IF_RESP_REQ,
         AttributeKey.ALLOWED_ELAPSED_TIME_ADJUSTMENT,
         AttributeKey.AUTO_ADVANCE_DIALOG,
         AttributeKey.APPLICATIONS,
         AttributeKey.BREAKABLE,
         AttributeKey.CHILD_METADATA,
         AttributeKey.COMMENT_REVIEWABLE,
         AttributeKey.CORRECT_RESPONSE_AVAILABLE,
         AttributeKey.CORRECT_RESPONSE_MODE,
         AttributeKey.DEFAULT_HOTKEYS_ENABLED,
         AttributeKey.DURATION,
         AttributeKey.DURATION_ADJUSTMENT_RATIO,
         AttributeKey.DURATION_EVENTS,
         AttributeKey.END_ASSESSMENT,
         AttributeKey.END_ASSESSMENT_RESUMABLE,
         AttributeKey.EVALUATOR,
         AttributeKey.ENTER_CONFIRMATION,
         AttributeKey.ENTER_CONFIRMATIONS,
         AttributeKey.EXIT_CONFIRMATION,
         AttributeKey.EXIT_CONFIRMATIONS,
         AttributeKey.EXPECT_NEXT_ASSESSMENT,
         AttributeKey.EXPERIMENTAL_CONTENT,
         AttributeKey.EXPOSURE_CONTROLLED,
         AttributeKey.INPUT_DISABLED,
         AttributeKey.IS_CORRECT_AVAILABLE,
         AttributeKey.KEEP_TOGETHER,
         AttributeKey.LOCK_AS_YOU_GO,
         AttributeKey.MAX_ADJUSTED_DURATION,
         AttributeKey.MIN_ADJUSTED_DURATION,
         AttributeKey.MAX_SELECT_COUNT,
         AttributeKey.MODE_OF_NAVIGATION,
         AttributeKey.NO_RESPONSE_CONFIRMATION,
         AttributeKey.PRESENTATIONAL,
         AttributeKey.PREVIOUS_NAVIGATION_AVAILABLE,
         AttributeKey.PREVIOUS_SECTION_NAVIGATION_AVAILABLE,
         AttributeKey.RECORD_OUTCOME,
         AttributeKey.RESPONSE_CONFIRMATION,
         AttributeKey.RESPONSE_MATERIAL_SELECTABLE,
         AttributeKey.RESPONSE_REQUIRED,
         AttributeKey.REVIEW_POINTS,
         AttributeKey.REVIEWABLE,
         AttributeKey.RUBRICS,
         AttributeKey.RUBRIC_HEIGHT,
         AttributeKey.RUBRIC_WIDTH,
         AttributeKey.SCRATCH_PAD_ALLOWED,
         AttributeKey.SECTION_METADATA,
         AttributeKey.SELECTION,
         AttributeKey.SELECTION_SET,
         AttributeKey.SOLUTION_AVAILABLE,
         AttributeKey.STATIC_CARDINAL,
         AttributeKey.SYMBOL_PICKER_ENABLED,
         AttributeKey.TEXT_FIND_ENABLED,
         AttributeKey.TEXT_HIGHLIGHTING_ENABLED,
         AttributeKey.TEXT_STRIKETHROUGH_ENABLED,
         AttributeKey.TITLE,
         AttributeKey.VIEW_EXHIBITS_COMPLETELY,
         AttributeKey.VIEW_ITEM_COMPLETELY,
         AttributeKey.VIEW_MODE,
         AttributeKey.WINDOW_MANAGER_ALLOWED);
   }

   /**
    * {inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptContent(final ContentNode node, final ContentDictionary dictionary){

      Validator.requireNonNull("node", node);
      Validator.requireNonNull("dictionary", dictionary);

      // Faults from every check collect here in the order the checks run, so selection faults come
      // first and confirmation faults last.
      final List<ValidationResult> faults = new ArrayList<ValidationResult>();

      // Verify the section structure based on the expected ordering mechanism.
      final ContentNode selNode = (ContentNode)node.getAttribute(AttributeKey.SELECTION);
      // Every selection check is skipped when the section has no SELECTION node, and that includes
      // the delayed-ordering keep-together rules.
      if(selNode != null){

         // Check the section selection.
         faults.addAll(Arrays.asList(selNode.getType().acceptContent(selNode, dictionary)));

         // If a pre-selection number was specified, make sure that it does not exceed the size of the set from which the
         // pre-selection will be made.
         final Integer preselNum = (Integer)selNode.getAttribute(AttributeKey.PRE_SELECTION_NUMBER);
         // Only direct children are counted. For example, a pre-selection number of 5 on a section
         // with 3 children gives a fault, while 3 does not.
         if((preselNum != null) && (preselNum.intValue() > node.childCount())){
            
            final StringBuilder msg = new StringBuilder();
            
            msg.append("A value of ")
               .append(preselNum)
               .append(" was specified for the ")
               .append(AttributeKey.PRE_SELECTION_NUMBER.getLabel())
               .append(" on section ")
               .append(node.getName())
               .append(", whereas ")
               .append(node.getName())
               .append(" has only ")
               .append(node.childCount())
               .append(" children; ")
                  .append("the value specified for the ")
                  .append(AttributeKey.PRE_SELECTION_NUMBER.getLabel())
                  .append(" may not be greater than")
                  .append(" the number of children for the section on which it is specified.");
            faults.add(new ValidationResult(true, true, msg.toString()));
            
         }

         // Get the ordering type being used by the section.
         final String strOrderType = (String)selNode.getAttribute(AttributeKey.ORDERING_TYPE);
         // The lookup runs before the null test, so it also runs with a null name.
         final OrderingType orderType = OrderingType.orderingTypeFromString(strOrderType);
         // Only a non-null name that maps to no OrderingType is reported. Whenever orderType comes
         // back null, both delayed-ordering checks below are skipped.
         if((strOrderType != null) && (orderType == null)){
            faults.add(new ValidationResult(
               true, "Encountered ordering type not registered with OrderingType: " + strOrderType));
         }

         // If the ordering mechanism is delayed, but there are child sections that have not been marked keep together, the model is inconsistent.
         if(orderType != null && orderType.isDelayedOrdering() && hasChildWithoutKeepTogether(node, dictionary)){
            // Raised once however many children fail, because hasChildWithoutKeepTogether stops at
            // the first child whose keep-together value is false.
            faults.add(new ValidationResult(true, true,
               "Section [" + node.getName() + "] with a delayed ordering type ["+ orderType.getName() + "] cannot have child section"
                  + " with a false value for its " + AttributeKey.KEEP_TOGETHER.getLabel() + " attribute"));
         }

         // If the ordering type is delayed, the section itself may not have a false value for its keep together attribute.
         if(orderType != null && orderType.isDelayedOrdering() && isNotKeepTogether(node, dictionary)){
            // Covers the section itself, resolved through the dictionary if it is a reference,
            // apart from its children, so one section can produce both delayed-ordering faults.
            faults.add(new ValidationResult(true, true,
               "Section [" + node.getName() + "] with a delayed ordering type ["+ orderType.getName() + "] may not bear a false value"
                  + " for its " + AttributeKey.KEEP_TOGETHER.getLabel() + " attribute"));
         }

      }

      // A section must contain a section, an item or an object bank. If the section node does not have any
      // children of these types, then the node is erroneous.
      faults.addAll(
         ContentTreeValidator.validateContentTree(
            node,
            "Section must contain either a section, section reference, item, item reference, or object bank",
            NodeType.OBJECT_BANK,
            NodeType.SECTION,
            NodeType.ITEM
         )
      );

      // Adds at most one fault.
      faults.addAll(checkObjectBankMixing(node));

      // Check confirmations for correctness.
      final Collection<ValidationResult> confirmationFaults = new ArrayList<ValidationResult>(1);
      final ContentNode sectionContentNode = node;
      // Set to true and passed negated for the exit checks, so one pair of helpers serves both
      // enter and exit confirmations.
      final boolean isEnterConfirmation = true;

      // Check for a missing or false enter confirmation
      final Boolean enterConfirmation = (Boolean)sectionContentNode.getLocalAttribute(AttributeKey.ENTER_CONFIRMATION);
      // On each side, an absent flag and a false flag lead to different messages, and a true flag
      // skips the check. Either message needs a non-empty confirmation list: for example, no
      // ENTER_CONFIRMATION with two ENTER_CONFIRMATIONS nodes gives the missing fault.
      if(enterConfirmation == null){
         checkConfirmationMissing(sectionContentNode, confirmationFaults, isEnterConfirmation);
      }
      else if (!enterConfirmation){
         checkConfirmationFalse(sectionContentNode, confirmationFaults, isEnterConfirmation);
      }

      // Check for a missing or false exit confirmation
      final Boolean exitConfirmation = (Boolean)sectionContentNode.getLocalAttribute(AttributeKey.EXIT_CONFIRMATION);
      // The exit side repeats the enter logic with the EXIT_ keys, so enter and exit faults are
      // independent and both can be raised.
      if(exitConfirmation == null){
         checkConfirmationMissing(sectionContentNode, confirmationFaults, !isEnterConfirmation);
      }
      else if (!exitConfirmation){
         checkConfirmationFalse(sectionContentNode, confirmationFaults, !isEnterConfirmation);
      }

      faults.addAll(confirmationFaults);

      // Sized to the list, so toArray fills this array instead of allocating another.
      return(faults.toArray(new ValidationResult[faults.size()]));
   }

   /**
    * {inheritDoc}
    */
   @Override
   public final ValidationResult[] acceptNode(final ContentNode node){
      // Node-only validation adds nothing for sections; every rule above needs acceptContent.
      return(EMPTY_FAULT_LIST);
   }

   /**
    * True as soon as one child, after reference resolution, has a false keep-together value; a
    * section with no children returns false.
    */
   private static boolean hasChildWithoutKeepTogether(final ContentNode node, final ContentDictionary dictionary){

      if(node == null){
         throw(new IllegalArgumentException("Null: node"));
      }

      if(dictionary == null){
         throw(new IllegalArgumentException("Null: dictionary"));
      }

      boolean faultEncountered = false;
      final Iterator<ContentNode> children = node.childIterator();

      while(children.hasNext()){
         final ContentNode childNode = children.next();
         if(isNotKeepTogether(childNode, dictionary)){
            faultEncountered = true;
            break;
         }
      }

      return(faultEncountered);
   }

   /**
    * The node parameter is reassigned to the referenced node, so the keep-together value read
    * belongs to the target and not to the reference itself.
    */
   private static boolean isNotKeepTogether(ContentNode node, final ContentDictionary dictionary){
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("dictionary", dictionary);

      boolean result = false;

      // Make sure that the node is not a reference. If it is, get the referenced node.
      if(NodeType.REFERENCE.equals(node.getType())){
         node = dictionary.lookup(node);
      }

      // KEEP_TOGETHER is read with getAttribute and unboxed at once; the result is true only when
      // that value is false.
      final boolean keepTogether = ((Boolean)node.getAttribute(AttributeKey.KEEP_TOGETHER)).booleanValue();
      if (!keepTogether){
         result = true;
      }

      return(result);
   }

   @Override
   public final boolean translateOnLoad(){
      return(true);
   }

   /**
    * Handles a confirmation flag set to false. A non-empty confirmation list adds one fault naming
    * both keys, while a false flag with no list or an empty list passes.
    */
   private static void checkConfirmationFalse(
         final ContentNode contentNode, final Collection<ValidationResult> faults, final boolean isEnterConfirmation){

      final AttributeKey confirmationAttr;
      final AttributeKey confirmationsAttr;
      if(isEnterConfirmation){
         confirmationAttr = AttributeKey.ENTER_CONFIRMATION;
         confirmationsAttr = AttributeKey.ENTER_CONFIRMATIONS;
      }
      else{
         confirmationAttr = AttributeKey.EXIT_CONFIRMATION;
         confirmationsAttr = AttributeKey.EXIT_CONFIRMATIONS;
      }

      final ContentNode[] confirmations = (ContentNode[])contentNode.getAttribute(confirmationsAttr);

      if((confirmations != null) && (confirmations.length > 0)){
         final StringBuilder msg = new StringBuilder();
         msg.append("Section [");
         msg.append(contentNode.getName());
         msg.append("] has the attribute [");
         msg.append(confirmationAttr);
         msg.append("] cannot have a false value when the attribute [");
         msg.append(confirmationsAttr);
         msg.append("] has been set.");
         faults.add(new ValidationResult(true, true, msg.toString()));
      }
   }

   /**
    * Handles an absent confirmation flag. It picks its keys and tests for a non-empty list the
    * same way as checkConfirmationFalse; only the message differs, asking for the flag to be
    * present.
    */
   private static void checkConfirmationMissing(
         final ContentNode contentNode, final Collection<ValidationResult> faults, final boolean isEnterConfirmation){

      final AttributeKey confirmationAttr;
      final AttributeKey confirmationsAttr;
      if(isEnterConfirmation){
         confirmationAttr = AttributeKey.ENTER_CONFIRMATION;
         confirmationsAttr = AttributeKey.ENTER_CONFIRMATIONS;
      }
      else{
         confirmationAttr = AttributeKey.EXIT_CONFIRMATION;
         confirmationsAttr = AttributeKey.EXIT_CONFIRMATIONS;
      }

      final ContentNode[] confirmations = (ContentNode[])contentNode.getAttribute(confirmationsAttr);

      if((confirmations != null) && (confirmations.length > 0)){
         final StringBuilder msg = new StringBuilder();
         msg.append("Section [");
         msg.append(contentNode.getName());
         msg.append("] is missing the attribute [");
         msg.append(confirmationAttr);
         msg.append("]. The section must have the attribute, [");
         msg.append(confirmationAttr);
         msg.append("] when the attribute [");
         msg.append(confirmationsAttr);
         msg.append("] has been set.");
         faults.add(new ValidationResult(true, true, msg.toString()));
      }
   }

   /**
    * This method checks to see that object banks are not mixed with sections or items within a given section.
    *
    * @param node content node to be checked for mixing children types.
    *
    * @return collection containing any error messages encountered while parsing the node for mixed types.
    */
   private static Collection<ValidationResult> checkObjectBankMixing(final ContentNode node){

      // Looks only at direct children and their content type, so deeper nesting never counts
      // toward mixing.
      final Iterable<ContentNode> children = node.getChildren();
      final Collection<ValidationResult> results = new ArrayList<ValidationResult>(1);
      boolean foundObjectBank = false;
      boolean foundSectionOrItem = false;

      for(final ContentNode child : children){
         if(NodeType.OBJECT_BANK.equals(child.getContentType())){
            foundObjectBank = true;
         }
         else if(NodeType.SECTION.equals(child.getContentType()) || NodeType.ITEM.equals(child.getContentType())){
            foundSectionOrItem = true;
         }
      }

      // One fault at most, however many of each kind appear. Children of OBJECT_BANK and ITEM give
      // the fault, two OBJECT_BANK children do not, and children of any other type are ignored.
      if(foundObjectBank && foundSectionOrItem){
         final ValidationResult errorResult = new ValidationResult(
            true, "An object bank or object bank reference may not be combined with an item, item reference, section, or section reference within a single section.");
         results.add(errorResult);
      }

      return(results);
   }

}
