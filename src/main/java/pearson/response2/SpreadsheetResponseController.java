package pearson.response2;

import com.jxcell.util.ComponentAddedListener;
import com.dorlera.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JComponent;

import pearson.transaction.TransactionalSystem;
import pearson.input.FormulaInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.exam.ui.CellValuesSpreadsheet;
import pearson.exam.ui.ExamItemComponent;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.controller.InputMethodStatus;

/**
 * Implementation for spreadsheet response items.
 */
public final class SpreadsheetResponseController extends ResponseController<pearson.response.SpreadsheetItem> implements ComponentAddedListener, vue.exam.driver.ui.controller.TextInputHandler
{
	//
	// Attributes
	//
	
	/**
	 * The index of the spreadsheet component in the client components list
	 */
	private final int spreadsheetIndex;
	
	/**
	 * A reference to the spreadsheet component we are handling input for
	 */
	private CellValuesSpreadsheet spreadsheet;
	
	/**
	 * Controls text insertion for the components we register
	 */
	private final vue.exam.driver.ui.controller.TextInsertionFocusTracker textInsertionController;
	
	/**
	 * In case we need to load any messages
	 */
	private final ResourceContainer resourceContainer;
	
	/**
	 * Message to display to candidates to notify they need to finish in-progress edits
	 */
	private final String unfinishedEditMessage;
	
	/**
	 * List of the IDs of this item's responses
	 */
	private final List<String> responseIds;
	
	//
	// Constructors
	//
	
	/**
	 * Create response controller for spreadsheet response items
	 * 
	 * @param index position within session template
	 * @param src base component description for this controller
	 * @param model model that this controller manages
	 * @param sbn reference back to the container
	 * @param textInsertionController controls text insertion for the components we register
	 * @param resourceContainer in case we need to load any messages
	 */
	public SpreadsheetResponseController(final int index, final ContentNode src, final pearson.response.SpreadsheetItem model, final TransactionalSystem sbn, final vue.exam.driver.ui.controller.TextInsertionFocusTracker textInsertionController, final ResourceContainer resourceContainer)
	{
		// The base controller takes ownership of index, model and transaction system before any
		// attribute of src is read, so a null src still fails here with IllegalArgumentException.
		super(index, model, sbn);
		
		//Sanity check
		if (src == null)
		{
			throw new IllegalArgumentException("Null: src");
		}
		else if (!src.getType().equals(NodeType.SPREADSHEET_RESPONSE_ITEM))
		{
			throw new IllegalArgumentException("Invalid NodeType: " + src.getType());
		}
		
		{
			//Get the InputComponentIndex attribute
			final Integer attribute = (Integer) src.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
			// The spreadsheet's position among the bound components is mandatory; without it
			// onBind could not find the component.
			if (attribute == null)
			{
				throw new IllegalStateException("Missing attribute: " + AttributeKey.INPUT_COMPONENT_INDEX);
			}
			else
			{
				this.spreadsheetIndex = attribute.intValue();
			}
		}
		
		/* Save text insertion controller for future use */
		{
			Validator.requireNonNull("textInsertionController", textInsertionController);
			this.textInsertionController = textInsertionController;
		}
		
		/* Get list of responses this item has */
		{
			// A missing SPREADSHEET_RESPONSES attribute leaves this list empty, which makes the
			// random pick in setCorrect and setIncorrect throw IllegalArgumentException from
			// Random.nextInt(0).
			this.responseIds = new ArrayList<String>();
			if (src.getAttribute(AttributeKey.SPREADSHEET_RESPONSES) != null)
			{
				this.responseIds.addAll(Arrays.asList((String[]) src.getAttribute(AttributeKey.SPREADSHEET_RESPONSES)));
			}
		}
		
		/* Save resource container in case we need to load messages */
		{
			this.resourceContainer = resourceContainer;
		}
		
		/* Load message shown to candidate in response to unfinished edits */
		{
			{
				// A missing message resource falls back to an empty string, and validateResponse
				// then returns an empty string, which lets the question be left even during an
				// edit.
				final Message message = resourceContainer.getMessageResource("System.UserInterface.Messages", "UnfinishedEdit");
				if (message != null)
				{
					this.unfinishedEditMessage = message.getText();
				}
				else
				{
					this.unfinishedEditMessage = "";
				}
			}
		}
	}
	
