/*
 * Saves an essay by reading the owner's current text input and committing it under the owner's
 * inputIndex.
 */
package pearson.response2;

import pearson.input.InputDescriptor;

final class EssayResponseSaver implements Saveable {
	final EssayItemInput owner;

	EssayResponseSaver(final EssayItemInput input) {
		owner = input;
	}

	@Override
	public final void save() {
		final InputDescriptor data = owner.textComponent.getInput();
		owner.commitResponse(owner.inputIndex, data);
	}

}
