/*
 * Connects a plugin response component to an exam component response model through choice inputs.
 * User changes arrive in responseChanged, which commits a single choice at the component index and
 * raises an input event; processInput accepts every event. setCorrect builds a response from the
 * choices named by the condition's correct-response operators, marked COMPLETE. setIncorrect
 * instead picks at random from the choices those operators leave out. With no operators, either
 * method may force the model's random response instead. forceInput turns a comma-separated string
 * into choice inputs, and applyValues copies matching values onto the model before those commits.
 */
package pearson.response2;

import com.dorlera.exam.module.ui.ResponseDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

import pearson.exam.ui.ExamItemComponent;
import pearson.exam.ui.PluginResponseComponent;
import pearson.exam.ui.ResponseListener;
import pearson.input.ChoiceResponseInput;
import pearson.input.CompoundInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.response.ExamComponentResponseModel;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;

public class PluginResponseController extends ResponseController<ExamComponentResponseModel> implements ResponseListener
{

	private static final Logger log = Logger.getLogger( PluginResponseController.class );
	
	/**
	 * Set in onBind and cleared in release; onMutableChanged and setViewMode dereference it, so
	 * they need a bound component.
	 */
	PluginResponseComponent component;

	private final SaveResponseRegistry responseSaver;

	private final ResponseSaver saveListener;
	    
    /**
     * Position of the plugin component in the array given to onBind, and also the index every
     * commit in this class uses.
     */
    final int componentIndex;

	public PluginResponseController( 
			final int sequenceNumber, 
			final int componentIndex, 
			final ExamComponentResponseModel model, 
			final TransactionalSystem transactionalSystem,
			final SaveResponseRegistry saveResponseRegistry )
	{
		super(
				sequenceNumber, 
				model, 
				transactionalSystem );
		
		this.componentIndex = componentIndex;
		
		this.responseSaver = saveResponseRegistry;				
		// One ResponseSaver per controller, built around this controller; release removes it from
		// the registry.
		this.saveListener = new ResponseSaver(this);
	}

	@Override
	protected final boolean processInput( final InputEvent event )
	{
		return true;
	}

	@Override
	protected final void onMutableChanged( boolean isMutable )
	{
		this.component.setInputEnabled(isMutable);
	}

	@Override
	protected final void onBind( ExamItemComponent[] componentArray )
	{
		component =  (PluginResponseComponent)componentArray[ this.componentIndex ];
		
		component.addResponseListener( this );
	}

	@Override
	public void release()
	{
		this.responseSaver.removeSaveResponse( this.saveListener );	
		this.component = null;
	}
	
