/*
 * Builds ExamComponentResponseModel instances, typed by the node's response-type attribute, and a
 * PluginResponseController for each. The factory is typed on ExamComponentResponseModel, so
 * makeResponseController receives that model without a cast. The component factory and descriptor
 * list are handed to every model, while the transactional system and save registry go to every
 * controller.
 */
package pearson.response;

import com.dorlera.util.Validator;

import java.util.List;

import pearson.module.ComponentFactory;
import pearson.response2.PluginResponseController;
import pearson.response2.SaveResponseRegistry;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.module.ComponentHolder;

public class ResponseTypeFactory implements ResponseControllerFactory<ExamComponentResponseModel>
{
	private final ComponentFactory<ComponentHolder> examComponentFactory;
	private final SaveResponseRegistry saveResponseController;
	private final TransactionalSystem transactionalSystem;
	private final List<DescriptorSource> descriptors;

  public ResponseTypeFactory(final TransactionalSystem a_transactionalSystem,
  												 final SaveResponseRegistry a_saveResponseController,
  												 final ComponentFactory<ComponentHolder> a_examComponentFactory,
  												 final List<DescriptorSource> a_descriptors)
  {
    Validator.requireNonNull("transactionalSystem", a_transactionalSystem);
    Validator.requireNonNull("saveResponseController", a_saveResponseController);
    Validator.requireNonNull("examComponentFactory", a_examComponentFactory);
    
    this.transactionalSystem = a_transactionalSystem;
    this.saveResponseController = a_saveResponseController;
    this.examComponentFactory = a_examComponentFactory;
    // The descriptor list is kept by reference and shared by every model made here.
    this.descriptors = a_descriptors;
  }

  /**
   * @param 		src  cannot be null
   * @return 		ExamComponentResponseModel for the node
   */
  @Override
  public ExamComponentResponseModel make(final ContentNode src)
  {
    Validator.requireNonNull("src", src);

    // A node without the response-type attribute throws NullPointerException at toString;
    // otherwise its string form is parsed by DataType.fromString.
    DataType type = DataType.fromString(src.getAttribute(AttributeKey.RESPONSE_TYPE).toString());

    return new ExamComponentResponseModel(src, type, this, 
    															this.examComponentFactory, this.descriptors);
  }

	@Override
	public PluginResponseController makeResponseController(final int location, 
																								final ContentNode exhibitSrc, 
																								final ExamComponentResponseModel responseModel)
	{
	  Validator.requireNonNull("src", exhibitSrc);
	  Validator.requireNonNull("responseModel", responseModel);
	  
		// The index attribute is cast to Integer, so a missing attribute passes null on to the
		// controller.
		final Integer index = (Integer)exhibitSrc.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);

		return new PluginResponseController(location, index, responseModel, 
																			this.transactionalSystem,
                                      this.saveResponseController);
	}
}
