package pearson.scoring2;

/**
 * A request is configured through its setters before makeCall; getResult and getErrorText are only
 * meaningful after it.
 */
public interface ScoringRequest

{

	/**
	 *  Allows for the retrieval of error message text after the use of
	 *  the {@link #makeCall() makeCall} method.
	 * 
	 * @return
	 * 		the error message text
	 */
	String getErrorText();
	
	
	/**
	 * Returns the {@link ScoringResult} after calling the {@link #makeCall() makeCall}
	 * method.
	 * 
	 * @return
	 * 		the {@link ScoringResult} after calling the {@link #makeCall() makeCall}
	 * 		method.
	 */
	ScoringResult getResult();
	
	
	/**
	 * Sends this request to the remote essay evaluator.  The outcome is
	 * available afterwards from {@link #getResult()} and
	 * {@link #getErrorText()}.
	 */
	void makeCall();

	/**
	 * The builder sets this last, after all other fields.
	 */
	void setCommand(String command);
	
	void setEssayResponseID(String essayResponseID);
	
	void setEssayText(String essayText);
	
	/**
	 * Receives the configured access key.
	 */
	void setKey(String key);

	void setPromptCode(String promptCode);
	
	void setStudentID(String studentID);
	
	void setUrlString(String urlString);
	
}
