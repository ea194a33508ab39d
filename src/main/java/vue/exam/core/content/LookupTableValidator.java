package vue.exam.core.content;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Validator class for LookupTable node. The following validations are done: 
 * 1. The attributes can be only one from this list - AttributeKey.LOOKUP_TABLE, INPUT_VARNAME, 
 * 		MAPPING_SCALE, ROUNDING_MODE and PRECISION
 * 2. Lookup table cannot be empty
 * 3. If lookup table keys need data type conversion they are converted as specified by the mapping scale
 * 4. If not in interpolative mode, rounding mode and precision must not be set
 * 5. If interpolative mapping mode then rounding mode and precision are recommended.
 * 6. The default rounding mode is ROUND_UNNECESSARY
 * 
 */
public final class LookupTableValidator extends BaseValidator
{
	/**
	 * Names of the continuous mapping scales, with or without a rounding mode.
	 */
	private static final String[] roundingModeNames = 
		{
			"CONTINUOUS_ROUND_CEILING",
			"CONTINUOUS_ROUND_DOWN",
			"CONTINUOUS_ROUND_FLOOR",
			"CONTINUOUS_ROUND_HALF_DOWN",
			"CONTINUOUS_ROUND_HALF_EVEN",
			"CONTINUOUS_ROUND_HALF_UP",		
			"CONTINUOUS",
			"CONTINUOUS_ROUND_UP",			
		};

	/** Continuous mapping scale names in a set. */
	private static final Collection<String> roundingModeNameSet = new HashSet<String>(
		Arrays.asList(roundingModeNames));

	/**
	 * Constructor.
	 */
	public LookupTableValidator()
	{
		// These five keys are the permitted keys; acceptNode treats every one except ROUNDING_MODE
		// and PRECISION as required.
		super(
			AttributeKey.LOOKUP_TABLE,
			AttributeKey.INPUT_VARNAME,
			AttributeKey.MAPPING_SCALE,
			AttributeKey.ROUNDING_MODE,
			AttributeKey.PRECISION
			);
	}

	/** Overrides BaseValidator's implementation to return more detailed errors. */
	@Override
	public final ValidationResult[] acceptAttribute(
		ContentNode node,
		AttributeKey key,
		Object value)
	{
		// Start from the base class faults so the scale check below only adds to them.
		ValidationResult[] faults = super.acceptAttribute(node, key, value);
		List<ValidationResult> errors = new ArrayList<ValidationResult>(
			Arrays.asList(faults));

		// Only String values are checked here; a non-String scale is left to the base class
		// result.
		if (key == AttributeKey.MAPPING_SCALE && value.getClass().equals(String.class))
		{
			String mapScale = (String)value;
			// Case is ignored on every branch, so "nominal" and "Continuous_Round_Up" both pass.
			if (!"NOMINAL".equalsIgnoreCase(mapScale) && 
				!"INTERPOLATIVE".equalsIgnoreCase(mapScale) &&
				!roundingModeNameSet.contains(mapScale.toUpperCase())
				)
			{
				errors.add(new ValidationResult(
					true,
					AttributeKey.MAPPING_SCALE + 
					"must be one of \"NOMINAL\", \"INTERPOLATIVE\", or "  + roundingModeNameSet.toString() + 
					"; received: " + mapScale));				
			}
		}
		// EMPTY_FAULT_LIST only supplies the array type; a list with entries yields a new array.
		faults = errors.toArray(EMPTY_FAULT_LIST);
		return faults;
	}

	@Override
	public final ValidationResult[] acceptContent(ContentNode node, ContentDictionary dict)
	{
		if (node == null)
			throw new IllegalArgumentException("Null: node");
		if (dict == null)
			throw new IllegalArgumentException("Null: dictionary");
		// The dictionary is only checked for null; validation does not depend on it.
		return acceptNode(node);
	}

