/*
 * Package-private event type; StateEvent equality checks the class, so same-named events of other
 * types never match it.
 */
package vue.exam.core.state;

final class ForceInitialStateEvent extends StateEvent {
	private static final long serialVersionUID = 3112485980714328057L;

	ForceInitialStateEvent(final String name) {
		super(name);
	}
}
