package pearson.response2;

/**
 * Commits the owner's current input as the response of its component.
 */
final class ResponseSaver implements Saveable {
	
	/**
	 * Reads owner's componentIndex and component directly, so the owner must already be bound when
	 * save runs.
	 */
	final PluginResponseController owner;
	
	ResponseSaver(final PluginResponseController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void save() {
		final int componentIndex = owner.componentIndex;
		owner.commitResponse(componentIndex, owner.component.getInput());
	}
}