	//
	// Methods
	//
	
	@Override protected final boolean processInput(final InputEvent event)
	{
		// Every input event is committed against the spreadsheet index and reported as handled.
		this.commitResponse(this.spreadsheetIndex, event.getInput());
		
		return true;
	}
	
	/**
	 * Uses this.spreadsheet, so this must only be called after onBind and before release.
	 */
	@Override protected final void onMutableChanged(final boolean mutable)
	{
		/* Assumes mutable parameter is correct */
		this.spreadsheet.setInputEnabled(mutable);
	}
	
	/**
	 * The order matters: the input listener, initial value, mutability and response identifiers
	 * are set before loadSpreadsheet, and the component is published to the model and toolbar
	 * listening starts only after loading.
	 */
	@Override protected final void onBind(final ExamItemComponent[] holders)
	{
		/* Gather references */
		this.spreadsheet = (CellValuesSpreadsheet) holders[this.spreadsheetIndex];
		{
			this.spreadsheet.addInputListener(this);
		}
		
		/* Initial state */
		{
			final pearson.response.SpreadsheetItem model = this.getModel();
			// The stored value string seeds the spreadsheet, so a response saved earlier is shown
			// again after rebinding.
			this.spreadsheet.setInput(new FormulaInput(model.getValueAsString()));
		}
		
		/* Initial mutability */
		this.spreadsheet.setInputEnabled(isMutable());
		{
			this.spreadsheet.setResponseIdent(this.getModel().getName());
			this.spreadsheet.setResponseIds(this.responseIds);
		}
		
		//Load the spreadsheet
		this.spreadsheet.loadSpreadsheet();
		
		/* Publicize the component */
		{
			pearson.response.SpreadsheetItem model = this.getModel();
			model.setSpreadsheetResponseComponent(this.spreadsheet);
		}
		
		/* Register for notification of new toolbar and formula bar components */
		this.spreadsheet.addComponentAddedListener(this);
	}
	
	/**
	 * Like the other spreadsheet calls, this needs a bound component and would throw
	 * NullPointerException after release.
	 */
	@Override protected final void focusComponent()
	{
		this.spreadsheet.getComponent().requestFocus();
	}
	
	/**
	 * Clearing the reference makes release idempotent, but later calls such as lockResponse or
	 * validateResponse would then fail.
	 */
	@Override public final void release()
	{
		if (this.spreadsheet != null)
		{
			this.spreadsheet.removeInputListener(this);
			this.spreadsheet = null;
		}
	}
	
	/**
	 * Lock this spreadsheet response component (input disabled and static display returned)
	 */
	@Override public final void lockResponse()
	{
		super.lockResponse();
		this.spreadsheet.lockResponse();
	}
	
