/*
 * Orders immutable response operators by type priority: EQUAL first, then OR, then AND, and every
 * other type after those three.
 */
package vue.exam.driver.control.evaluators;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;

import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;

final class OperatorOrderComparator implements Comparator<ImmutableResponseOperator> {
	private static final Map<ResponseOperatorType, Integer> operatorPriorities;
	
	static {
		operatorPriorities = new EnumMap<ResponseOperatorType, Integer>(ResponseOperatorType.class);
		operatorPriorities.put(ResponseOperatorType.EQUAL, 1);
		operatorPriorities.put(ResponseOperatorType.OR, 2);
		operatorPriorities.put(ResponseOperatorType.AND, 3);
	}

	@Override
	public final int compare(final ImmutableResponseOperator lhs, final ImmutableResponseOperator rhs) {
		Integer lhsPriority = operatorPriorities.get(lhs.getResponseOperatorType());
		Integer rhsPriority = operatorPriorities.get(rhs.getResponseOperatorType());
		
		// Types missing from the map default to 10, so for example an LT operator against an AND
		// gives 10 versus 3 and sorts after it, while two unmapped types compare equal.
		if (lhsPriority == null) 
			lhsPriority = 10;
	
		if (rhsPriority == null)
			rhsPriority = 10;
		return lhsPriority.compareTo(rhsPriority);
	}
}