	@Override
	public final ValidationResult[] acceptNode(ContentNode node)
	{
		if (node == null) throw new IllegalArgumentException("Null: node");
		List<ValidationResult> faults = new ArrayList<ValidationResult>();

		/* Verify that all required attributes are present. */
		for (Object key : getPermittedKeys())
		{
			// A missing ROUNDING_MODE or PRECISION is not reported here;
			// validateRoundingAttributes decides about those.
			if (node.getAttribute(key) == null)
				if (key != AttributeKey.ROUNDING_MODE && key != AttributeKey.PRECISION )
					faults.add(new ValidationResult(
						true,
						true,
						"missing required processing parameter " + key));
		}

		/* Verify rounding mode and precision against the mapping scale */
		faults.addAll(validateRoundingAttributes(node));	
		/* Scan the lookup table values to verify their types: */
		List<ValidationResult> tableFaults = new ArrayList<ValidationResult>(5);
		// Rounding checks run before this point, so a missing table still reports rounding faults
		// as well.
		Map table = (Map)node.getAttribute(AttributeKey.LOOKUP_TABLE);
		if (table == null)
		{
			tableFaults.add(new ValidationResult(
				true,
				"missing required processing parameter " + AttributeKey.LOOKUP_TABLE));
		}
		else
		{
			if (table.isEmpty())
			{
				tableFaults.add(new ValidationResult(
					true,
					"processing parameter '" + AttributeKey.LOOKUP_TABLE + 
					"' must define at least one entry"));
			}
			else
			{
				// Each branch below replaces the table on the node with a converted copy, so
				// validation also normalizes the content.
				Map copy = null;
				String mappingMode = (String)node.getAttribute(AttributeKey.MAPPING_SCALE);
				// A null scale was already reported as missing above; the table is then left
				// unconverted.
				if(mappingMode != null )
				{
					// Every CONTINUOUS name gets Double keys in a TreeMap, so lookups iterate in
					// ascending numeric order.
					if(roundingModeNameSet.contains(mappingMode.toUpperCase()))
					{
						// Keys that fail conversion are dropped from the copy and reported, so the
						// node keeps only the good entries.
						copy = toDoubleKeyMap(
							table, tableFaults, AttributeKey.LOOKUP_TABLE.toString());
						node.setAttribute(AttributeKey.LOOKUP_TABLE, copy);
					}
					else if("NOMINAL".equalsIgnoreCase(mappingMode))
					{
						// Keys are lower-cased and trimmed; two keys that differ only in case or
						// spacing collapse to one entry, and the later one wins.
						copy = toLowerCaseKeyMap(
							table, tableFaults, AttributeKey.LOOKUP_TABLE.toString());
						node.setAttribute(AttributeKey.LOOKUP_TABLE, copy);
					}
					else if("INTERPOLATIVE".equalsIgnoreCase(mappingMode))
					{
						// Unlike the CONTINUOUS branch, both keys and values are converted to
						// Double here.
						copy = convertMapValues(
							table, Double.class, Double.class, tableFaults, AttributeKey.LOOKUP_TABLE.toString());
						node.setAttribute(AttributeKey.LOOKUP_TABLE, copy);
					}
					else
					{
						// Reached only for an unknown scale, which acceptAttribute also reports.
						tableFaults.add(new ValidationResult(
							true,
							AttributeKey.MAPPING_SCALE + "must be one of \"NOMINAL\", \"INTERPOLATIVE\", or "  +
							roundingModeNameSet.toString() + "; received: " + mappingMode));
					}
				}
			}
		}
		faults.addAll(tableFaults);
		// An empty list yields the shared empty array.
		return faults.toArray(EMPTY_FAULT_LIST);
	}

	/**
	 * Converts all String keys in the given map to Double objects. Null keys
	 * and keys of other types than String or Double are reported as faults.
	 * 
	 * @param src
	 *            Map to convert.
	 * @param faults
	 *            List of ValidationResult objects (possibly empty).
	 * @param fieldName
	 *            Name of the field being converted.
	 * @return Converted key map, or the source map if it is empty.
	 */
	private static Map toDoubleKeyMap(
		Map src, List<ValidationResult> faults, String fieldName)
	{
		if (src == null) throw new IllegalArgumentException("Null: src");
		if (faults == null)	throw new IllegalArgumentException("Null: faults");
		if (fieldName == null) throw new IllegalArgumentException("Null: fieldName");

		/* If it has no elements, then value type does not matter: */
		if (src.isEmpty()) return src;

		// A TreeMap sorts the numeric keys; a null key could not be stored in it, which is why
		// nulls are skipped above.
		Map copy = new TreeMap();
		Iterator keyIt = src.keySet().iterator();
		while (keyIt.hasNext())
		{
			Object key = keyIt.next();
			if (key == null)
			{
				faults.add(new ValidationResult(
					true,
					"Found a null key in map " + fieldName +
					"; keys must be non-null Strings"));
				continue;
			}

			/* Check the key type: */
			if (key instanceof String)
			{
				try
				{
					// For example "2.50" and "2.5" both parse to 2.5, so the later entry replaces
					// the earlier one.
					copy.put(new Double(key.toString()), src.get(key));
				}
				catch (NumberFormatException e)
				{
					faults.add(new ValidationResult(
						true,
						"Error converting map keys to Doubles in " +
						fieldName + ": " + e.getMessage()));
				}
				catch (Exception e)
				{
					faults.add(new ValidationResult(
						true,
						"Error in converting map keys in " +
							fieldName + ": " + e.getMessage()));
				}
			}
			else if (key instanceof Double)
			{
				copy.put(key, src.get(key));
			}
			else
			{
				faults.add(new ValidationResult(true,
					"Expected key of type String or Double, found key of type " +
					key.getClass() + " in " + fieldName));
			}
		}
		return copy;
	}

