/*
 * Response model for a checkbox-like flag that stores one boolean and maps it to one of two
 * response strings taken from the content node. Both strings must be present, and a non-blank
 * initial response is applied through setValueAsString once they are loaded. The item always
 * reports itself complete, with one input, at most one response and none required.
 */
package pearson.response;

import com.dorlera.util.StringUtils2;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pearson.results.ResponseType2;
import pearson.response2.ResponseComponent2;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public final class FlagItem extends AbstractResponseModel
{
  private final String checkedResponse;
  private final ResponseControllerFactory factory;
  private boolean checked;
  private final String uncheckedResponse;

  public FlagItem(final ContentNode src, final ResponseControllerFactory a_factory)
  {
    super(src, DataType.LOGICAL_IDENTIFIER);

    Validator.requireEquals("node type", NodeType.FLAG_ITEM, src.getType());
    
    Validator.requireNonNull("factory", a_factory);

    this.factory = a_factory;
    this.checkedResponse = (String)src.getAttribute(AttributeKey.FLAG_RESPONSE_CHECKED);
    if (this.checkedResponse == null)
      throw new IllegalStateException("Null: checkedResponse.");
    
    this.uncheckedResponse = (String)src.getAttribute(AttributeKey.FLAG_RESPONSE_UNCHECKED);
    if (this.uncheckedResponse == null)
      throw new IllegalStateException("Null: uncheckedResponse.");

    // This runs after both response strings are set because setValueAsString compares against
    // checkedResponse.
    final String userData = (String)src.getAttribute(AttributeKey.INITIAL_RESPONSE);
    if (!StringUtils2.isBlank(userData)) 
    {
      setValueAsString(userData);
    }
    
  }
  
  
	@Override
	public final int getInputCount()
	{
	  return 1;
	}

	@Override
	public final int getMaxResponses()
	{
	  return 1;
	}
	
	@Override
	public final int getMinResponses()
	{
	  return 0;
	}

	/**
	 * Always a single element: the current checked or unchecked string.
	 */
	@Override
  final  List<String> getModelValues()
  {
    return new ArrayList<String>(Arrays.asList(getValueAsString()));
  }
	
	@Override
	public final String getReportedType(final Boolean isMultipleResponse)
	{
		return ResponseType2.SINGLE_MULTIPLE_CHOICE.getID();
	}
	
	@Override
	public final CompletionStatus2 getState()
	{
	  return CompletionStatus2.COMPLETE;
	}
	
	@Override
	public final String getValueAsString()
	{
	  // Never null, since the constructor rejects a missing checked or unchecked string.
	  if (this.checked) 
	  {
	    return this.checkedResponse;
	  }
	  
	  return this.uncheckedResponse;
	}
	
	public final boolean isChecked()
	{
	  return this.checked;
	}
	
  @Override
  public final boolean isMaxResponsesSpecified()
  {
    return false;
  }

  @Override
  public final boolean isMultipleResponse()
  {
    return false;
  }

  @Override
  public final boolean isResponseValid(final String userData)
  {
		// Matching is exact and case-sensitive; null or any other string is invalid.
		if (!this.checkedResponse.equals(userData) && !this.uncheckedResponse.equals(userData)) {
			return false;
		}

		return true;
  }

	@Override
	public final ResponseComponent2 makeResponseController(final int screenIndex, final ContentNode exhibitSrc)
	{
		return this.factory.makeResponseController(screenIndex, exhibitSrc, this);
	}


	public final void setChecked(final boolean a_checked)
  {
    this.checked = a_checked;
  }
	
  @Override
	public final void setValueAsString(final String valueAsString)
	{
    // Only an exact match with the checked string sets the flag; the unchecked string, null or any
    // other value clears it, so input is not checked for validity here.
    this.checked = this.checkedResponse.equals(valueAsString) ? true : false;
	}
}
