/*
 * Dialog strategy that opens and closes a non-focus-switching dialog through the owning
 * ItemPresenter's dialog manager. It supplies a shared model builder, a NAVIGATOR template and a
 * fixed dialog ID, and leaves bindings, pre-make actions and window description empty.
 */
package pearson.exam.ui;

import freemarker.template.TemplateModel;

import javax.swing.JDialog;

import pearson.template2.TemplateType;
import pearson.window.ConfigurableWindow;
import vue.exam.driver.ui.dialog.DialogFactory;
import vue.exam.driver.ui.dialog.DialogButton;
import vue.exam.driver.ui.dialog.DialogStrategy;
import vue.exam.driver.ui.generation.templating.model.dialog.DialogModel;
import vue.exam.driver.ui.generation.templating.model.dialog.DialogModelBuilder;

final class VideoReviewDialogHandler implements DialogStrategy {

	private final DialogModelBuilder builder;
	final ItemPresenter owner;

	VideoReviewDialogHandler(final ItemPresenter owner) {

		this.builder = new DialogModelBuilder();
		this.owner = owner;
	}

	@Override
	public final boolean allowsFocusSwitching() {
		return false;
	}

	@Override
	public final void addBindings(final JDialog dialog) {
	}

	@Override
	public final void close() {
		// Closes by the same ID that getDialogId returns, so it matches the dialog opened by open.
		this.owner.dialogManager.closeDialog(getDialogId());
	}

	@Override
	public final void doPreMakeContainerActions() {
	}

	@Override
	public final DialogModelBuilder getBuilder() {
		return this.builder;
	}

	@Override
	public final DialogFactory getDialogFactory() {
		// Returns a new adapter on every call, each tied to this handler.
		return new DialogFactoryAdapter(this);
	}

	@Override
	public final String getDialogId() {
		return "Video Review";
	}

	@Override
	public final TemplateModel getModel() {
		// Each model wraps the one builder this handler keeps, so all of them share its contents.
		return new DialogModel(this.builder);
	}

	@Override
	public final TemplateType getTemplateType() {
		return TemplateType.NAVIGATOR;
	}

	@Override
	public final ConfigurableWindow getWindowDescriptor() {
		return null;
	}

	@Override
	public final boolean isPreviousPositionPreserved() {
		return false;
	}

	@Override
	public final DialogButton open() {
		// Stamps the current time, but open(Long) ignores it.
		return open(Long.valueOf(System.currentTimeMillis()));
	}

	@Override
	public final DialogButton open(final Long startTime) {
		this.owner.dialogManager.openDialog(this, false);
		// Always returns null.
		return null;
	}

	@Override
	public final boolean isLookAndFeelChangeClose() {
		return false;
	}
}
