/*
 * Response model for a filtered-list item whose answer is a single TableInput row. The model
 * cannot parse or validate a response on its own: makeResponseController must run first, since it
 * stores the FilteredListControl that receives the split response for validation and for building
 * the row. Completion, reported type and model values all follow from whether a row is set and
 * from the optional min and max response attributes.
 */
package pearson.response;

import com.dorlera.util.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pearson.input.InputDescriptor;
import pearson.input.TableInput;
import pearson.results.ResponseType2;
import pearson.response2.FilteredListControl;
import pearson.response2.ResponseComponent2;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public final class FilteredListItem extends AbstractResponseModel
{
  private DefaultResponseFactory controllerFactory;

  /** how many inputs does the item require */
	private int inputCount;
	private final Integer maxResponses;
	private final Integer minResponses;
  private FilteredListControl responseController;
  
  /** initialized if the student made a selection */
  private TableInput rowInput;

  public FilteredListItem(final ContentNode src, final DefaultResponseFactory factory)
  {
    super(src, DataType.LOGICAL_IDENTIFIER);
    
    this.inputCount = 1;
    this.responseController = null;
    this.rowInput = null;
    this.controllerFactory = factory;

    if (!src.getType().equals(NodeType.FILTERED_LIST_ITEM))
    {
      throw new IllegalArgumentException("Invalid node type: " + src.getType() + ".");
    }

    this.maxResponses = (Integer)src.getAttribute(AttributeKey.MAX_RESPONSES);
    this.minResponses = (Integer)src.getAttribute(AttributeKey.MIN_RESPONSES);
  }
  
	@Override
	public final int getInputCount()
	{
	  return this.inputCount;
	}

	@Override
	public final int getMaxResponses()
	{
	  if (this.maxResponses != null) 
	  {
	    return this.maxResponses.intValue();
	  }
	  
	  return 1;
	}

	/**
	 * Example: with no min attribute and a required response the minimum is 1, with neither it is
	 * 0, and an explicit attribute wins even when it is 0.
	 */
	@Override
	public final int getMinResponses()
	{
	  if (this.minResponses != null) 
	  {
	    return this.minResponses.intValue();
	  }
	  else if (isResponseRequired())
	  {
	    return 1;
	  }
	  
	  return 0;
	}
	
	@Override
  final List<String> getModelValues()
  {
    // Returns a new one-element list holding the row's string form, or an immutable empty list
    // when no row is set.
    if (this.rowInput != null)
      return new ArrayList<String>(Arrays.asList(this.rowInput.toString()));
      
    return Collections.emptyList();
  }
	
	@Override
	public final String getReportedType(final Boolean isMultipleResponse)
	{
	  // The argument is ignored; only a max attribute above 1 gives the multiple type, so max 3
	  // gives multiple while a missing max or max 1 gives single.
	  if (this.maxResponses == null || this.maxResponses.intValue() <= 1)
	  {
	    return ResponseType2.SINGLE_MULTIPLE_CHOICE.getID();
	  }

	  return ResponseType2.MULTIPLE_MULTIPLE_CHOICE.getID();
	}

  public final TableInput getRowInput()
  {
    return this.rowInput;
  }

  /**
   * @return 	if we have responses, it is complete, else skipped
   */
  @Override
  public final CompletionStatus2 getState()
	{
  	return this.rowInput != null ? CompletionStatus2.COMPLETE : CompletionStatus2.SKIPPED;
	}

  @Override
	public final String getValueAsString()
	{
    if (this.rowInput == null)
      return null;
    
    return this.rowInput.toString();
	}

  @Override
  public final boolean isMaxResponsesSpecified()
  {
    if (this.maxResponses != null) 
    {
      return true;
    }

    return false;
  }

  @Override
  public final boolean isMultipleResponse()
  {
    if (this.maxResponses != null && this.maxResponses.intValue() > 1) 
    {
      return true;
    }
    
    return false;
  }

	/**
	 * @param 		userData response to be tested
	 * @return 		true if the response is valid
	 */
	@Override
  public final boolean isResponseValid(final String userData)
	{
	  boolean rval = true;
	  
	  // A null response counts as valid; a non-null one needs the controller from
	  // makeResponseController, and an empty string throws IllegalArgumentException in
	  // splitResponse.
	  if (userData != null) 
	  {
  		final String[] elements = FilteredListItem.splitResponse(userData);
  		
  		rval = this.responseController.isResponseValid(elements);
	  }
	  
		return rval;
	}
	
	@Override
	public final ResponseComponent2 makeResponseController(final int componentIndex, final ContentNode exhibitSrc)
	{
    this.responseController = (FilteredListControl)
        															this.controllerFactory.makeResponseController(componentIndex, exhibitSrc, this);

    return this.responseController;
	}
	
  private static String[] splitResponse(final String userData)
  {
    if (userData == null)
      throw new IllegalArgumentException("Null: response");

    if (userData.isEmpty())
      throw new IllegalArgumentException("Empty: response");
    
    // The serialized response separates its pieces with '*'.
    return StringUtils2.split(userData, "*");
  }
  
  public final void setInputCount(final int newInputCount)
  {
    this.inputCount = newInputCount;
  }
  
  /**
   * Sets the response value using an input descriptor instead of string
   *
   * @param input which may be null
   */
  public final void setResponseValue(final InputDescriptor input)
  {
    // The cast means a non-null input must be a TableInput; null clears the row and turns the
    // state to SKIPPED.
    this.rowInput = (TableInput)input;
  }

  @Override
  public final void setValueAsString(final String valueAsString)
  {
    if (this.responseController == null) 
    {
      throw new IllegalStateException("ResponseController is null");
    }

    // The row is cleared first, so a null value leaves no selection and a failed split leaves the
    // previous row gone rather than kept.
    setResponseValue(null);
    
    if (valueAsString != null) 
    {
      final String[] elements = FilteredListItem.splitResponse(valueAsString);
      
      setResponseValue(this.responseController.buildRowInput(elements));
    }
  }
}
