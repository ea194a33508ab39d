/*
 * Controls a web response item that takes no candidate input and keeps no response state of its
 * own. The constructor passes index, model and transactional system to the ResponseController
 * base, then rejects a source node that is null or not of the web response item type. Input events
 * are not processed, the item reports that it navigates itself, and binding, release, view mode
 * and correct-response display do nothing. Any simulation attempt to set a response, through
 * setCorrect, setIncorrect or forceInput, logs an error and throws a RuntimeException, which stops
 * the simulation.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.transaction.TransactionalSystem;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.exam.ui.ExamItemComponent;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;

/**
 * Operation of Web Response controller
 */
public class WebResponseController extends ResponseController<pearson.response.WebResponseItem>
{

	//
	// Constants
	//
	
	/**
	 * Logging object
	 */
	private static final Category logger = Logger.getLogger(WebResponseController.class);
	
	
	//
	// Constructors
	//
	
	/**
	 * Create the controller for a web response item
	 */
	public WebResponseController(final int index, final ContentNode src, final pearson.response.WebResponseItem model, final TransactionalSystem sbn)
	{
		super(index, model, sbn);
		
		Validator.requireNonNull("src", src);
		Validator.requireEquals("node type", NodeType.WEB_RESPONSE_ITEM, src.getType());
	}
	
	//
	// Methods
	//
	
	@Override protected final boolean processInput(final InputEvent event)
	{
		// No response is committed, and false is returned for every event, whereas the spreadsheet
		// controller commits and returns true.
		return false;
	}

	/**
	 * Reporting true takes this item out of the shared Shift/Tab traversal and the
	 * forward/backward navigation, as the interface describes.
	 */
	@Override public boolean isSelfNavigating()
	{
		return true;
	}
	
	@Override protected final void onMutableChanged(final boolean b)
	{
		
	}

	@Override protected final void onBind(final ExamItemComponent[] examItemComponents)
	{
		
	}

	@Override public void release()
	{
		
	}

	@Override public void resetResponse()
	{
		// Resetting only logs an error; no state changes and nothing is thrown.
		logger.error(this.getClass().getName() + ".resetResponse is not implemented");
	}

	@Override public void setCorrect(final ConditionalResponseSet correctRegions2, final boolean userInvoked)
	{
		WebResponseController.notifyListeners();
	}

	@Override public void setIncorrect(final ConditionalResponseSet correctRegions2, final boolean userInvoked)
	{
		WebResponseController.notifyListeners();
	}

	@Override public void setViewMode(final AccessMode viewModeOverride, final ConditionalResponseSet correctRegions2)
	{
		
	}

	@Override public void showCorrectResponse(final ConditionalResponseSet correctRegions)
	{
		
	}

	@Override public void updateResponse(final int componentIndex, final InputDescriptor descriptor)
	{
		
	}

	@Override public String validateResponse()
	{
		// An empty string means leaving this item is never blocked.
		return "";
	}

	@Override public void forceInput(final String newValue)
	{
		WebResponseController.notifyListeners();
	}

	/**
	 * Common simulation error code. This is invoked whenever a simulation tries to set a response on a
	 * Web Response Item. This is an invalid combination, so an error is logged and the simulation is stopped.
	 */
	private static void notifyListeners()
	{
		WebResponseController.logger.error("WEB Response Component can not be invoked during candidate simulation, simulation will be stopped");
		
		// The throw follows the log entry, so none of the three simulation entry points ever
		// returns normally.
		throw new RuntimeException("WEB Response Component can not be invoked during simulation");
	}
}
