/*
 * Reports a fault when a node's attribute map holds both a trigger key and a key excluded by it,
 * with the pair fixed at construction. Only acceptContent checks anything; acceptNode always
 * returns the shared empty array.
 */
package vue.exam.core.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExclusiveAttributesValidator extends BaseValidator
{
	private AttributeKey excludedAttribute;
	private AttributeKey triggerAttribute;
	private static final ValidationResult[] NO_FAULTS = new ValidationResult[0];
	
	public ExclusiveAttributesValidator(AttributeKey excludedAttribute, AttributeKey triggerAttribute)
	{
		super();
		this.excludedAttribute = excludedAttribute;
		this.triggerAttribute = triggerAttribute;
	}

	@Override
	public ValidationResult[] acceptContent(ContentNode node,
			ContentDictionary dictionary) 
	{
		List<ValidationResult> faults = new ArrayList<ValidationResult>();
		boolean hasExcluded = false;
		boolean hasTrigger = false;
		Map<AttributeKey, Object> map = node.getAttributeMap();
		// Only the presence of each key counts, not its value. The loop stops as soon as both keys
		// are seen, whatever order the map yields them in.
		for (AttributeKey key : map.keySet()) {
			if (key.equals(triggerAttribute)) {
				hasTrigger = true;
				if(hasExcluded) {
					break;
	       		   }
			}
			if (key.equals(excludedAttribute)) {
				hasExcluded = true;
				if(hasTrigger) {
                  break;
	       		   }
			}

		}
		if(hasExcluded && hasTrigger) {
			// With a trigger A and an excluded B this reads "If A is set, you cannot set B."; at
			// most one fault is returned.
			String message = "If ".concat(triggerAttribute.toString()).concat(" is set, you cannot set ").concat(excludedAttribute.toString()).concat(".");
			faults.add(new ValidationResult(true, message));
		}
		return faults.toArray(new ValidationResult[faults.size()]);
	}

	@Override
	public ValidationResult[] acceptNode(ContentNode node) 
	{
		return NO_FAULTS;
	}

}
