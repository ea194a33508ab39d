/*
 * Builds the playback controller for a video response item. In review mode it walks the current
 * item's correct-response conditions, maps each comparison target to the value its first response
 * action sets, and passes that map with the response windows and held UI services to an
 * ItemPresenter. Otherwise it returns a CursorHidingStage built from the session and UI
 * controller. The six collaborators are fixed at construction and shared by every makeStrategy
 * call.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.util.HashMap;
import java.util.Map;

import pearson.response.VideoResponse;
import pearson.exam.ui.CursorHidingStage;
import pearson.exam.ui.ItemPresenter;
import pearson.exam.ui.MediaPlaybackController;

import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseCondition;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ImmutableResponseRuleSet;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.dialog.DialogManager;
import vue.exam.driver.ui.frame.DeliveryFrame;

/**
 * Creates the delivery strategy for the current item, depending on whether the
 * session is in review mode.
 */
public class StrategyFactory
{

	private final ImmutableSystem system;
	private final ControllerApi uiController;
	private final ResourceContainer resourceContainer;
	private final DeliveryFrame deliveryFrame;
	private final DisplayStyleManager lookAndFeelController;
	private final DialogManager dialogManager;

	public StrategyFactory(ImmutableSystem system, ControllerApi uiController, ResourceContainer resourceContainer,
			DeliveryFrame deliveryFrame, DisplayStyleManager lookAndFeelController, DialogManager dialogManager)
	{
		Validator.requireNonNull("immutableSystem", system);
		Validator.requireNonNull("uiController", uiController);
		Validator.requireNonNull("resourceContainer", resourceContainer);
		Validator.requireNonNull("deliveryFrame", deliveryFrame);
		Validator.requireNonNull("lookAndFeelController", lookAndFeelController);
		Validator.requireNonNull("dialogManager", dialogManager);
		this.system = system;
		this.uiController = uiController;
		this.resourceContainer = resourceContainer;
		this.deliveryFrame = deliveryFrame;
		this.lookAndFeelController = lookAndFeelController;
		this.dialogManager = dialogManager;
	}

	public MediaPlaybackController makeStrategy(VideoResponseComponent deliverySession, VideoResponse videoResponse)
	{
		// The session's review flag alone picks which controller is built; the review branch is
		// the only one that reads item rules.
		if (deliverySession.isReviewMode())
		{

			//-- figure out the correct answers for each comparison target variable from the item
			Map<String, String> compTameToCorrectAnswer = new HashMap<String, String>();

			ImmutableResponseRuleSet rrs = system.getCurrentItem().getResponseRuleSet();
			// The item's name, not the rule set's, is passed on to the presenter.
			String rsName = system.getCurrentItem().getName();

			for (ImmutableResponseCondition cond : rrs.getCorrectConditions())
			{
				// Only the first response action of each correct condition is read as that
				// condition's correct answer.
				String correctResponse = cond.getResponseActions().get(0).getActionValue();

				ImmutableResponseOperator rootOp = cond.getResponseOperator();

				// A non-comparison root is taken to wrap a single comparison, so its first
				// subordinate supplies the target. A root that is itself a comparison supplies its
				// own target.
				if (!rootOp.getResponseOperatorType().isComparisonOperator())
				{
					ImmutableResponseOperator ro = rootOp.getSubordinates().get(0);
					// HashMap keeps one answer per target, so if two conditions name target "Q1",
					// the condition iterated last wins.
					compTameToCorrectAnswer.put(ro.getComparisonTarget(), correctResponse);
				}
				else compTameToCorrectAnswer.put(rootOp.getComparisonTarget(), correctResponse);
			}

			// The presenter gets the correct answers keyed by target alongside the video's
			// response windows, so review can show the expected answers.
			return new ItemPresenter(deliverySession, resourceContainer, videoResponse.getResponseWindows(),
					compTameToCorrectAnswer, rsName, deliveryFrame, lookAndFeelController,
					dialogManager);
		}
		else return new CursorHidingStage(deliverySession, uiController);

	}
}
