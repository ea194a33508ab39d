package pearson.response;

import java.io.File;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

import pearson.results.ResponseType2;
import pearson.storage.EncryptedArchive;
import pearson.exam.ui.SpreadsheetEditor;

import vue.exam.core.content.ContentNode;
import vue.exam.driver.control.sequencing.CompletionStatus2;

public final class SpreadsheetResponseModel extends SpreadsheetResponse
{

	/**
	 * The backing data store.
	 */
	private final EncryptedArchive fileStore;

	/**
	 * The spreadsheet component exposing this model.
	 */
	private SpreadsheetEditor spreadsheetComponent2;

	/**
	 * Constructs the model.
	 * 
	 * @param baseNode
	 *            the response data.
	 * @param factory
	 *            the factory initiating construction
	 * @param fileStore
	 *            the source of response data.
	 */
	public SpreadsheetResponseModel(ContentNode baseNode, ResponseControllerFactory factory, EncryptedArchive fileStore) {
		super(baseNode, factory);
		this.fileStore = fileStore;
	}

	@Override
	public final String getReportedType(Boolean isPaired) {
		if (isPaired) {
			return ResponseType2.SPREADSHEET_RESPONSE.getNewID();
		} else {
			return ResponseType2.SPREADSHEET_RESPONSE.getID();
		}
	}

	@Override
	public final CompletionStatus2 getState() {
		// COMPLETE needs an attached component that reports a change. Without a component the
		// state is SKIPPED, even when results hold a value.
		if (this.spreadsheetComponent2 != null && this.spreadsheetComponent2.hasSpreadsheetChanged()) {
			return CompletionStatus2.COMPLETE;
		} else {
			return CompletionStatus2.SKIPPED;
		}
	}

	/**
	 * Associates the spreadsheet component with this model.
	 * 
	 * @param spreadsheetComponent
	 *            the exposing component.
	 */
	public final void setSpreadsheetResponseComponent(SpreadsheetEditor spreadsheetComponent) {
		this.spreadsheetComponent2 = spreadsheetComponent;
	}

	/**
	 * Returns the stored response value.
	 * 
	 * @see pearson.response.ResponseModel#getValueAsString()
	 */
	@Override
	public final String getValueAsString() {

		return super.getValueAsString();

	}

	/**
	 * Sets the value.
	 * 
	 * @see pearson.response.ResponseModel#setValueAsString(java.lang.String)
	 */
	@Override
	public final void setValueAsString(String value) {
		// Results are cleared first, so every path, including RESET and null, leaves at most one
		// entry.
		this.getResults().clear();
		/* Reset with 'RESET' value */
		if ("RESET".equalsIgnoreCase(value)){
			return;
		}

		/* If it is not reset, then it may be a default initial state so return it in that case */
		if (value != null && value.startsWith("DEFAULT_SPREADSHEET_FILE_RESPONSE")) {
			this.getResults().add(value);
			return;
		}
		
		
		/*Other wise it is simple, take value from component and assemble the response. */
		if (this.spreadsheetComponent2 != null) {
			final byte[] fileAsByteArray = this.spreadsheetComponent2.getFileAsByteArray();
			this.getResults().add(Base64.encodeBase64String(fileAsByteArray));
			return;
		}

		/* Without a component, the value is either base64 data or a filename whose contents are read into the response */
		if (!StringUtils.isEmpty(value)) {
			// A value that is already base64 is stored as is. Anything else is treated as a file
			// path, and a path that does not exist leaves the response empty.
			if (Base64.isBase64(value)) {
				this.getResults().add(value);
			} else {
				final File input = new File(value);
				if (input.exists()) {
					byte[] data = this.fileStore.readFileData(input);
					this.getResults().add(Base64.encodeBase64String(data));
				}
			}
		}
	}

}
