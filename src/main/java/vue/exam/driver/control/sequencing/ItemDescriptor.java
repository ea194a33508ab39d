/*
 * Holds an item's content key, the section node that owns it, and whether it is enumerated. It
 * cannot be changed after construction. Two descriptors are equal when their keys are equal, so
 * collections treat each key as one item whatever its section.
 */
package vue.exam.driver.control.sequencing;

import vue.exam.core.content.ContentKey;
import vue.exam.driver.control.providers.RuntimeNode;

/**
 * Captures an item key and its corresponding section.
 */
public final class ItemDescriptor
{
    private final ContentKey key;
	private final RuntimeNode section;
    private final boolean enumerated;

	/**
     * Constructs a new one.
	 * 
     * @param key a content key
     * @param section a runtime node
     * @param enumerated whether the item is enumerated
     */
	public ItemDescriptor(ContentKey key, RuntimeNode section, boolean enumerated)
	{
		super();
        // Both references are required; enumerated is a primitive and needs no check.
        if (key == null) throw new IllegalArgumentException("Null: sourceNode");
		if (section == null) throw new IllegalArgumentException("Null: owner");

        this.key = key;
        this.section = section;
        this.enumerated = enumerated;
    }

	/*###########################################
	# java.lang.Object
	###########################################*/

	public final boolean equals(Object another)
	{
		// Section and enumerated flag are ignored, so two descriptors with equal keys but
		// different sections are equal.
		return (another == this) || ((another != null) && (another.getClass() == this.getClass()) && (this.key.equals(((ItemDescriptor)another).getKey())));
	}

	public final int hashCode()
	{
		// Uses the key only, which matches equals.
		return key.hashCode();
	}

	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName());
		sb.append('{');
        sb.append("key=").append(key);
        sb.append(", owner=").append(section);
        sb.append(", enumerated=").append(enumerated);
		sb.append('}');
		return sb.toString();
	}
	
	
    /*###########################################
    # Getter/Setter Methods
    ###########################################*/

    public final ContentKey getKey()
    {
        return key;
    }

    public final RuntimeNode getSection()
    {
        return section;
    }

    public final boolean isEnumerated()
    {
        return enumerated;
    }
}
