/*
 * Controls a video item whose response is a list of frame clicks with timestamps
 * (ResponseTimesInput). onBind attaches to the CountdownHost at the node's input index and
 * installs a playback strategy from the factory. Each click then arrives through processInput and
 * is committed. navigateNext and navigatePrevious first finish playback: they record frame-rate
 * and jitter events and run the node's cheating checks, which on a hit commit a cheating flag and
 * open the dialog strategy. Only then do they queue the navigation event. setCorrect, setIncorrect
 * and forceInput build synthetic click lists and commit them. The lock guards videoComponent and
 * input between UI callbacks and release.
 */
package pearson.response2;

import com.dorlera.exam.core.factory.ContentBeanFactory;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.author.OptionFormatter;
import pearson.author.ResponseOption;
import pearson.cheating.CheatingCheck;
import pearson.event.EventRecord;
import pearson.event2.AdvanceEvent;
import pearson.event2.RetreatEvent;
import pearson.exam.FailureHandler;
import pearson.exam.ui.CountdownHost;
import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.MediaPlaybackController;
import pearson.history.EventHistory;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.ResponseTimesInput;
import pearson.navigation.ItemState;
import pearson.response.FrameRange;
import pearson.response.ResponseWindow;
import pearson.response.VideoResponse;
import pearson.traversal2.TypeFinder;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeTreeWalker;
import vue.exam.core.content.NodeType;
import vue.exam.core.script.api.ImmutableResponseAction;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseActionType;
import vue.exam.core.state.DeliveryStateMachine;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.control.evaluators.IntegerVariable;
import vue.exam.driver.control.evaluators.ResponseCondition;
import vue.exam.driver.control.sequencing.SequenceItem;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.UpdateCheatingDetected;
import vue.exam.driver.ui.controller.ControllerApi;
import vue.exam.driver.ui.dialog.DialogStrategy;

public class VideoResponseComponent extends ResponseController<VideoResponse> {
	
	private static final Category log = Logger.getLogger(VideoResponseComponent.class);

	/**
	 * componentIndex identifies this response in the cheating commit. inputIndex picks the UI
	 * component in onBind and is the index for every response commit.
	 */
	private final int componentIndex;
	private final int inputIndex;
	private final ContentNode node;
	private final ControllerApi uiController;
	private final TransactionalSystem commitTarget;
	
	/*
	 * Supplies the current sequence entry and item owner.
	 */
	private final Sequencer sequencer;
	
	/*
	 * The state machine used by the exam engine
	 * at run-time
	 */
	private final DeliveryStateMachine stateMachine;
	
	/**
	 * Null when the node has no CHEATING_ALGORITHMS attribute; every use checks for null first.
	 */
	private final ContentNode[] cheatingAlgorithms;
	private final DialogStrategy dialogStrategy;
	
	private final FailureHandler errorHandler;
	/**
	 * Last input seen. It is replaced by clicks, by updateResponse and by each synthetic response.
	 */
	private ResponseTimesInput input;
	private ContentBeanFactory cheatingAlgorithmFactory;
	
	private EventHistory historyRecorder;
	private CountdownHost videoComponent;
		
	/*
	 * Lock guards against resource release concurrent with
	 * callback handler(s).
	 */
	private final Object lock = new Object();
	private final StrategyFactory strategyFactory;
		
