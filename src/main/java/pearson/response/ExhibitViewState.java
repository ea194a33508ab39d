/*
 * Holds the viewing state of one exhibit: its identifier, whether it must be viewed completely,
 * and whether it has been. The identifier is fixed and non-null, the two flags can change, and
 * equals and hashCode cover all three fields.
 */
package pearson.response;

import com.dorlera.util.Validator;

public final class ExhibitViewState
{
  // instance members
	private final String exhibitID;
  private boolean viewedCompletely;
  /**
   * Boxed, so it stays null when the constructor is given null; the setter, by contrast, rejects
   * null.
   */
  private Boolean mustViewCompletely;

  /**
   * Constructor
   */
  public ExhibitViewState(final String a_exhibitID,
  												final Boolean a_mustViewCompletely)
  {
    Validator.requireNonNull("exhibitID", (Object) a_exhibitID);

    this.exhibitID = a_exhibitID;
    this.mustViewCompletely = a_mustViewCompletely;
    
    // A new state always starts as not yet viewed, whatever the must-view setting.
    this.viewedCompletely = false;
  }

  /**
   * @return 		the exhibit id
   */
  public final String getExhibitID() 
  {
    return this.exhibitID;
  }
  
  /** 
   * @return 		TRUE, this item "must be viewed completely"
   */
  public final Boolean isMustViewCompletely()
  {
  	return this.mustViewCompletely;
  }
  
  /**
   * @return 		TRUE if this item "has been viewed completely"
   */
  public final boolean isViewedCompletely()
  {
  	return this.viewedCompletely;
  }
  
  public final void setMustViewCompletely(final Boolean a_mustViewCompletely)
  {
  	Validator.requireNonNull("mustViewCompletely", a_mustViewCompletely);
  	this.mustViewCompletely = a_mustViewCompletely;
  }
  
  public final void setViewedCompletely(final boolean viewedCompletely2)
  {
  	this.viewedCompletely = viewedCompletely2;
  }
  
  /**
   * Because both mutable flags take part in equality, calling either setter changes equals and
   * hashCode, so an instance must not be changed while it is stored in a hash-based collection.
   */
  @Override
  public final boolean equals(Object o) 
  {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ExhibitViewState that = (ExhibitViewState) o;

    if (viewedCompletely != that.viewedCompletely) return false;
    if (exhibitID != null ? !exhibitID.equals(that.exhibitID) : that.exhibitID != null) return false;
    if (mustViewCompletely != null ? !mustViewCompletely.equals(that.mustViewCompletely) : that.mustViewCompletely != null)
      return false;

    return true;
  }

  @Override
  public final int hashCode() 
  {
    int result = exhibitID != null ? exhibitID.hashCode() : 0;
    result = 31 * result + (mustViewCompletely != null ? mustViewCompletely.hashCode() : 0);
    result = 31 * result + (viewedCompletely ? 1 : 0);
    return result;
  }

  @Override
  public final String toString() 
  {
    return "[ExhibitViewedState ID:'" + this.exhibitID +"'"
            + " MustView:" + this.mustViewCompletely
            + " IsViewed:" + this.viewedCompletely
            + ']';
  }
}
