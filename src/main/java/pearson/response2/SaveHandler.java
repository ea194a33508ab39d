/*
 * Saves by recording bundle 1 on the owner while holding the owner's buffer lock.
 */
package pearson.response2;

final class SaveHandler implements Saveable {

	final EssayController owner;

	SaveHandler(EssayController owner) {
		this.owner = owner;
	}

	@Override
	public final void save() {
		synchronized (owner.buffer) {
			owner.recordBundle(1);
		}
	}
}
