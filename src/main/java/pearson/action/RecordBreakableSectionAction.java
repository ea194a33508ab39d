/*
 * Records in the transaction log the breakable section that holds the current item. execute
 * dispatches the sequencer's current item owner through a shared AncestorDispatcher to a new
 * BreakableNodeFinder; if the finder reports a node, a RecordBreakableSectionTransaction carrying
 * that node's name is committed, otherwise nothing is committed. The action always returns 0.
 */
package pearson.action;

import com.dorlera.util.Validator;

import pearson.visit.Dispatcher;
import pearson.visit.TraversalVisitor;
import pearson.transaction.TransactionalSystem;
import pearson.traversal.AncestorDispatcher;
import pearson.breaks.BreakableNodeFinder;

import vue.exam.core.state.Action;
import vue.exam.core.state.StateEvent;
import vue.exam.driver.control.providers.RuntimeNode;
import vue.exam.driver.control.sequencing.Sequencer;
import vue.exam.driver.persistence.RecordBreakableSectionTransaction;

public final class RecordBreakableSectionAction implements Action {
	
	/**
	 * Static and shared by every instance; each execution supplies its own finder to it.
	 */
	private static final Dispatcher<RuntimeNode, TraversalVisitor<RuntimeNode>> dispatcher = new AncestorDispatcher();
	
	private final Sequencer sequencer;
	private final TransactionalSystem transactionalSystem;

	public RecordBreakableSectionAction(final Sequencer sequencer, final TransactionalSystem transactionalSystem) {
		Validator.requireNonNull("sequencer", sequencer);
		Validator.requireNonNull("transactionalSystem", transactionalSystem);

		this.sequencer = sequencer;
		this.transactionalSystem = transactionalSystem;
	}

	@Override
	public final void configure(final Object ... params) {
		//NO-OP
	}

	@Override
	public final long execute(final StateEvent event) {
		Validator.requireNonNull("event", event);
		
		// A new finder for each execution, so a node found on an earlier run is never reported
		// again.
		final BreakableNodeFinder finder = new BreakableNodeFinder();
		dispatcher.dispatch(sequencer.getCurrentItemOwner(), finder);
		final RuntimeNode node = finder.getBreakableNode();

		if (node != null) {
			final RecordBreakableSectionTransaction transaction = new RecordBreakableSectionTransaction(node.getName());
			transactionalSystem.commit(transaction);
		}
		
		return 0L;
	}
}
