package pearson.scoring;

/**
 * <p>
 * Supports predefined constants representing named rounding methods.
 * </p>
 *
 **/
public class RoundingSelector
{
	/** Constant indicating round up.  */
	public static final int ROUND_UP = 0;

	/** Constant indicating round down.  */
	public static final int ROUND_DOWN = 1;

	/** Constant indicating round ceiling.  */
	public static final int ROUND_CEILING = 2;

	/** Constant indicating round floor.  */
	public static final int ROUND_FLOOR = 3;

	/** Constant indicating round half up.  */
	public static final int ROUND_HALF_UP = 4;

	/** Constant indicating round half down.  */
	public static final int ROUND_HALF_DOWN = 5;

	/** Constant indicating rounding to nearest even integer.  */
	public static final int ROUND_HALF_EVEN = 6;

	/** Constant indicating round unnecessary.  */
	public static final int ROUND_UNNECESSARY = 7;

	/**
	 * The round method.
	 */
	private int roundMethod;
	
	/** Mapping context. */
	final MappedEvaluatorFactory context;
	
	/**
	 * Ctor
	 * @param context the mapping context.
	 */
	RoundingSelector(MappedEvaluatorFactory context)
	{
		this.context = context;
		// The default ROUND_UNNECESSARY makes selectKey return the lower bound.
		this.roundMethod = ROUND_UNNECESSARY;
	}

	/**
	 * Ctor
	 * @param context the mapping context.
	 * @param method the string name of the round method to apply.
	 * See {@link #setRoundMethod(String)} for valid values.
	 * @throws IllegalArgumentException if <code>method</code> is
	 * <code>null</code> or not a valid method.
	 */
	RoundingSelector(MappedEvaluatorFactory context, String method)
	{
		this.context = context;
		roundMethod = ROUND_UNNECESSARY;
		setRoundMethod(method);
	}

	/**
	 * Sets the round method.
	 * <p>
	 * Values outside the range of 0 to 7 are ignored.
	 * </p>
	 * @param method the round method.
	 * @see #ROUND_CEILING
	 * @see #ROUND_DOWN
	 * @see #ROUND_FLOOR
	 * @see #ROUND_HALF_DOWN
	 * @see #ROUND_HALF_EVEN
	 * @see #ROUND_HALF_UP
	 * @see #ROUND_UNNECESSARY
	 * @see #ROUND_UP
	 */
	public void setRoundMethod(int method)
	{
		// Out-of-range values leave the current method unchanged without an error.
		if(method >= 0 && method < 8)
			roundMethod = method;
	}

	/**
	 * Sets the round method using a string value.
	 * @param method one of "CONTINUOUS_ROUND_CEILING", "CONTINUOUS_ROUND_DOWN",
	 * "CONTINUOUS_ROUND_FLOOR", "CONTINUOUS_ROUND_HALF_DOWN", "CONTINUOUS_ROUND_HALF_EVEN", "CONTINUOUS_ROUND_HALF_UP", "CONTINUOUS"
	 * or "CONTINUOUS_ROUND_UP".
	 * @throws IllegalArgumentException if <code>method</code> is <code>null</code> or an unknown method.
	 */
	public void setRoundMethod(String method)
	{
		if(method == null)
			throw new IllegalArgumentException("Null: method");
		
		if("CONTINUOUS_ROUND_CEILING".equalsIgnoreCase(method))
			setRoundMethod(ROUND_CEILING);
		else if("CONTINUOUS_ROUND_DOWN".equalsIgnoreCase(method))
			setRoundMethod(ROUND_DOWN);
		else if("CONTINUOUS_ROUND_FLOOR".equalsIgnoreCase(method))
			setRoundMethod(ROUND_FLOOR);
		else if("CONTINUOUS_ROUND_HALF_DOWN".equalsIgnoreCase(method))
			setRoundMethod(ROUND_HALF_DOWN);
		else if("CONTINUOUS_ROUND_HALF_EVEN".equalsIgnoreCase(method))
			setRoundMethod(ROUND_HALF_EVEN);
		else if("CONTINUOUS_ROUND_HALF_UP".equalsIgnoreCase(method))
			setRoundMethod(ROUND_HALF_UP);
		else if("CONTINUOUS".equalsIgnoreCase(method))
			setRoundMethod(ROUND_UNNECESSARY);
		else if("CONTINUOUS_ROUND_UP".equalsIgnoreCase(method))
			setRoundMethod(ROUND_UP);
		else
			throw new IllegalArgumentException("Invalid parameter: method");
	}

	/**
	 * Selects a key to map in those cases where mapping occurs based on an upper and lower bound and where
	 * a single value is to be chosen, according to the round method.
	 * @param term The term.
	 * @param lower Lower bound obtained from the keys in the range map.
	 * @param upper Upper bound obtained from the keys in the range map.
	 * @return the selected key.
	 */
	public Double selectKey(Double term, Double lower, Double upper)
	{
		// Requires lower <= term <= upper; null arguments throw NullPointerException.
		if(lower.compareTo(term) > 0 || upper.compareTo(term) < 0)
			throw new IllegalArgumentException("Lower must be less than or equal to term, and term must be less than or equal to upper; found term:" + term.toString() + ", lower: " + lower.toString() + ", upper: " + upper.toString());

		Double result = lower;
		double ct = term.doubleValue();
		double cu = upper.doubleValue();
		double cl = lower.doubleValue();
		// The midpoint of the interval, e.g. lower 2 and upper 4 give 3.
		double differentialCl = cl + ( 0.5 * (cu - cl));
		switch(roundMethod)
		{
			case ROUND_CEILING:
				result = upper;
				break;
			case ROUND_DOWN:
				// Round down means toward zero, picking the bound with the smaller magnitude;
				// lower -3 and upper -2 give -2.
				result = Math.abs(cl) > Math.abs(cu) ? upper : lower;
				break;
			case ROUND_FLOOR:
				result = lower;
				break;
			case ROUND_HALF_DOWN:
				// If the term is less than or equal to the differential, return the lower bound.
				if(ct <= differentialCl)
					result = lower;
				else
					result = upper;
				break;
			case ROUND_HALF_UP:
				// If the term is greater than or equal to the differential, return the upper bound.
				if(ct >= differentialCl)
					result = upper;
				else
					result = lower;
				break;
			case ROUND_HALF_EVEN:

				// If the term equals the differential, return the upper bound only when
				// it is even and the lower bound is not.
				if(ct == differentialCl)
				{
					// On a tie with bounds 3 and 4, the upper bound 4 is even, so it is chosen;
					// bounds 2 and 4 keep lower 2.
					boolean upperEven = cu % 2.0 == 0.0,
							lowerEven = cl % 2.0 == 0.0;
					if(!upperEven || lowerEven)
						result =lower;
					else
						result = upper;
					break;
				}

				// If the term is greater than the differential, return the upper;
				// otherwise, return the lower.
				result = ct > differentialCl ? upper : lower;
				break;
			case ROUND_UP:
				// Round up means away from zero; with equal magnitudes the lower bound wins.
				result = Math.abs(cu) > Math.abs(cl) ? upper : lower;
				break;
			case ROUND_UNNECESSARY:
				result = lower;
				break;
			default:
		}

			return result;
	}
}
