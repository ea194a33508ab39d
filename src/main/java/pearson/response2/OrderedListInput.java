/*
 * Controls one ordered-list response, where tokens are dragged from a source well into an ordered
 * target well. The constructor reads the component index, which must be present, an optional
 * required-indicator index, and the token identifiers of the source well. onBind fills the
 * component from the model's two wells and listens for input, which is committed without checks.
 * setCorrect and setIncorrect build inputs from the correct-response operators that name this
 * model: the stored order for correct and that order reversed for incorrect. If there are no
 * operators, a random response is forced, but only when this is requested or required.
 */
package pearson.response2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.response.OrderedListResponse;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.exam.ui.ExamItemComponent;
import pearson.dragdrop.OrderedListComponent;
import pearson.dragdrop.WellTokensInput;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableResponseOperator;
import vue.exam.core.script.api.ResponseOperatorType;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;

public final class OrderedListInput extends ResponseController<OrderedListResponse>
{
	private static final Category log = Logger.getLogger(OrderedListInput.class);

	private final int inputIndex;
	/**
	 * May be null; then no indicator component is bound or shown and hidden.
	 */
	private final Integer requiredIndicatorIndex;

	private ExamItemComponent requiredIndicator;
	private OrderedListComponent inputComponent;
	
	/** The list of source tokens. **/
	private final List<String> sourceTokens;

	public OrderedListInput( final int index, final ContentNode src, final OrderedListResponse response,
							 final TransactionalSystem transactionalSystem )
	{
		super( index, response, transactionalSystem );

		this.requiredIndicatorIndex = (Integer) src.getAttribute( AttributeKey.REQUIRED_INDICATOR_INDEX );

		final Integer index1 = (Integer) src.getAttribute( AttributeKey.INPUT_COMPONENT_INDEX );
		if ( index1 == null )
			throw new IllegalStateException( "Missing attribute: " + AttributeKey.INPUT_COMPONENT_INDEX );

		this.inputIndex = index1.intValue();

		this.sourceTokens = new ArrayList<String>();
		// SOURCE_WELL and its TOKENS array must be present, or the calls below throw
		// NullPointerException.
		final ContentNode sourceWell = (ContentNode) src.getAttribute( AttributeKey.SOURCE_WELL );
		final ContentNode[] tokens = (ContentNode[]) sourceWell.getAttribute( AttributeKey.TOKENS );
		// Empty slots in the array are skipped, so sourceTokens holds the identifiers of the
		// non-null tokens in array order.
		for ( final ContentNode token : tokens )
		{
			if ( token == null )
				continue;

			final String tokenIdent = (String) token.getAttribute( AttributeKey.TOKEN_IDENT );
			this.sourceTokens.add( tokenIdent );
		}
	}

	@Override
	protected final boolean processInput( final InputEvent event )
	{
		// The cast is used only for the debug message; the event's input is committed as it came,
		// with no validation, and true is always returned.
		final WellTokensInput input = (WellTokensInput) event.getInput();

		if ( log.isDebugEnabled() )
			log.debug( String.format( "Accepting orderedlist list input: %s on component: %d", input.getInputAsString(), this.inputIndex ) );

		commitResponse( this.inputIndex, event.getInput() );

		return true;
	}

	@Override
	protected final void onMutableChanged( boolean enabled )
	{
		this.inputComponent.setInputEnabled( enabled );
		// The required indicator is shown only while the response can still be changed.
		if ( this.requiredIndicator != null )
			this.requiredIndicator.setVisible( enabled );
	}

	@Override
	protected final void onBind( final ExamItemComponent[] components )
	{
		if ( this.requiredIndicatorIndex != null )
			this.requiredIndicator = components[this.requiredIndicatorIndex];

		this.inputComponent = (OrderedListComponent) components[this.inputIndex];
		final OrderedListResponse model = getModel();
		// The component starts from the model's current source and target wells and is enabled
		// only if the controller can be changed when it is bound.
		this.inputComponent.setInput( new WellTokensInput( model.getSourceWellTokens(), model.getTargetWellTokens() ) );
		this.inputComponent.setInputEnabled( isMutable() );
		this.inputComponent.addInputListener( this );
	}

	@Override
	public final void release()
	{
		if ( this.inputComponent != null )
		{
			this.inputComponent.removeInputListener( this );

			this.inputComponent = null;
		}
	}

	@Override
	public final void setCorrect( final ConditionalResponseSet preCondition, final boolean isForce )
	{
		if (preCondition == null) { return; } // Pre-conditional has nothing to set, skip
		/** Fake an input from the correct response operators. */
		/************ Begin Fake Response Injection ************/
		final Iterable<List<ImmutableResponseOperator>> correctResponseOperators = preCondition.getAllCorrectResponseOperators(this.getModel());
		// No correct-response operator for this model means there is nothing to copy, so a random
		// response is forced instead, but only when forcing is requested or the model requires a
		// response whatever the client setting is.
		if (correctResponseOperators.iterator().hasNext() == false)
		{
	 		if ( isForce == true || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired() == true )
	 			forceInput(this.getModel().getRandomResponse());
			return;
		}

		// Every ORDERED_LIST operator that names this model, in every correct set, commits its own
		// input in turn.
		for (final List<ImmutableResponseOperator> responseOperatorList : correctResponseOperators)
		{
			for (final ImmutableResponseOperator responseOperator : responseOperatorList)
			{
				/*
				 * Do not perform "set correct" if the response operator does
				 * not reference the ResponseController in question.
				 */
				if ( getModel().getName().equalsIgnoreCase(responseOperator.getRespident()) == false )
					continue;

				final ResponseOperatorType type = responseOperator.getResponseOperatorType();

				// Operators of type TRUE are skipped; any other type throws IllegalStateException,
				// which can stop the loop after some inputs are already committed.
				if ( type.equals(ResponseOperatorType.ORDERED_LIST) == true )
				{
					final String fakeInput = responseOperator.getComparisonTarget();
					// For example, "B,A,C" gives the target well [B, A, C] and an empty source
					// well; StringUtils.split ignores empty pieces, so "A,,B" gives [A, B].
					final String[] tokens = StringUtils.split(fakeInput, ',');
					final List<String> initialSourceTokens = Collections.emptyList();
					final List<String> initialTargetTokens = Arrays.asList(tokens);
					final WellTokensInput input = new WellTokensInput(initialSourceTokens, initialTargetTokens);
					commitResponse( this.inputIndex, input );
				}
				else if ( type.equals(ResponseOperatorType.TRUE) == true )
				{
					// Skip setting it correct
					continue;
				}
				else
				throw new IllegalStateException( "Can not set correct with response operator of " + responseOperator.getResponseOperatorType() );
			}
		}		
		/************ End Fake Response Injection ************/
	}