	/**
	 * Converts all String keys in the given map to trimmed lower-case text.
	 * Null keys and keys of other types are reported as faults.
	 * 
	 * @param src
	 *            Map to convert.
	 * @param faults
	 *            List of ValidationResult objects (possibly empty).
	 * @param fieldName
	 *            Name of the field being converted.
	 * @return Converted key map.
	 */
	private static Map toLowerCaseKeyMap(
		Map src, List<ValidationResult> faults, String fieldName)
	{
		if (src == null) throw new IllegalArgumentException("Null: src");
		if (faults == null)
			throw new IllegalArgumentException("Null: faults");
		if (fieldName == null)
			throw new IllegalArgumentException("Null: fieldName");

		// LinkedHashMap keeps the source iteration order for nominal keys.
		Map copy = new LinkedHashMap();
		Iterator keyIt = src.keySet().iterator();
		while (keyIt.hasNext())
		{
			Object key = keyIt.next();
			if (key == null)
			{
				faults.add(new ValidationResult(
					true,
					"Found a null key in map " + fieldName +
					"; keys must be non-null Strings"));
			}
			if (key != null && !(key instanceof String))
			{
				faults.add(new ValidationResult(true,
					"Expected key of type String, found key of type " +
					key.getClass() + " in " + fieldName));
			}
			if (key instanceof String)
			{
				// A null or non-String key is reported above and not copied.
				copy.put(((String)key).toLowerCase().trim(), src.get(key));
			}
		}
		return copy;
	}

	/**
	 * Parses a rounding mode value as given in a table attribute.
	 * 
	 * @param value
	 *            The rounding mode value.
	 * @return A RoundingMode object; RoundingMode.UNNECESSARY if value is null.
	 *         If value cannot be resolved to a valid rounding mode, returns null.
	 */
	private static RoundingMode parseRoundingMode(String value)
	{
		// A null mode means UNNECESSARY, so an interpolative table without ROUNDING_MODE still
		// passes with only a recommendation.
		if (value == null)
		{
			return RoundingMode.UNNECESSARY;
		}
		value = value.trim().toUpperCase();
		// For example " round_half_up " becomes "HALF_UP"; a bare "HALF_UP" is accepted too.
		value = value.replace("ROUND_", "");

		for (RoundingMode mode : RoundingMode.values())
		{
			if (mode.toString().equals(value)) return mode;
		}
		return null;
	}

	/**
	 * Validates the attributes PRECISION and ROUNDING_MODE. For an interpolative mapping scale,
	 *  attributes PRECISION and ROUNDING_MODE are recommended and the rounding mode must be valid.
	 *  For any other mapping scale they must not be set.
	 * 
	 * @param node
	 *            Node to validate.
	 * @return List of ValidationResult objects (possibly empty).
	 */
	private static Collection<ValidationResult> validateRoundingAttributes(
		ContentNode node)
	{
		Collection<ValidationResult> errors = new ArrayList<ValidationResult>();

		String mappingScale = (String)node.getAttribute(AttributeKey.MAPPING_SCALE);
		String roundingMode = (String)node.getAttribute(AttributeKey.ROUNDING_MODE);
		Integer precision = (Integer)node.getAttribute(AttributeKey.PRECISION);
		// The CONTINUOUS_* scales fall into the else branch, so they may not carry ROUNDING_MODE
		// or PRECISION either.
		if("INTERPOLATIVE".equalsIgnoreCase(mappingScale))
		{
			if(null == roundingMode)
			{
				// The first flag is false, so a missing rounding mode is a recommendation rather
				// than an error.
				errors.add(new ValidationResult(false,
						true,
						"It is recommended that you specify rounding mode for interpolative mapping scale."));				
			}
			// A null mode parses to UNNECESSARY and never reaches the error below.
			RoundingMode mode = parseRoundingMode(roundingMode);
			if (mode == null)
			{
				String allowedRMStr = "";
				for (RoundingMode rm : RoundingMode.values())
				{
					if (!allowedRMStr.isEmpty())
					{
						allowedRMStr += ", ";
					}
					// Lists the modes with the ROUND_ prefix, which parseRoundingMode strips, so
					// every listed name is accepted.
					allowedRMStr += "ROUND_" + rm;
				}
				errors.add(new ValidationResult(true,
					true,
					"Rounding mode [" + roundingMode + "] does not match one of [" +
					allowedRMStr + "]"));
			}
			if(null == precision)
			{
				errors.add(new ValidationResult(false,
						true,
						"It is recommended that you specify precision for interpolative mapping scale."));
				
			}
		}
		else
		{
			// A null scale also lands here, so these attributes are rejected whenever the scale is
			// not INTERPOLATIVE.
			if (roundingMode != null)
			{
				errors.add(new ValidationResult(true,
						true,
						"The attribute \"rounding_mode\" is not allowed for a mapping scale of " +
						mappingScale));
			}
			if(precision != null)
			{
				errors.add(new ValidationResult(true,
						true,
						"The attribute \"precision\" is not allowed for a mapping scale of "
						+ mappingScale));				
			}
		}
		return errors;
	}

}