	public VideoResponseComponent(final int componentIndex, final ContentNode node,
		final VideoResponse model, final TransactionalSystem commitTarget, final ControllerApi uiController,
		final DeliveryStateMachine stateMachine,
		final ContentBeanFactory cheatingAlgorithmFactory,
		final EventHistory historyRecorder, final FailureHandler errorHandler,
		final Sequencer sequencer, final DialogStrategy dialogStrategy,
		final StrategyFactory stretagyFactory)
	{
		super(componentIndex, model, commitTarget);
		
		// The node is checked before its type is read, so a null node gives this message instead
		// of a NullPointerException.
		if (node == null) {
			throw new IllegalArgumentException("Null: src");
		}
		
		if (uiController == null) {
			throw new IllegalArgumentException("Null: uiController");
		}
		if (!node.getType().equals(NodeType.VIDEO_RESPONSE_ITEM)) {
			throw new IllegalArgumentException("Invalid Node Type: " + node.getType());
		}
		if (stateMachine == null) {
			throw new IllegalArgumentException("Null: stateMachine");
		}
		if (cheatingAlgorithmFactory == null) {
			throw new IllegalArgumentException("Null: cheatingAlgorithmFactory");
		}
		if (historyRecorder == null) {
			throw new IllegalArgumentException("Null: historyRecorder");
		}
		if (errorHandler == null) {
			throw new IllegalArgumentException("Null: errorHandler");
		}
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("dialogStrategy", dialogStrategy);
		
		this.node = node;
		this.errorHandler = errorHandler;
		this.uiController = uiController;
		this.stateMachine = stateMachine;
		this.cheatingAlgorithmFactory = cheatingAlgorithmFactory;
		this.commitTarget = commitTarget;
		this.componentIndex = componentIndex;
		this.historyRecorder = historyRecorder;
		this.sequencer = sequencer;
		this.dialogStrategy = dialogStrategy;
		this.strategyFactory = stretagyFactory;

		final Integer inputIndex = (Integer) node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
		if (inputIndex == null) {
			throw new IllegalStateException(
				"Missing attribute (" + AttributeKey.INPUT_COMPONENT_INDEX + ')');
		}
		this.cheatingAlgorithms = (ContentNode[]) node.getAttribute(
			AttributeKey.CHEATING_ALGORITHMS
		);
		
		this.inputIndex = inputIndex.intValue();
	}
	
	/*
	 * Stores the latest video input and commits it as the response.
	 */
	@Override
	protected final boolean processInput(final InputEvent l) {
		
		synchronized (lock) {
			
			// Any input other than ResponseTimesInput fails this cast.
			input = (ResponseTimesInput) l.getInput();
			commitResponse(inputIndex, input);
			// With a count of 3, the frame at index 2, the most recent click, is logged. A count
			// of 0 means the list was emptied.
			if(0 == input.getResponseCount()){
				log.info("Video responses were cleared");
			}else{
				log.info("Clicked Frame: "+ input.getFrameNumbers().get((input.getResponseCount() -1)));
			}
			
		}
		
		return true;
	}

	/**
	 * Runs the configured checks in order, recording each check's name. It stops at the first one
	 * that reports cheating, and returns false when there are none.
	 */
	private boolean detectCheating() {
		boolean cheatingDetected = false;
		
		if(cheatingAlgorithms != null) {
			for (final ContentNode cheatingNode : cheatingAlgorithms) {
				final CheatingCheck cheatingCheck = (CheatingCheck) 
					cheatingAlgorithmFactory.create(cheatingNode);
				cheatingCheck.configure(cheatingNode);
				historyRecorder.record(createAction(VideoComponentType.VIDEO_DISTRACTOR,
					ExamEvent.POST_SCORE, DataKey.CHK_CHEATING, cheatingCheck.getName()));
				// Overwritten on each pass, so the loop ends with true only through the break
				// below.
				cheatingDetected = cheatingCheck.isCheatingDetected(getModel());
				if (cheatingDetected) {
					synchronized (lock) {
						try {
							commitTarget.commit(
								new UpdateCheatingDetected(componentIndex, true));
						} 
						catch (Exception e) {
							// Wraps the commit failure. When called from finishPlayback, this
							// lands in its Throwable handler and is escalated.
							throw new RuntimeException("Failed to commit update", e);
						}
					}

					String algorithmId = cheatingCheck.getName();
					historyRecorder.record(createAction(VideoComponentType.VIDEO_DISTRACTOR,
						ExamEvent.POST_SCORE, DataKey.DTK_CHEATING, algorithmId));

					final SequenceItem item = (SequenceItem) sequencer.getCurrentEntry();
					final IntegerVariable score = (IntegerVariable) item.getVariable("RAW_SCORE");
					if (score != null) {
						// Records the raw score prefixed by "1*" when non-zero and by "0*" when
						// zero. A score of 5 gives "1*5" and 0 gives "0*0". If the item has no
						// RAW_SCORE variable, nothing is recorded.
						String answerRight = "1*";
						int scoreVal = score.intValue();
						if(scoreVal == 0){
							answerRight  = "0*";
						}
						answerRight = answerRight  + String.valueOf(scoreVal);
						historyRecorder.record(createAction(VideoComponentType.NONE,
						ExamEvent.ON_EXAM_SCORE, DataKey.ITEM_DATA, answerRight));
					}
					break;
				}
			}
		}
		
		return cheatingDetected;
	}
	
	
	/**
	 * Needs a bound component, and it runs outside the lock. The model's cheating flag is reset
	 * along with the clicks.
	 */
	public void clearAllResponses(){
		videoComponent.clearAllResponses();
		this.getModel().setCheatingDetected(false);
	}
	
	
	/**
	 * Each call dispatches a TypeFinder for NodeType.ITEM over node and uses the found node's name
	 * as the item name in the event record.
	 */
	private EventRecord createAction(final VideoComponentType component, 
			final ExamEvent event, final DataKey dataKey, final String dataValue)
	{
		final NodeTreeWalker walker = new NodeTreeWalker();
		final TypeFinder finder = new TypeFinder(NodeType.ITEM);
		walker.dispatch(node, finder);
		final ContentNode item = (ContentNode) finder.getValue();

		return new EventRecord(component.toString(), item.getName(), event.toString(),
			dataKey.toString(), dataValue);
	}
	
