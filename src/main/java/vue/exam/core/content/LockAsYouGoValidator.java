/*
 * Checks that no node within an enabled lock-as-you-go scope uses non-linear navigation.
 * acceptContent starts only when the node's lock attribute is TRUE: it checks that node, then
 * validateChildren walks down through its children, resolving references through the dictionary,
 * and appends each fault to one shared list.
 */
package vue.exam.core.content;

import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LockAsYouGoValidator extends BaseValidator
{
   //
   // Private
   //

   private static void validateChildren(final ContentNode node,
                                        final ContentDictionary dict, final List<ValidationResult> faults)
   {
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("dictionary", dict);
      Validator.requireNonNull("faults", (Object) faults);

      for (Iterator it = node.childIterator(); it.hasNext();)
      {
         ContentNode n = (ContentNode)it.next();
         if (n.getType().equals(NodeType.REFERENCE))
         {
            // References are replaced by their dictionary target, so the target's own attributes
            // are the ones checked.
            n = dict.lookup(n);
         }
         final Boolean laygo = (Boolean)n.getLocalAttribute(AttributeKey.LOCK_AS_YOU_GO);
         // An unset or TRUE lock value is checked; only an explicit FALSE skips the check.
         if (null == laygo || Boolean.TRUE.equals(laygo))
         {
            checkNavigationMode(n, faults);
         }
         // Descends only where the child leaves the lock attribute unset; any explicit value, TRUE
         // or FALSE, stops the walk below that child. Example: root TRUE, child A unset and
         // NON_LINEAR gives one fault and A's children are walked; child B set to FALSE is neither
         // checked nor descended.
         if (n.getLocalAttribute(AttributeKey.LOCK_AS_YOU_GO) == null)
         {
            validateChildren(n, dict, faults);
         }
      }
   }

   private static void checkNavigationMode(final ContentNode node, final List<ValidationResult> faults)
   {
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("faults", (Object) faults);
      if (NavigationMode.NON_LINEAR.
         toString().equals(
            node.getLocalAttribute(AttributeKey.MODE_OF_NAVIGATION)))
      {
         faults.add(new ValidationResult(true,
                                        "Non-linear navigation is not " +
                                        "allowed within scope of Lock-As-You-Go."));
      }
   }

   @Override
   public final ValidationResult[] acceptContent(final ContentNode node,
                                                final ContentDictionary dict)
   {
      Validator.requireNonNull("node", node);
      Validator.requireNonNull("dictionary", dict);
      final List<ValidationResult> faults = new ArrayList<>(0);
      if (Boolean.TRUE.
          equals(node.getAttribute(AttributeKey.LOCK_AS_YOU_GO)))
      {
         checkNavigationMode(node, faults);
         validateChildren(node, dict, faults);
      }
      return faults.toArray(new ValidationResult[faults.size()]);
   }

   @Override
   public final ValidationResult[] acceptNode(final ContentNode n)
   {
      // This method intentionally left blank
      return EMPTY_FAULT_LIST;
   }
}
