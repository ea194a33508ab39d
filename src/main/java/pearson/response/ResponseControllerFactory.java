package pearson.response;

import pearson.response2.ResponseComponent2;

import vue.exam.core.content.ContentNode;

/**
 * Makes response models for content nodes and the controllers that present them.
 *
 * @param <T> the type of response model made by this factory
 */
public interface ResponseControllerFactory<T extends ResponseModel>
{
	/**
	 * Makes the response model for the given node.
	 *
	 * @param src the node that configures the response
	 * @return the new response model
	 */
	T make(ContentNode src);

	/**
	 * Makes the controller that presents the given response model.
	 *
	 * @param index the position of the controller within its parent
	 * @param exhibitSrc the node that configures the presentation
	 * @param response the model made by {@link #make(ContentNode)}
	 * @return the new controller
	 */
	ResponseComponent2 makeResponseController(int index, ContentNode exhibitSrc, T response);
}
