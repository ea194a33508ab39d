/*
 * Adapts the shared spreadsheet response base to a file-based response. Loading asks the base for
 * a byte-array spreadsheet. The saved state is the file state's path, and the response text is the
 * fixed marker RESET. During cleanup, the file model is also set to RESET when the tracker reports
 * no user edits. In that case setFileModel must already have supplied a model.
 */
package pearson.exam.ui;

import com.jxcell.SpreadsheetAdapter;
import com.jxcell.util.SpreadsheetType;

import com.dorlera.exam.core.module.services.ResourceManager;

import org.jetbrains.annotations.NotNull;

import pearson.response.SpreadsheetResponseModel;
import pearson.storage.EncryptedArchive;
import pearson.storage.TempSubdirManager;

import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.ui.controller.DisplayStyleManager;

public final class SpreadsheetEditor extends SpreadsheetResponseBase {
	
	private SpreadsheetResponseModel fileModel;
	
	public SpreadsheetEditor(@NotNull final DisplayStyleManager lookAndFeel,
	                         @NotNull final SpreadsheetAdapter spreadsheetAdapter,
	                         @NotNull final ImmutableSystem immutableSystem,
	                         @NotNull final ResourceManager resourceManager,
	                         @NotNull final EncryptedArchive encryptedArchive,
	                         @NotNull final TempSubdirManager subdirManager) {

		super(lookAndFeel, spreadsheetAdapter, immutableSystem, resourceManager, encryptedArchive, subdirManager);
	}

	/**
	 * Delegates to the base loader and passes BYTE_ARRAY as the spreadsheet source type.
	 */
	public final void loadSpreadsheet() {
		super.loadSpreadsheet(SpreadsheetType.BYTE_ARRAY);
	}

	@Override
	protected final void buildResponseState(final StringBuilder respBuffer) {
		respBuffer.append(this.getFileState().getPath());
	}

	@Override
	protected final void buildResponseText(final StringBuilder respBuffer) {
		respBuffer.append("RESET");
	}

	@Override
	public final void additionalCleanUp() {
		// The model is written only when the user made no change, so an edited spreadsheet keeps
		// its stored value.
		if (!this.spreadsheetAdapter.getSpreadsheetResponseTracker().userChangedSpreadsheet()) {
			this.fileModel.setValueAsString("RESET");
		}
	}

	public final void setFileModel(final SpreadsheetResponseModel model) {
		this.fileModel = model;
	}

	/**
	 * Reads the same tracker flag that additionalCleanUp checks, so true here means cleanup leaves
	 * the file model untouched.
	 */
	public final boolean hasSpreadsheetChanged() {
		return this.spreadsheetAdapter.getSpreadsheetResponseTracker().userChangedSpreadsheet();
	}
}
