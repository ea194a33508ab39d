/*
 * Builds video response models and their controllers: make creates a VideoResponse that is handed
 * this factory, and makeResponseController wires up a VideoResponseComponent for such a model. The
 * nine collaborators given to the constructor are kept unchanged and passed to every controller,
 * so all controllers made by one factory share the same instances.
 */
package pearson.response;

import com.dorlera.exam.core.factory.ContentBeanFactory;

import pearson.response2.ResponseComponent2;
import pearson.response2.StrategyFactory;
import pearson.response2.VideoResponseComponent;
import pearson.exam.FailureHandler;
import pearson.history.EventHistory;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.DialogStrategy;

public final class SequencedResponseModelFactory implements ResponseControllerFactory
{

	private final ContentBeanFactory inputValidatorFactory;
	private final FailureHandler answerStateFactory;
	private final EventHistory responseRecorderFactory;
	private final Sequencer sequencingGroup;
	private final DeliveryStateMachine stateSource;
	private final TransactionalSystem transactionalSystem;
	private final ControllerApi uiController;
	private final DialogStrategy dialogFactory;
	private final StrategyFactory controllerFactory;



	/**
	 * No argument is checked for null here, so a null dependency is stored as is and only reaches
	 * the controllers built later.
	 */
	public SequencedResponseModelFactory(TransactionalSystem transactionalSystem, ControllerApi uiController, DeliveryStateMachine stateSource, ContentBeanFactory inputValidatorFactory,
					EventHistory responseRecorderFactory, FailureHandler answerStateFactory, Sequencer sequencingGroup, DialogStrategy dialogFactory, StrategyFactory controllerFactory) {
		this.transactionalSystem = transactionalSystem;
		this.uiController = uiController;
		this.stateSource = stateSource;
		this.inputValidatorFactory = inputValidatorFactory;
		this.responseRecorderFactory = responseRecorderFactory;
		this.answerStateFactory = answerStateFactory;
		this.sequencingGroup = sequencingGroup;
		this.dialogFactory = dialogFactory;
		this.controllerFactory = controllerFactory;
	}



	@Override
	public final ResponseModel make(ContentNode src) {

		return new VideoResponse(src, this);
	}



	@Override
	public final ResponseComponent2 makeResponseController(int position, ContentNode src, ResponseModel response) {

		// The model is cast to VideoResponse, so passing any other ResponseModel fails with a
		// ClassCastException. The stored collaborators are passed in the same order in which this
		// factory's constructor takes them.
		return new VideoResponseComponent(position, src, (VideoResponse) response, this.transactionalSystem, this.uiController, this.stateSource, this.inputValidatorFactory, this.responseRecorderFactory, this.answerStateFactory, this.sequencingGroup,
						this.dialogFactory, this.controllerFactory);
	}

}