	/**
	 * True only when the current item's view mode is AUTHOR.
	 */
	public boolean isReviewMode() 
	{
		final ItemState s = sequencer.getCurrentItemOwner().getServiceProvider(ItemState.class);
		return AccessMode.AUTHOR.equals(s.getViewMode());
	}
	
	@Override
	public boolean isSelfNavigating() 
	{
		return true;
	}
	
	@Override
	protected final void onMutableChanged(final boolean enable) {
		synchronized (lock) {
			videoComponent.setInputEnabled(enable);
		}
	}
	
	public void navigateNext() 
	{
		// Playback is finished first, so the statistics and cheating result are recorded before
		// the advance is queued. The advance is queued only if the state machine accepts it.
		finishPlayback();
		final AdvanceEvent advance = new AdvanceEvent();
		if (stateMachine.canProcess(advance)) {
			stateMachine.processLater(advance);
			log.info("System generated auto-navigate next");
		}
	}
	
	public void navigatePrevious() 
	{
		finishPlayback();
		final RetreatEvent retreat = new RetreatEvent();
		if (stateMachine.canProcess(retreat)) {
			stateMachine.processLater(retreat);
		}
	}
	
	@Override
	protected final void onBind(final ExamItemComponent[] components) 
	{
		synchronized (lock) {
			
			//Get the playback strategy from factory
			final MediaPlaybackController playbackStrategy = strategyFactory.makeStrategy(this, this.getModel());
			
			videoComponent = (CountdownHost) components[inputIndex];
			videoComponent.addInputListener(this);
			videoComponent.setPlaybackStrategy(playbackStrategy);
			videoComponent.setInputEnabled(isMutable());
			
		}
		
	}
	
	@Override
	public void release() {
		
		try {
			synchronized (lock) {
				// Only the reference is cleared, so any later use of videoComponent needs a new
				// onBind.
				videoComponent = null;
			}
		} 
		catch (Exception e) {
			// ignore failure
		}
	}

