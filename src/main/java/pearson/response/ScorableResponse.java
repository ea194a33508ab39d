package pearson.response;

import pearson.results.ResponseType2;

/**
 * A response model that can be scored and whose reported type can be overridden.
 */
public interface ScorableResponse extends ResponseModel
{
	/**
	 *  get the raw score of a reponse
	 */
	float getRawScore();
	boolean isCorrect();

	boolean isReady();

	/**
	 * allows the reported type of the model to be forced to something different
	 * from the domain value. 
	 */
	void setReportedType(ResponseType2 reportedType);
}
