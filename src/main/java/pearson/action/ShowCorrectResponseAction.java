package pearson.action;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.sequencing.Sequencer;

/**
 * This action indicates the sequence items attached to it should show their correct answers.
 */
public class ShowCorrectResponseAction implements Action
{
	private final Sequencer sequencer;

	/**
	 * Constructor Injection.
	 * @param _sequencer {Sequencer}
	 */
	public ShowCorrectResponseAction(final Sequencer _sequencer)
	{
		super();
		this.sequencer = _sequencer;
	}

	@Override
	public void configure(final Object ...params) 
	{
		//noop
	}

	@Override
	public long execute(final StateEvent event) 
	{
		//notify the current item it's time to show its correct response, no other items should be affected.
		sequencer.getCurrentItem().showCorrectResponse();
		return 0;
	}
}
