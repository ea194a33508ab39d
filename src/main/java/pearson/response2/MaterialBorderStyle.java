package pearson.response2;

/**
 * Style enumeration indicating whether a box is drawn around a particular component
 */
enum MaterialBorderStyle
{
	/**
	 * A box is drawn around the element
	 */
	MATERIAL_WITH_BUTTON_BORDER("MaterialWithButtonBorder"),
	
	/**
	 * No border is drawn around the clickable element
	 */
	MATERIAL_WITHOUT_BUTTON_BORDER("MaterialWithoutButtonBorder"),
	
	/**
	 * Border for correct answer material (shares the ident of MATERIAL_WITH_BUTTON_BORDER)
	 */
	CORRECT_ANSWER_MATERIAL_BORDER("MaterialWithButtonBorder");
	
	//
	// Constructors
	//
	
	/**
	 * Construct the relevant attribute for this item
	 * @param ident Text used to describe this style
	 */
	private MaterialBorderStyle(final String ident)
	{
		{
			// CORRECT_ANSWER_MATERIAL_BORDER shares its ident with MATERIAL_WITH_BUTTON_BORDER, so
			// a lookup by ident cannot tell the two apart.
			this.ident = ident;
		}
	}
	
	//
	// Attributes
	//
	
	/**
	 * Label for the border style
	 */
	private String ident;
	
	//
	// Methods
	//
	
	/**
	 * Return the ident associated with this particular style
	 * 
	 * @return the border ident
	 */
	public final String getIdent()
	{
		return this.ident;
	}
}
