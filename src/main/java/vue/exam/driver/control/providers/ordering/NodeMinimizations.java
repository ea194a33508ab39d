package vue.exam.driver.control.providers.ordering;

import java.util.HashMap;
import java.util.Map;

import pearson.ranking.RankedNode;

/**
 * Holds the minimizations σ for a {@linkplain RankedNode ranked node}, 
 * looked up by theta via {@code getMinimization(θ)}.
 */
public class NodeMinimizations {

	private final RankedNode node;
	private final Map<Double, Double> minimizations;
	
	NodeMinimizations(RankedNode node, Map<Double, Double> minimizations) {
		if (minimizations == null) {
			throw new IllegalArgumentException("Null: minimizations");
		}
		this.node = node;
		// Copied so later changes to the caller's map do not affect lookups.
		this.minimizations = new HashMap<Double, Double>(minimizations);
	}
	
	public double getMinimization(double id) {
		// Keys are matched by exact Double equality, so theta must equal a stored key exactly;
		// nearby values throw.
		Double result = minimizations.get(id);
		if (result == null) {
			throw new IllegalStateException("Minimization for theta " + id
					+ " not defined");
		}
		return result.doubleValue();
	}

	public RankedNode getNode() {
		return node;
	}
	
}