	@Override
	public void setCorrect( ConditionalResponseSet ifCondition, boolean conditionFailureFound )
	{
		
		// A null condition leaves the response unchanged; the same guard opens setIncorrect.
		if ( ifCondition == null )
			return;
		Iterator<List<ImmutableResponseOperator>> iter = ifCondition.getAllCorrectResponseOperators( this.getModel() ).iterator();
		if (!iter.hasNext() )	{
			//Without correct-response operators a random response is injected when one is required.
			if (conditionFailureFound || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
				this.forceInput( this.getModel().getRandomResponse() );
			return;
		}
		// Each collected choice is copied and marked COMPLETE, applied to the model, and committed
		// as one compound input.
		List<ChoiceResponseInput> knownGoodResponse = collectCorrectResponses(ifCondition);
		CompoundInput<ChoiceResponseInput> resp = new CompoundInput<ChoiceResponseInput>();
		for ( ChoiceResponseInput t : knownGoodResponse ) {
			resp.add( toComplete(t) );
		}
		this.applyValues(resp);				
		this.commitResponse( componentIndex, resp );
	}

	/**Little helper method that basically copies a choice response input into a new one and sets the response type to complete
	 */
	private static ChoiceResponseInput toComplete( ChoiceResponseInput choice )
	{
		// All fields of the original are carried over; the literal COMPLETE goes in the position
		// after the response type.
		return new ChoiceResponseInput(
				choice.getAllChoices(),
				choice.getIdent(),
				choice.getMaxChoices(),
				choice.getMinChoices(),
				choice.getReportedType(),
				choice.getResponseType(),
				"COMPLETE",
				choice.getValue());
	}
	
	/**Collects the responses described by the correct response operators, which may contain embedded ResponseOperators.
	 */
    private List<ChoiceResponseInput> collectCorrectResponses(ConditionalResponseSet ifCondition )
    {
    	// Operators from every list are flattened in iteration order, and duplicates are kept.
    	Iterator<List<ImmutableResponseOperator>> iter = ifCondition.getAllCorrectResponseOperators( this.getModel() ).iterator();		
    	List<ChoiceResponseInput> results = new ArrayList<ChoiceResponseInput>();
    	ResponseDescriptor desc = this.getModel().getResponseDescriptor();
    	while ( iter.hasNext() )
    	{
    		for ( ImmutableResponseOperator operator : iter.next() )
    		{
    			results.addAll(collectDescriptors( operator, desc ));

    		}
    	}    	
    	return results;
    }

    /**The intake is an operator (which can contain subordinates or a comparison target) the return is a list of ChoiceResponseInputs
     * which can be used to execute a default response off of it.
     */
	private List<ChoiceResponseInput> collectDescriptors(
			ImmutableResponseOperator parentOperator, ResponseDescriptor desc) {
		String resp1 = parentOperator.getRespident();
		String resp2 = parentOperator.getComparisonTarget();
		// A NOT operator contributes nothing, and its subordinates are not searched either.
		if ( ResponseOperatorType.NOT.equals(parentOperator.getResponseOperatorType()) )	{
			//This doesn't include NOT.
			return Collections.emptyList();
		}
		if ( ResponseOperatorType.EQUAL.equals(parentOperator.getResponseOperatorType()) )	{
			// Only an EQUAL on this controller's respIdent becomes a choice, built from the
			// comparison target; an EQUAL on another ident falls through to its subordinates.
			if (this.getRespIdent().equals(resp1)) {				
				List<ChoiceResponseInput> myChoices = new ArrayList<ChoiceResponseInput>();
				myChoices.add( ChoiceResponseInput.fromDescriptor(desc, resp2) );
				return myChoices;
			}


		}
		// Any other operator yields its subordinates' results concatenated depth first; an empty
		// subordinate collection yields an empty list.
		List<ChoiceResponseInput> myChoices = new ArrayList<ChoiceResponseInput>();
		for ( ImmutableResponseOperator child : parentOperator.getSubordinates())	{
			myChoices.addAll(this.collectDescriptors(child, desc));				
		}
		return myChoices;
	}
	
	@Override
	public void setIncorrect( ConditionalResponseSet ifCondition, boolean conditionFailureFound )
	{

		if ( ifCondition == null )
			return;

		
		
		Iterator<List<ImmutableResponseOperator>> iter = ifCondition.getAllCorrectResponseOperators( this.getModel() ).iterator();
		if (!iter.hasNext() )	{
			//Without correct-response operators a random response is injected when one is required.
			if (conditionFailureFound || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired())
				this.forceInput( this.getModel().getRandomResponse() );
			return;
		}
		ResponseDescriptor desc = this.getModel().getResponseDescriptor();
		List<String> allChoices = desc.getAllChoices();
		List<ChoiceResponseInput> invalidResponse = collectCorrectResponses(ifCondition);
		List<String> invalidChoices = new ArrayList<String>();
		for ( ChoiceResponseInput choice : invalidResponse )	{
			invalidChoices.add( choice.getValue() );
		}

		// The pool starts as every choice; each collected correct value present in it is removed
		// and kept, in order, as a fallback. Example: choices A, B, C, D with B correct give pool
		// A, C, D and fallback B.
		List<String> leftOverChoices = new ArrayList<String>(allChoices);
		List<String> prioritizedAlternateChoices = new ArrayList<String>();
		for ( String a : invalidChoices )	{
			if (leftOverChoices.contains(a))	{
				leftOverChoices.remove(a);
				prioritizedAlternateChoices.add(a);
			}
		}
		
		//Check to see if we've got the minimum legal choices
		int minChoices = desc.getMinChoices();
		int j=0;
		// When the pool is below minChoices, fallback choices are added back in order until the
		// minimum is met or they run out; e.g. choices A and B, both correct, with minChoices 1
		// add back A.
		while (leftOverChoices.size()<minChoices && j < prioritizedAlternateChoices.size())	{
			
			
			if ( j < prioritizedAlternateChoices.size() ) {
				leftOverChoices.add( prioritizedAlternateChoices.get(j) );
			}
			
			j++;
		}
		// If the pool is still empty, for example with minChoices 0 and every choice correct, a
		// literal placeholder fills it so one entry can be picked.
		if (leftOverChoices.isEmpty())	{
			leftOverChoices.add("Incorrect response");
		}
		
		// Reached when even all the fallback choices cannot bring the pool up to minChoices.
		if (leftOverChoices.size() < minChoices)	{
			throw new IllegalStateException( "Could not meet min number of responses" );
		}
		
		CompoundInput<ChoiceResponseInput> resp = new CompoundInput<ChoiceResponseInput>();
		// Entries are picked from the pool at random, as many as minChoices and at least one.
		Collections.shuffle( leftOverChoices, new Random() );
		// After shuffling, the first max(1, minChoices) entries are taken; e.g. minChoices 2 over
		// the shuffled pool C, A, D takes C and A. The checks above guarantee that many entries.
		for ( int k = 0; k < Math.max( 1, minChoices ); k++ )	{
			ChoiceResponseInput r = ChoiceResponseInput.fromDescriptor( desc, leftOverChoices.get(k) );
			resp.add( toComplete(r) );
		}
		this.applyValues(resp);		
		this.commitResponse( componentIndex, resp );
	}

	@Override
	public String getRespIdent() {
		return this.getModel().getRespIdent();
	}

	@Override
	public void responseChanged(ResponseDescriptor responseDesc) {
		// The component's descriptor becomes one choice; it is committed, and then an input event
		// carrying the same compound is raised.
		CompoundInput<ChoiceResponseInput> resp = new CompoundInput<ChoiceResponseInput>();
		resp.add(ChoiceResponseInput.fromDescriptor( responseDesc ));
		this.commitResponse( componentIndex, resp );
		this.inputChanged( new InputEvent( this, resp ));
	}

	@Override
	public void setViewMode(AccessMode mode, ConditionalResponseSet ifCondition) {
		this.component.setViewMode(mode);
	}

	@Override
	public void showCorrectResponse(ConditionalResponseSet ifCondition) {
	}

	@Override
	public void updateResponse(int sequenceNumber, InputDescriptor input) {
		// The cast expects a CompoundInput of choice inputs; the index argument is not used.
		@SuppressWarnings("unchecked")
		CompoundInput<ChoiceResponseInput> resp = (CompoundInput<ChoiceResponseInput>)input;
	    this.getModel().setLastResponse( resp );
		
	}

	/**Sets on the model the value of each choice whose ident ends this controller's respIdent.
	 */
	private void applyValues(InputDescriptor response) {
		@SuppressWarnings("unchecked")
		CompoundInput<ChoiceResponseInput> resp = (CompoundInput<ChoiceResponseInput>)response;
		// A choice matches when respIdent ends with its ident, e.g. respIdent Q1.R2 matches ident
		// R2; each match sets its value on the model in turn.
		String respIdent = this.getRespIdent();
		
		for (ChoiceResponseInput choice : resp) {
			if ( respIdent.endsWith( choice.getIdent() ) )	{
				this.getModel().setValueAsString(choice.getValue());       
			}

		}
		
	}

	@Override
	public String validateResponse() {		
		return null;
	}

	/**Causes the comma-separated values passed in to be set within the model as if they came directly from the user.
	 */
	@Override
	public void forceInput(String randomResponse) {
		
		ResponseDescriptor desc = this.getModel().getResponseDescriptor();

		CompoundInput<ChoiceResponseInput> b = new CompoundInput<ChoiceResponseInput>();
		// Commas split the string with no trimming, so "A, B" yields A and " B"; String.split
		// drops trailing empty pieces.
		List<String> responses = Arrays.asList(randomResponse.split(","));
		String responseValue = "COMPLETE";
		for (String currentResponse: responses) {
			// Each piece becomes a COMPLETE choice input carrying the model descriptor's choices,
			// ident, limits and types.
			b.add(new ChoiceResponseInput(
					desc.getAllChoices(), 
					desc.getIdent(), 
					desc.getMaxChoices(), 
					desc.getMinChoices(), 
					desc.getReportedType(), 
					desc.getType().toString(),
					responseValue, 
					currentResponse));
		}
		// Failures while applying or committing are logged with the input and the controller name
		// and are not rethrown.
		try{
			this.applyValues(b);	
			commitResponse(this.componentIndex, b);
		} catch(Exception e){
			log.error("Exception setting response "+randomResponse+" on "+this.getName()+ System.getProperty("line.separator")+e.getMessage());
		}				
		
	}

}
