package vue.exam.core.content;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;
import pearson.common.NamedSelectable;

/**
 * Specifies a rule for granting changes to elapsed time.
 * 
 */
public final class ElapsedTimeAdjustmentType
	extends NamedSelectable implements Streamable {
	/**
	 * Always allows a change to be granted.
	 */
	public static final ElapsedTimeAdjustmentType ALL = new ElapsedTimeAdjustmentType(
		"all", "All", new AlwaysAllowedRule());

	/**
	 * The "negative" adjustment selection.
	 */
	public static final ElapsedTimeAdjustmentType NEGATIVE = new ElapsedTimeAdjustmentType(
		"negative", "Negative", new NegativeLongFilter());

	/**
	 * The "none" adjustment selection.
	 */
	public static final ElapsedTimeAdjustmentType NONE = new ElapsedTimeAdjustmentType(
		"none", "None", new NeverAllowedPolicy());

	/**
	 * The "positive" adjustment selection.
	 */
	public static final ElapsedTimeAdjustmentType POSITIVE = new ElapsedTimeAdjustmentType(
		"positive", "Positive", new PositiveLongPredicate());

	/**
	 * The list of available elapsed-time adjustment types
	 */
	private static final Collection values = Arrays.asList(new ElapsedTimeAdjustmentType[]
		{ALL, POSITIVE, NEGATIVE, NONE});

	/**
	 * Policy object that defines when changes are granted. A call of isAllowed()
	 * on this object returns true if the object allows the change, and false
	 * if it does not.
	 */
	private final LongPermission allowance;

	/**
	 * Constructs a new adjustment type.
	 * 
	 * @param allowance
	 *            LongPermission policy that defines the behavior of this
	 *            adjustment selection.
	 */
	private ElapsedTimeAdjustmentType(
		String internalName,
		String displayName,
		LongPermission allowance)
	{
		super(internalName, displayName);
		this.allowance = allowance;
	}

	/**
	 * Returns true if this adjustment policy allows a change, and false if it
	 * does not.
	 * 
	 * @param adjustment
	 *            Adjustment amount.
	 * @return True if this selection allows the given adjustment, or false if it
	 *         does not.
	 */
	public final boolean isAllowed(long adjustment)
	{
		return allowance.isAllowed(adjustment);
	}

	/**
	 * Returns an iterator over all elapsed-time adjustment types.
	 * 
	 * @return List iterator.
	 */
	public static Iterator iterator()
	{
		return values.iterator();
	}

	/**
	 * Returns the selector whose name matches that given.
	 * 
	 * @param name
	 *            Name to check.
	 * @return The corresponding selection.
	 */
	public static ElapsedTimeAdjustmentType selectorFromString(String name)
	{
		return (ElapsedTimeAdjustmentType)findByName(
			Collections.enumeration(values), name);
	}

	/**
	 * Streams this selector to the given encoder.
	 * 
	 * @param enc
	 *            Encoder to stream into.
	 */
	@Override
	public final void stream(Encoder enc)
	{
		if (enc == null)
		{
			throw new IllegalArgumentException("Null: encoder");
		}
		// The version written here must match the version check in unstream.
		enc.encodeType(getClass(), 1).encodeString(toString());
	}

	/**
	 * Returns the selector read from the given decoder.
	 * 
	 * @param dec
	 *            Decoder to read from.
	 * @param version
	 *            Stream version number.
	 * @exception ContentException
	 *                A version error or another exception was thrown during
	 *                unstreaming.
	 */
	public static ElapsedTimeAdjustmentType unstream(ObjectStreamDecoder dec, int version)
		throws ContentException
	{
		if (dec == null)
		{
			throw new IllegalArgumentException("Null: decoder.");
		}
		// Only version 1 is accepted, matching the value stream writes.
		if (version != 1)
		{
			throw new ContentException("Incompatible version: Expected " + 1 +
				"; got " + version + ".");
		}
		try
		{
			String name = dec.decodeString();
			// The name is the one stream wrote with toString(), so toString must keep giving the
			// internal name.
			return selectorFromString(name);
		}
		catch (NoSuchElementException e)
		{
			throw new ContentException("Failed to unstream SectionOrder", e);
		}
	}
}
