package pearson.response;

import com.dorlera.util.StringUtils2;

import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import pearson.exam.ui.FlashItemComponent;
import pearson.input.ScoredResponseInput;
import pearson.response2.ResponseComponent2;
import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * Response model of a legacy external (Flash) item. It holds the state string of the item, which
 * the item gets back when it is shown again, and the last scored response that the item reported.
 */
public final class LegacyExternalItem extends ComFlashResponseModel
{
	private final FlashFactory factory;
	/** Size of the movie, from the display properties. */
	private final Dimension size;
	private String itemState;
	private String value;
	private boolean correct;
	private float rawScore;
	/** Null until the item reports a scored response. */
	private CompletionStatus2 state;
	private FlashItemComponent inputComponent;

	/**
	 * data may be null. getItemState then returns null until saveItemState or setItemState
	 * replaces it.
	 */
	LegacyExternalItem(final ContentNode src, final FlashFactory factory, final Dimension size, final String data)
	{
		super(src);
		this.factory = factory;
		this.size = size;
		// The initial response is the state the item starts from.
		this.itemState = data;
	}

	@Override
	public final String getItemState()
	{
		return itemState;
	}

	/**
	 * Takes the current state from the bound item, so it is kept when the item is left.
	 */
	@Override
	public final void saveItemState()
	{
		// Without a bound component, the last saved or reported state is kept.
		if (inputComponent != null)
		{
			itemState = inputComponent.getExternalItem().getState();
		}
	}

	@Override
	public final void setInputComponent(final FlashItemComponent component)
	{
		// Passing null unbinds the component, so later saveItemState calls keep the current state.
		inputComponent = component;
		if (component != null)
		{
			// The movie size is applied each time a component is bound.
			component.getExternalItem().setMovieDimensions(size);
		}
	}

	@Override
	public final void setItemState(final ScoredResponseInput input)
	{
		value = input.getCandidateResponse();
		correct = input.isCorrect();
		rawScore = input.getRawScore();
		state = input.getInputState();
		// This overwrites the saved state with the one reported alongside the score, so the item
		// restarts from it when shown again.
		itemState = input.getStateData();
	}

	@Override
	List<String> getModelValues()
	{
		return value == null ? Collections.<String>emptyList() : Collections.singletonList(value);
	}

	@Override
	public final CompletionStatus2 getState()
	{
		// A status reported by the item takes precedence over the value check below. It is null
		// until setItemState, or when the input reports none.
		if (state != null)
		{
			return state;
		}
		return StringUtils2.isBlank(value) ? CompletionStatus2.SKIPPED : CompletionStatus2.COMPLETE;
	}

	@Override
	public final String getValueAsString()
	{
		return value;
	}

	@Override
	public final void setValueAsString(final String serializedData)
	{
		// Only the value changes. correct, rawScore and state keep what the item last reported.
		value = serializedData;
	}

	@Override
	public final float getRawScore()
	{
		return rawScore;
	}

	@Override
	public final boolean isCorrect()
	{
		return correct;
	}

	@Override
	public final ResponseComponent2 makeResponseController(final int index, final ContentNode exhibitSrc)
	{
		return factory.makeResponseController(index, exhibitSrc, this);
	}
}