	@Override
	public void setCorrect(final ConditionalResponseSet ses, final boolean enablePartialCredit) 
	{
		// A null set leaves the response unchanged.
		if (ses == null) {
			return;
		}

		// With no response options, a random response is applied only when partial credit is on or
		// a response is required.
		if (getResponseOptions(ses).isEmpty()) 
		{
			if (enablePartialCredit || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
				applyResponses(getModel().getRandomResponse());
			}
		}  
		else 
		{		
			final List<ResponseWindow> windows = getModel().getResponseWindows() ;
			List <FrameRange> selectedFrameRangesCoupledToResponseWindow = 
					new ArrayList<FrameRange>(windows.size());
			
			// For each window, picks the frame range whose ident matches a correct condition with
			// the highest positive action value. With conditions R1=1 and R2=3 over ranges R1 and
			// R2, R2 is chosen.
			for (final ResponseWindow window : windows) {
				FrameRange selectedFrameRange = null;
				int maxAction = 0;
	
				Iterable<ResponseCondition> responseConditions;
	
				// Conditions specific to this model are preferred, and all correct conditions are
				// the fallback. The lookup is repeated for each window.
				if(!ses.getCorrectConditions(this.getModel()).isEmpty()){
					responseConditions = ses.getCorrectConditions(this.getModel());
				}else{
					responseConditions = ses.getCorrectConditions();
				}
							
				for (final ResponseCondition  rc : responseConditions) {
	
					// When the operator has no comparison target, the first subordinate operator's
					// target names the frame.
					final String frameName = rc.getResponseOperator().getComparisonTarget() == null 
						? rc.getResponseOperator().getSubordinates().get(0).getComparisonTarget()
						: rc.getResponseOperator().getComparisonTarget();
	
					final ImmutableResponseAction action = selectAction(rc.getResponseActions());
					// The action value must parse as an integer, otherwise NumberFormatException
					// is thrown.
					final Integer actionValue = Integer.valueOf(action.getActionValue());
	
					for(final FrameRange range : window.getRanges()){ 
						// The comparison is strict, so on equal values the earlier match stays. A
						// value of 0 or less is never selected.
						if(frameName.equals(range.getIdent()) && (actionValue > maxAction)) {
							selectedFrameRange = range;
							maxAction = actionValue;
						}
					}
				}
				// Null is added too, keeping one entry per window in window order. Those entries
				// are skipped when the clicks are built.
				selectedFrameRangesCoupledToResponseWindow.add(selectedFrameRange);
			}
			
			/*
			 * One click per window.
			 */
			input = new ResponseTimesInput();				
	
			long clickTime = System.currentTimeMillis();
			// Clicks are spaced 10 ms plus the DELAY of the first rapid-response algorithm. With a
			// DELAY of 500, clicks fall at t, t+510 and t+1020.
			int rapidResponseDelay = 10;					
			if (this.cheatingAlgorithms != null) {
				for (final ContentNode node : cheatingAlgorithms) {
					if (NodeType.RAPID_RESPONSE_CHEATING_ALGORITHM.equals(node.getType())) {
						rapidResponseDelay += ((Integer) node.getAttribute(AttributeKey.DELAY))
						.intValue();
						break;
					}
				}
			}
			
			for (final FrameRange frameRange : selectedFrameRangesCoupledToResponseWindow) {				
				if (frameRange != null) {
					// Each selected range is clicked at its start frame.
					input.addResponse(frameRange.getStartFrame(), clickTime);
					clickTime += rapidResponseDelay;
				}				  	
			}			
			
			commitResponse(inputIndex, input);
		}
	}

	/**
	 * Prefers the first SETMAX action, then the first SET, then the first element. An empty list
	 * throws IndexOutOfBoundsException.
	 */
	private static ImmutableResponseAction selectAction(
		final List<ImmutableResponseAction> responseActionInput)
	{
		ImmutableResponseAction defaultResponseAction = null;
		final List<ImmutableResponseAction> list = responseActionInput;		

		for (final ImmutableResponseAction instance : list) {
			if (ResponseActionType.SETMAX.equals(instance.getResponseActionType())) {
				defaultResponseAction = instance;
				break;
			}
		}
		if (defaultResponseAction == null) {
			for (final ImmutableResponseAction instance : list) {
				if (ResponseActionType.SET.equals(instance.getResponseActionType())) {
					defaultResponseAction = instance;
					break;
				}
			}
		}

		if (defaultResponseAction == null) {
			defaultResponseAction = list.get(0);	
		}
		return defaultResponseAction;
	}
		
	/**
	 * Flattens all correct operator lists but formats only the first operator's options. It
	 * returns an empty list when there are no operators.
	 */
	public List<ResponseOption> getResponseOptions(ConditionalResponseSet cs)
	{
		List<ImmutableResponseOperator> responseOperators = new ArrayList<ImmutableResponseOperator>(0);
		List<List<ImmutableResponseOperator>> responseOperatorList = cs.getAllCorrectResponseOperators(this.getModel());
		for (List<ImmutableResponseOperator> list : responseOperatorList) {
			responseOperators.addAll(list);
		}
		
		OptionFormatter responseFormatter = new OptionFormatter();
		if (responseOperators.size() > 0) 
		{
			return responseFormatter.collectResponseOptions(responseOperators.get(0));
		} 
		else 
		{
			return new ArrayList<ResponseOption>();
		}
	}

