/*
 * Adapts an OrderingScript to the ScriptedOrderingDelegate interface so the ordering code can
 * drive a script. wrap passes existing delegates through unchanged and wraps plain scripts.
 * Callers configure first, then call next, then consume, and may check wasExhausted. The last node
 * returned by next is kept until consume hands it back to the script.
 */
package vue.exam.driver.control.providers.ordering;

import java.util.LinkedHashMap;
import java.util.Random;

import vue.exam.core.script.api.ImmutableNode;
import vue.exam.core.script.api.ImmutableSection;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.script.api.providers.OrderingScript;
import vue.exam.core.script.api.providers.ScriptedOrderingDelegate;

final class ScriptedOrderingAdapter implements ScriptedOrderingDelegate {

	private final OrderingScript script;

	private boolean exhausted;

	private ImmutableNode currentNode;

	private ScriptedOrderingAdapter(OrderingScript script) {
		this.script = script;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public final void configure(LinkedHashMap parameters,
			ImmutableSystem system, ImmutableSection section, Random rng) {

		// The script gets the system, section and random source before its parameters, so prepare
		// runs on a configured script.
		script.configure(system, section, rng);
		script.prepare(parameters);
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public final void consume() {
		script.consumeNode(currentNode);
		// Clearing the node means a second consume with no next in between passes null to the
		// script.
		currentNode = null;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public final Integer getSelectionNumber(Integer selection) {
		// The given value is returned unchanged, so the script never alters the selection number.
		return selection;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public final boolean isSelectionSet(boolean set) {
		return set;
	}

	static ScriptedOrderingDelegate wrap(Object subject) {
		ScriptedOrderingDelegate result;

		if (subject instanceof ScriptedOrderingDelegate) {
			result = (ScriptedOrderingDelegate) subject;

		} else if (subject instanceof OrderingScript) {
			result = new ScriptedOrderingAdapter((OrderingScript) subject);

		} else {

			// A null subject fails both instanceof checks and reaches here, where getClass throws
			// a NullPointerException.
			throw new IllegalArgumentException("Cannot delegate to type " + subject.getClass().getName());
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public final ImmutableNode next() {

		if (script.canDetermineNext()) {
			this.currentNode = script.next();
			// Exhaustion is recorded only when the script could decide and still returned no node.
			exhausted = this.currentNode == null;

		} else {

			this.currentNode = null;
			// A script that cannot decide yet also yields null, but this is not treated as
			// exhaustion.
			exhausted = false;
		}

		return this.currentNode;
	}


	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public final boolean wasExhausted() {

		return exhausted && currentNode == null;
	}

}
