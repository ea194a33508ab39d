package pearson.response;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import pearson.response2.ResponseComponent2;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.driver.control.sequencing.CompletionStatus2;
import vue.exam.driver.control.sequencing.SequenceItem;

/**
 * interface implemented by mutable/change-able response objects that can represent responses
 * as both values and UI components
 */
public interface ResponseModel
{
  /** FALSE:  item is not locked */
  public static final String LOCKED_NO = "No";

  /** NA:  item's locked state is not applicable */
  public static final String LOCKED_N_A = "N/A";

  /** TRUE: item is locked */
  public static final String LOCKED_YES = "Yes";
  
  /**
   * @return 		alternate encoded user response
   */
  String getAltValueAsString();
  
  /**
   * @return 		diagnostic information for troubleshooting
   */
  Map<String, String> getDiagnosticInfo();
  
  /**
   * @return 		number of inputs
   */
  int getInputCount();

  /**
   * @return 		the key
   */
  String getKey();
  
  /**
   * @return 		maximum responses
   */
  int getMaxResponses();
  
  /**
   *
   * @param 		rscContainer containing the messages
   * @return 		Message for this response
   */
  Message getMessage(ResourceContainer rscContainer);
  
  /**
   * @return 		minimum responses
   */
  int getMinResponses();

  /**
   * @return 	this instance selection type (kind)  
   */
 	DataType getModelType();

	/**
	 * @return 		name of the response
	 */
	String getName();

  /**
   * @return 		parent item
   */
	SequenceItem getParent();
  
  /**
   * @param 		isMultipleResponse TRUE if the response is multiple  
   * @return 		Report Type
   */
	String getReportedType(Boolean isMultipleResponse);
	
	/**
	 * @return		the current response state 
	 */
	CompletionStatus getResponseStatus();
  
  /**
   * @return 	the shuffle order
   */
  String getShuffleOrder();
	
	/**
	 * @return 		overall completion state of this response
	 */
	CompletionStatus2 getState();

	/**
	 * @return 		response values
	 */
	List<Comparable> getValue();
  
	/**
	 * @return 		encoded user response 
	 */
	String getValueAsString();
	
	/**
	 * @return 		TRUE if cheating was detected
	 */
  boolean isCheatingDetected();
  
  /**
   * @return 		TRUE if should be viewed full screen
   */
  boolean isFullScreen();

	/**
	 * @return 	TRUE if locked
	 */
  boolean isLocked();
  
  /**
   * @return 		TRUE if locking is enabled
   */
  boolean isLockingEnabled();
  
  /**
   * @return 		TRUE if maximum property is defined on this instance
   */
  boolean isMaxResponsesSpecified();
  
  /**
   * @return 		TRUE if this instance can have multiple response
   */
  boolean isMultipleResponse();
  
  /**
   * @return TRUE if a response is required
   */
  boolean isResponseRequired();
  
  /**
   * @return TRUE if a response is required regardless of the client level question setting
   */
  boolean isResponseRequiredRegardlessOfClientQuestionResponseRequired();
  
  /**
   * @param 		userData user response value to test for validity  
   * @return 		TRUE if user response value is valid
   */
	boolean isResponseValid(String userData);
	
	/**
	 * @return 	TRUE if scored
	 */
  boolean isScored();
  
  /**
   * @return 		TRUE if the response model should be shuffled
   */
  boolean isShuffled();
  
  /**
   * locks the response model
   */	
	void lock();
  
  /**
   * @param 		index response index
   * @param 		exhibitSrc 
   * @return 		ResponseComponent2 the controller
   */
  ResponseComponent2 makeResponseController(int index, ContentNode exhibitSrc);
  
  /**
   * @param 		isActive TRUE mark this response model as active
   */
  void setActive(boolean isActive);
  
	/**
	 * Stores the alternate encoding returned by getAltValueAsString.
	 */
	void setAltValueAsString(String aString);
	
	/**
	 * @param 		isCheatingDetected TRUE if cheating detected
	 */
	void setCheatingDetected(boolean isCheatingDetected);
	
	/**
	 * Sets the value later returned by getKey.
	 */
	void setKey(String keyString);

  /**
   *
   * @param 		isEnabled TRUE if locking is enabled
   */
	void setLockingEnabled(boolean isEnabled);
	
	/**
	 * Sets the sequence item returned by getParent.
	 */
	void setParent(SequenceItem a_parent);
	
	/**
	 * Sets the value later returned by getShuffleOrder.
	 */
	void setShuffleOrder(String shuffleOrder);
	
	/**
	 * Implementations decide how null is treated; FlagItem treats it as unchecked and
	 * FilteredListItem clears the selection.
	 */
	void setValueAsString(@Nullable final String serializedData);
}