	@Override
	public void setIncorrect(final ConditionalResponseSet ses, boolean enablePartialCredit) {
		if (ses == null) {
			return;
		}

		if(getResponseOptions(ses).isEmpty()) 
		{
			
			if (enablePartialCredit || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
				applyResponses(getModel().getRandomResponse());
			}
		}  
		else 
		{


		// Starts at 0, so with no windows the single click lands on frame 1.
		int finalFrame = 0;
		final List<ResponseWindow> responseWindows = getModel().getResponseWindows() ;

		for (final ResponseWindow window: responseWindows) {
			for (final FrameRange frameRange: window.getRanges()) {
				// Ranges ending at 120 and 300 give 300, so the click lands on frame 301, beyond
				// every range.
				finalFrame = Math.max(finalFrame, frameRange.getEndFrame());
			}
		}
			
		/*
		 * A single click just after the last frame of any window.
		 */
		input = new ResponseTimesInput();

		final long clickTime = System.currentTimeMillis();

		input.addResponse(finalFrame + 1, clickTime );
		commitResponse(inputIndex, input);
		}
	}

	@Override
	public void setViewMode(final AccessMode notExpecting, final ConditionalResponseSet ses) {
		// Every mode falls through to break, so no mode changes anything. A null mode throws
		// NullPointerException at the switch.
		switch(notExpecting){
			case CANDIDATE:
			default:
				break;
		}
	}

	@Override
	public void showCorrectResponse(ConditionalResponseSet ifCondition) {
		/* no-op */
	}

	
	/**
	 * Runs entirely under the lock. Any Throwable, including one from an unbound component or a
	 * failed cheating commit, goes to the error handler. The mouse cursor is shown again in every
	 * case.
	 */
	private void finishPlayback() 
	{
		try {
			
			synchronized (lock) {
				
				videoComponent.endMouseCapture();
				
				//the actual avg frame rate
				historyRecorder.record(createAction(VideoComponentType.UI_VIDEO_CONTROL,
						ExamEvent.FINISHED_PLAYING, DataKey.AVG_FRAME_RATE,
						String.valueOf(videoComponent.getAverageFrameRate())));
				
				//amount of jitter (variance from expected frame rate)
				historyRecorder.record(createAction(VideoComponentType.UI_VIDEO_CONTROL,
						ExamEvent.FINISHED_PLAYING, DataKey.FRAME_JITTER,
						String.valueOf(videoComponent.getFrameJitter())));
				
				// The dialog is opened before the model is flagged, both while the lock is still
				// held.
				if (detectCheating()) {
					
					dialogStrategy.open();					
					this.getModel().setCheatingDetected(true);
				}
			}
		}
		catch (Throwable th) {
			errorHandler.escalateCriticalFailure(th);
		}		
		finally {
			uiController.showMouseCursor();
		}
	}
	
	@Override
	public void updateResponse(final int componentIndex, final InputDescriptor source) 
	{
		synchronized (lock) {
			
			// The index is checked before the input. Unlike processInput, this only stores the
			// value in the model and does not commit it.
			if (inputIndex != componentIndex) {
				throw new IllegalArgumentException("Wrong index for video response component: " +
					componentIndex);
			}
			
			if (source == null) {
				throw new IllegalArgumentException("Null: input");
			}
			
			input = (ResponseTimesInput) source;
			getModel().setResponseValue(input);
		}
	}
	
	@Override
	public String validateResponse() 
	{
		return null;
	}

	@Override
	public void forceInput(final String windows) 
	{
		// Each comma-separated window name is turned into a frame by the model, and those frames
		// are clicked in the given order.
		final List<String> windowArray = Arrays.asList(windows.split(","));
		final List<Integer> rangesToForce = new ArrayList<Integer>();
		
		for( final String windowName : windowArray){
			rangesToForce.add(	getModel().getFrameFromWindowsRange(windowName));	
		}
		
		applyResponses(rangesToForce);
	}
	
	private void applyResponses(final List<Integer> frameNums){
		// Uses the same click spacing as setCorrect. An empty frame list still commits an input
		// with zero responses.
		input = new ResponseTimesInput();

		long clickTime = System.currentTimeMillis();
		int rapidResponseDelay = 10;
		if (this.cheatingAlgorithms != null) {
			//delay
			for (final ContentNode node : cheatingAlgorithms) {
				if (NodeType.RAPID_RESPONSE_CHEATING_ALGORITHM.equals(node.getType())) {
					// A rapid-response node without a DELAY attribute throws NullPointerException
					// on unboxing.
					rapidResponseDelay += ((Integer) node.getAttribute(AttributeKey.DELAY)).intValue();
					break;
				}
			}
		}

		for (final Integer frameNum : frameNums) {
			input.addResponse(frameNum, clickTime );
			clickTime += rapidResponseDelay;
		}

		commitResponse(inputIndex, input);			
	}

}