	@Override
	public final void setIncorrect( final ConditionalResponseSet preCondition, final boolean isForce )
	{
		if (preCondition == null) { return; } // Pre-conditional has nothing to set, skip
		/** Fake an input. If correct answer is set - make it incorrect. */
		/************ Begin Fake Response Injection ************/
		final Iterable<List<ImmutableResponseOperator>> correctResponseOperators = preCondition.getAllCorrectResponseOperators(this.getModel());
		if (correctResponseOperators.iterator().hasNext() == false)
		{
	 		if ( isForce == true || this.getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired() == true )
	 			forceInput(this.getModel().getRandomResponse());
			return;
		}
		
		// Unlike setCorrect, only the first matching ORDERED_LIST target is used and it is
		// reversed: "A,B,C" is committed as [C, B, A]. If no operator matches, an empty target
		// well is committed.
		final List<String> reversedList = getReversedComparisonList(preCondition);
		final List<String> initialSourceTokens = Collections.emptyList();
		final List<String> initialTargetTokens = reversedList;
		final WellTokensInput input = new WellTokensInput(initialSourceTokens, initialTargetTokens);
		commitResponse( OrderedListInput.this.inputIndex, input );
		
		/************ End Fake Response Injection ************/
	}

	@Override
	public final void setViewMode( final AccessMode accessMode, final ConditionalResponseSet preCondition )
	{
		// Needs a bound component; the precondition is not used.
		this.inputComponent.setViewMode( accessMode );
	}

	@Override
	public final void showCorrectResponse( final ConditionalResponseSet preCondition )
	{
	}

	@Override
	public final void updateResponse( final int index, final InputDescriptor inputDescriptor )
	{
		final OrderedListResponse responseModel = getModel();
		// The index argument is ignored; input that is not a WellTokensInput throws
		// ClassCastException.
		final WellTokensInput input = (WellTokensInput) inputDescriptor;
		responseModel.setSourceWellTokens( input.getSourceWellTokens() );
		responseModel.setTargetWellTokens( input.getTargetWellTokens() );
	}

	@Nullable
	@Override
	public final String validateResponse()
	{
		return null;
	}

	@Override
	public final void forceInput( final String response )
	{
		// String.split keeps empty pieces between commas but drops those at the end: "A,,B" gives
		// [A, , B] and "A,B," gives [A, B]. A null response throws NullPointerException.
		final List<String> targetTokens = Arrays.asList( response.split( "," ) );
		final WellTokensInput input = new WellTokensInput( Collections.emptyList(), targetTokens );
		commitResponse( this.inputIndex, input );
	}
	
	/**
	 * Reverses the order of tokens in the defined response.
	 * @param preCondition conditional response set (if any) in the event
	 * of multiple correct answer definitions
	 * @return list of responses in reverse order, empty list if no
	 * response found
	 */
	private List<String> getReversedComparisonList(final ConditionalResponseSet preCondition)
	{
		// Goes through the correct sets in order and stops at the first ORDERED_LIST operator
		// whose respident matches the model name, ignoring case; operators of other types are
		// passed over without error.
		final Iterator< List<ImmutableResponseOperator> > itr1 = preCondition.getAllCorrectResponseOperators(this.getModel() ).iterator();
		List<String> theList = Collections.emptyList();
		
		/** Reverse the response. */
		/************ Begin Fake Response Injection ************/
		correctResponseFound:
		// For each correct response set (nested lists)...
		while ( itr1.hasNext() == true )          
		{
			final Iterator<ImmutableResponseOperator> itr2 = itr1.next().iterator();
			// For each response operator in a particular valid response (non-nested)...
			while ( itr2.hasNext() == true )
			{
				final ImmutableResponseOperator responseOperator = itr2.next();
				if ( this.getModel().getName().equalsIgnoreCase( responseOperator.getRespident() ) == false )
					continue;
				
				if ( responseOperator.getResponseOperatorType().equals( ResponseOperatorType.ORDERED_LIST ) == true )
				{
					final String fakeInput = responseOperator.getComparisonTarget();
					final String[] tokens = StringUtils.split(fakeInput, ',');
					theList = Arrays.asList(tokens);
					break correctResponseFound;
				}
			}	
		
		}
		
		// Copying into a new ArrayList gives the caller its own modifiable list, separate from the
		// split array; if nothing matched, the result is empty.
		final List<String> reversedList = new ArrayList<String>();
		reversedList.addAll(theList);
		Collections.reverse(reversedList);
		
		return reversedList; 
	}
}