	/**
	 * Builds one '*'-separated string from the EQUAL targets addressed to this item. For example,
	 * targets "A1" and "B2" give "A1*B2".
	 */
	@Override public final void setCorrect(final ConditionalResponseSet allRegions, final boolean userInvoked)
	{
		if (!allRegions.getConditions().isEmpty())
		{
			final pearson.response.SpreadsheetItem model = this.getModel();
			final int maxResponses = model.getMaxResponses();
			
			final Iterable<? extends Iterable<ImmutableResponseOperator>> correctResponses = allRegions.getAllCorrectResponseOperators(this.getModel());
			int responsesSet = 0;
			StringBuilder correctResponseBuilder = null;
			
			// One builder collects the targets of every group visited. Iteration stops early
			// once maxResponses targets have been collected across groups.
			for (final Iterable<ImmutableResponseOperator> responses : correctResponses)
			{
				if (correctResponseBuilder == null)
				{
					correctResponseBuilder = new StringBuilder();
				}
				
				for (final ImmutableResponseOperator response : responses)
				{
					
					if (!model.getName().equalsIgnoreCase(response.getRespident()))
					{
						continue;
					}
					
					else if (response.getResponseOperatorType().equals(ResponseOperatorType.EQUAL))
					{
						// The separator is only added before a target for this item.
						if (correctResponseBuilder.length() > 0)
						{
							correctResponseBuilder.append('*');
						}
						correctResponseBuilder.append(response.getComparisonTarget());
						responsesSet++;
					}
					
					/* Don't set an answer if the rule doesn't require one */
					else if (response.getResponseOperatorType().equals(ResponseOperatorType.TRUE))
					{
						
					}
					
					else
					{
						throw new IllegalStateException("Can not set correct with response operator of " + response.getResponseOperatorType());
					}
				}
				
				/* Set all responses allocated to us */
				if (responsesSet == maxResponses)
				{
					break;
				}
			}
			
			if (correctResponseBuilder != null)
			{
				final FormulaInput correctResponseMarked = new FormulaInput(correctResponseBuilder.toString());
				
				this.commitResponse(this.spreadsheetIndex, correctResponseMarked);
			}
		}
		
		/* No condition means we should still set some input into the spreadsheet */
		else
		{
			// With no conditions, a random response id gets placeholder text, but only when the
			// user asked for it or a response is required.
			if (userInvoked || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
			{
				final Random rand = new Random();
				final int index = rand.nextInt(this.responseIds.size());
				final String responseId = this.responseIds.get(index);
				
				this.forceInput(responseId + ':' + "PlaceholderSpreadsheetResponse");
			}
		}
	}
	
	/**
	 * Mirrors setCorrect, except that each EQUAL target gets "Not" appended, so "A1" becomes
	 * "A1Not" and never matches.
	 */
	@Override public final void setIncorrect(final ConditionalResponseSet allRegions, final boolean userInvoked)
	{
		if (!allRegions.getConditions().isEmpty())
		{
			final pearson.response.SpreadsheetItem model = this.getModel();
			final int maxResponses = model.getMaxResponses();
			
			final Iterable<? extends Iterable<ImmutableResponseOperator>> correctResponses = allRegions.getAllCorrectResponseOperators(this.getModel());
			int responsesSet = 0;
			StringBuilder correctResponseBuilder = null;
			
			for (final Iterable<ImmutableResponseOperator> responses : correctResponses)
			{
				if (correctResponseBuilder == null)
				{
					correctResponseBuilder = new StringBuilder();
				}
				
				for (final ImmutableResponseOperator response : responses)
				{
					if (!model.getName().equalsIgnoreCase(response.getRespident()))
					{
						continue;
					}
					
					else if (response.getResponseOperatorType().equals(ResponseOperatorType.EQUAL))
					{
						if (correctResponseBuilder.length() > 0)
						{
							correctResponseBuilder.append('*');
						}
						correctResponseBuilder.append(response.getComparisonTarget() + "Not");
						responsesSet++;
					}
					
					/* Don't set an answer if the rule doesn't require one */
					else if (response.getResponseOperatorType().equals(ResponseOperatorType.TRUE))
					{
						
					}
					
					else
					{
						// This message says "set correct" even though it is raised from
						// setIncorrect.
						throw new IllegalStateException("Can not set correct with response operator of " + response.getResponseOperatorType());
					}
				}
				
				/* Set all responses allocated to us */
				if (responsesSet == maxResponses)
				{
					break;
				}
			}
			
			if (correctResponseBuilder != null)
			{
				final FormulaInput correctResponseMarked = new FormulaInput(correctResponseBuilder.toString());
				
				this.commitResponse(this.spreadsheetIndex, correctResponseMarked);
			}
		}
		
		/* No condition means we should still set some input into the spreadsheet */
		else
		{
			if (userInvoked || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
			{
				final Random rand = new Random();
				final int index = rand.nextInt(this.responseIds.size());
				final String responseId = this.responseIds.get(index);
				
				this.forceInput(responseId + ':' + "PlaceholderSpreadsheetResponse");
			}
		}
	}
	
	/**
	 * View mode changes are ignored for the spreadsheet
	 */
	@Override public final void setViewMode(final AccessMode mode, final ConditionalResponseSet correctRegions)
	{
		/* Don't change a thing */
	}
	
	/**
	 * Correct response display is ignored for the spreadsheet
	 */
	@Override public final void showCorrectResponse(final ConditionalResponseSet correctRegions)
	{
		/* Nothing to show */
	}
	
	/**
	 * Store recorded spreadsheet input in the model
	 */
	@Override public final void updateResponse(final int componentIndex, final InputDescriptor descriptor)
	{
		/* Safety checks */
		{
			// Only the spreadsheet's own component index is accepted, and the descriptor must be a
			// FormulaInput or the cast throws.
			Validator.requireEquals("component index", this.spreadsheetIndex, componentIndex);
			Validator.requireNonNull("input", descriptor);
		}
		
		/* Update directly */
		{
			final FormulaInput input = (FormulaInput) descriptor;
			final String value = input.getText();
			final String formula = input.getFormula();
			final pearson.response.SpreadsheetItem model = this.getModel();
			// The formula goes into the alternate value and the displayed text into the main
			// value.
			model.setAltValueAsString(formula);
			model.setValueAsString(value);
		}
	}
	
	/**
	 * Block leaving the item while a spreadsheet edit is still in progress
	 */
	@Override public final String validateResponse()
	{
		// Returns the candidate message while a cell edit is still open. An empty string means the
		// item may be left.
		if (this.spreadsheet.isEditInProgress())
		{
			return this.unfinishedEditMessage;
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Check whether the spreadsheet component has focus
	 * 
	 * @return true if our component is the focus owner
	 */
	@Override public final boolean isFocusedController()
	{
		/* This is just the JComponent focus property */
		final boolean focused = this.spreadsheet.getComponent().hasFocus();
		
		return focused;
	}
	
	/**
	 * Simulate user input at the request of the scripting engine
	 */
	@Override public final void forceInput(final String inputString)
	{
		final FormulaInput input = new FormulaInput(inputString);
		this.commitResponse(this.spreadsheetIndex, input);
	}
	
	/**
	 * Registers new components inserted by the JXCell control for text-insertion listening
	 */
	public final void handleComponentAdded(final JComponent component)
	{
		/* Register the component with the tracker */
		this.textInsertionController.register(component, this);
	}
	
	/**
	 * Handles notifications from user input manager when text insertion occurs. The last focused component
	 * reported by the tracker decides which editable textfield takes the text
	 */
	@Override public final InputMethodStatus handleTextInsertionEvent(final String event)
	{
		// Text insertion is refused while input is disabled. Otherwise the last component the
		// tracker saw focused chooses the target cell or formula bar.
		final InputMethodStatus status;
		
		/* Only handle when input is enabled */
		if (!this.isInputEnabled2())
		{
			status = InputMethodStatus.ERROR_INPUT_DISABLED;
		}
		
		/* Insert in cell/formula bar */
		else if (this.spreadsheet.insertText(event, this.textInsertionController.getLastFocusedComponent()))
		{
			status = InputMethodStatus.SUCCESS;
		}
		
		/* Failed to find a suitable location for the text input */
		else
		{
			status = InputMethodStatus.ERROR_NO_TEXT_COMPONENT;
		}
		
		return status;
	}
	
	/**
	 * Hook to disable text-annotation when global input is turned off
	 */
	@Override public final boolean isInputEnabled(final JComponent component)
	{
		// The component argument is ignored, so all registered components share one enabled state.
		return this.isInputEnabled2();
	}
}
