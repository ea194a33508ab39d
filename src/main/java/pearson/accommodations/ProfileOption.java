package pearson.accommodations;

import com.dorlera.util.Validator;

import vue.exam.core.content.AccessMode;

/**
 * Simple class for representing a profile option
 * 
 *
 */
final class ProfileOption {
	final String displayName;
    
	/**
	 * Tool tip text
	 */
	private final String toolTipText;
    
    /** 
     * Token profile (may be <code>null</code>) 
     */
    private final AccessMode profile;

    /**
     * Constructor 
     * @param profile Token profile (may be <code>null</code>)
     * @param toolTipText Tool tip text
     */
    ProfileOption(final AccessMode profile, final String toolTipText) {
    	// The tooltip must be non-null; the profile may be null and then stands for the default
    	// option.
    	Validator.requireNonNull("toolTipText", (Object) toolTipText);
        this.profile = profile;
        // The display name is fixed here; a null profile shows "Default", otherwise the enum
        // constant's name is shown.
        this.displayName = (profile == null ? "Default" : profile.name());
        this.toolTipText = toolTipText;        
    }
  
    /**
     * Getter method for tool tip text
     */
	final String getToolTipText() {
		return toolTipText;
	}

	/**
	 * Getter method for token profile
	 * @return Token profile (may be <code>null</code>)
	 */
	final AccessMode getProfile() {
		return profile;
	}

	/**
	 * Returns string representation of profile option
	 */
    @Override
    public final String toString() {                
        return this.displayName;
    }
}
