/*
 * Base for exam items whose answer is typed into an embedded spreadsheet. initialize prepares the
 * adapter and opens the template file, loadSpreadsheet fills the adapter either from the encrypted
 * saved answers or from the template and places it in a scroll pane, and the adapter reports edits
 * back through notifyResponseUpdate and notifyResetSpreadsheet. Those callbacks merge cell answers
 * into the responses map, let subclasses build the text, emit an InputEvent and write the archive.
 * applyInput goes the other way, feeding stored answer text back into the adapter, and
 * performRelease saves the archive before the adapter is released.
 */
package pearson.exam.ui;

import com.jxcell.SpreadsheetAdapter;
import com.jxcell.SpreadsheetAdapterListener;
import com.jxcell.SpreadsheetResourceType;
import com.jxcell.beans.ResponseCellBean;
import com.jxcell.util.ComponentAddedListener;
import com.jxcell.util.SpreadsheetType;
import com.dorlera.core.ui.util.DisplayUtils;
import com.dorlera.exam.core.module.services.ResourceManager;
import com.dorlera.exam.core.util.CellIdent;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

import pearson.input.FormulaInput;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.storage.EncryptedArchive;
import pearson.storage.TempSubdirManager;
import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.core.util.FileUtil2;
import vue.exam.driver.ui.controller.DisplayStyleManager;
import vue.exam.driver.ui.controller.UIColorRole;

public abstract class SpreadsheetResponseBase
		extends AbstractInputComponent implements SpreadsheetAdapterListener {

	private static final Logger logger = Logger.getLogger(SpreadsheetResponseBase.class);

	/**
	 * Outer panel returned as the item's component; the scroll pane is added to it once, by
	 * loadSpreadsheet.
	 */
	private final JComponent containerPanel;
	private final ResourceManager fileResources;
	/**
	 * Template stream opened by initialize and handed to the adapter on every load; closed on
	 * re-initialize and on release.
	 */
	private InputStream spreadsheetStream;

	protected final DisplayStyleManager uiController;
	/**
	 * Stays 0 unless the node supplies MAX_COLUMNS, as does maxRows below.
	 */
	protected int maxColumns;

	protected int maxRows;

	/**
	 * Read once from the delivery information and used in the saved file's name.
	 */
	private final String registrationId;

	/**
	 * Identity of the current sub item.
	 */
	private String responseIdent;

	/**
	 * Stores the responses. Map is of Key = cell ident, Value = formatted text and formula.
	 */
	protected final Map<String, FormulaInput> responses =
			new HashMap<String, FormulaInput>();

	// Need JScrollPane to display scroll bars when Spreadsheet is too large for the view
	private JScrollPane scrollPane;

	/**
	 * Shared spreadsheet engine; every read and write of cell data goes through it.
	 */
	protected final SpreadsheetAdapter spreadsheetAdapter;
	private JComponent spreadsheetComponent;

	/**
	 * Set to the external template by initialize.
	 */
	protected File lastFile;

	/** Set when the saved answers could not be read, so that they are never overwritten. */
	private boolean savedDataUnread;

	/**
	 * Where temporary files are stored.
	 */
	private File tempDirectory;

	private TempSubdirManager tempDirectoryFactory;

	/**
	 * Holds the encrypted saved answers; loadSpreadsheet reads from it and saveArchive writes to
	 * it.
	 */
	private final EncryptedArchive artifactStore;

	/**
	 * Stays null when the node has no URI attribute.
	 */
	protected File externalFile;

	/**
	 * Whether the layout of the component has been set up.
	 */
	private boolean layoutInitialized = false;

	/**
	 * @param uiController       the user interface controller
	 * @param spreadsheetAdapter the spreadsheet adapter
	 * @param system             the runtime context
	 * @param resources          the file resources
	 * @param archive            the encrypted archive
	 * @param tempFactory        creates the temporary subdirectory
	 */
	protected SpreadsheetResponseBase(@NotNull final DisplayStyleManager uiController,
									  @NotNull final SpreadsheetAdapter spreadsheetAdapter,
									  @NotNull final ImmutableSystem system,
									  @NotNull final ResourceManager resources,
									  @NotNull final EncryptedArchive archive,
									  @NotNull final TempSubdirManager tempFactory) {

		super(false);

		this.uiController = uiController;
		this.spreadsheetAdapter = spreadsheetAdapter;
		// The system object is used only in the constructor; the registration ID and the temp
		// directory are taken from it here.
		this.registrationId = system.getDeliveryInformation().getRegistrationID();
		this.fileResources = resources;

		this.artifactStore = archive;
		this.tempDirectoryFactory = tempFactory;

		this.tempDirectory = system.getInstallation().getTempDirectory();
		// Falls back to the installation's temp directory itself when no subdirectory is created.
		File td = tempFactory.createTempSubdir(this.tempDirectory);
		if (td != null) {
			this.tempDirectory = td;
		}

		// Create panel
		this.containerPanel = new JPanel();
	}

	public void addComponentAddedListener(final ComponentAddedListener listener) {
		this.spreadsheetAdapter.addComponentAddedListener(listener);
	}

	public File getTempDirectory() {
		return this.tempDirectory;
	}

	public String getRegistrationId() {
		return this.registrationId;
	}

	/**
	 * Requires scrollPane, which exists only after the first loadSpreadsheet call.
	 */
	private void applyColorScheme() {

		Color bgcolor = this.uiController.getSecondaryColor(UIColorRole.BACKGROUND);

		// Outer 1-pixel line in the content background color, inner 2-pixel line in the secondary
		// border color.
		Border b1 = BorderFactory.createLineBorder(
				this.uiController.getContentColor(UIColorRole.BACKGROUND), 1);

		Border b2 = BorderFactory.createLineBorder(
				this.uiController.getSecondaryColor(UIColorRole.TWOCOLORBORDER), 2);

		this.containerPanel.setBorder(BorderFactory.createCompoundBorder(b1, b2));

		this.containerPanel.setBackground(bgcolor);
		this.scrollPane.setBackground(bgcolor);
		// Resets the UI delegates of the pane and of both bars after the color change.
		this.scrollPane.updateUI();
		this.scrollPane.getHorizontalScrollBar().updateUI();
		this.scrollPane.getVerticalScrollBar().updateUI();
	}

	public File getFileState() {
		return this.artifactStore.getStateFile();
	}

	@Override
	public Class getInputDescriptorClass() {
		return FormulaInput.class;
	}

	public boolean insertText(final String text, final JComponent requester) {
		return this.spreadsheetAdapter.insertText(text, requester);
	}

	@Override
	public boolean isFixedHeight() {
		return false;
	}

	@Override
	public boolean isFixedWidth() {
		return false;
	}

	/**
	 * The saved-answer file name joins the sub item identity and registration ID, so responseIdent
	 * "Q1" with registration "R7" gives "Q1_R7.xls".
	 */
	public void loadSpreadsheet(final SpreadsheetType spreadsheetType) {

		// Get the file name
		final File f = this.artifactStore.createResultArtifact(this.tempDirectory,
				this.responseIdent + '_' + this.registrationId + ".xls");

		final String fileName = f.getName();

		// An existing file means answers were saved before, so its decrypted bytes are loaded
		// along with the template stream; otherwise only the template is loaded.
		if (f.exists()) {

			try {
				final byte[] dataArray = this.artifactStore.readFileData();
				this.spreadsheetAdapter.loadSpreadsheet(fileName, dataArray,
						this.spreadsheetStream, this.maxRows, this.maxColumns,
						spreadsheetType);
			} catch (final Exception e) {
				// A failed load is logged, and saving is then skipped so the saved answers are kept.
				SpreadsheetResponseBase.logger.error(e.getMessage());
				// Blocks every later saveArchive call, so unreadable answers are kept as they are.
				this.savedDataUnread = true;
			}

		} else {
			this.spreadsheetAdapter.loadSpreadsheet(fileName,
					this.spreadsheetStream, this.maxRows, this.maxColumns,
					spreadsheetType);
		}

		// The scroll pane, layout and colors are built only on the first load; later loads only
		// swap the spreadsheet component.
		if (!this.layoutInitialized) {

			// Create the scroll pane
			this.scrollPane = new JScrollPane();
			this.scrollPane.setVerticalScrollBarPolicy(
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			this.scrollPane.setHorizontalScrollBarPolicy(
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			// Remove keyboard focus from scroll bars
			this.scrollPane.getHorizontalScrollBar().setFocusable(false);
			this.scrollPane.getVerticalScrollBar().setFocusable(false);
			this.scrollPane.setBorder(null);

			// Starts at the zoom the candidate has already selected; applyTheme updates it
			// afterwards.
			this.spreadsheetAdapter.setZoom(
					(float) this.uiController.getSelectedZoomFactor().getFactor());

			// Set up the panel components
			this.containerPanel.setLayout(new GridBagLayout());

			final GridBagConstraints constraints = new GridBagConstraints();

			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.gridx = 0;
			// Single cell that fills the panel in both directions.
			constraints.gridy = 1;
			constraints.weightx = 1.0;
			constraints.weighty = 1.0;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = DisplayUtils.ZERO_INSETS;

			this.containerPanel.add(this.scrollPane, constraints);

			// Apply the color scheme
			applyColorScheme();
			// Set only after applyColorScheme, which needs the scroll pane built above.
			this.layoutInitialized = true;
		}

		// Get the spreadsheet component from the adapter
		this.spreadsheetComponent = this.spreadsheetAdapter.getSpreadsheetComponent();

		// Add it to the scroll pane
		this.scrollPane.getViewport().add(this.spreadsheetComponent);

		// Set the look and feel
		final Color fgcolor = this.uiController.getContentColor(UIColorRole.FOREGROUND);
		final Color bgcolor = this.uiController.getContentColor(UIColorRole.BACKGROUND);
		this.spreadsheetComponent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		this.spreadsheetComponent.setBackground(bgcolor);
		this.spreadsheetComponent.setForeground(fgcolor);
	}

	public void lockResponse() {
		this.spreadsheetAdapter.setInputEnabled(false);
	}

	/**
	 * Merges the changed cells into responses, replacing any earlier answer for the same cell,
	 * builds the state text in the subclass and emits one InputEvent with that text and all
	 * formulas; the archive is written only when saveSpreadsheet is true.
	 */
	public void notifyResponseUpdate(
			final Map<CellIdent, ResponseCellBean> responseCellBeans,
			final boolean saveSpreadsheet) {

		for (final Map.Entry<CellIdent, ResponseCellBean> entry : responseCellBeans.entrySet()) {
			final String cellName = entry.getKey().getIdent();
			final ResponseCellBean responseCellBean = entry.getValue();
			final FormulaInput formulaInput = new FormulaInput(
					responseCellBean.getFormattedText(),
					responseCellBean.getFormula());
			this.responses.put(cellName, formulaInput);
		}

		final StringBuilder responseStateBuilder = new StringBuilder();
		buildResponseState(responseStateBuilder);

		final FormulaInput overallResponse = new FormulaInput(
				responseStateBuilder.toString(), serializeResponses());
		notifyInput(new InputEvent(this, overallResponse));

		if (saveSpreadsheet) {

			// Save the state to a file now.
			saveArchive();
		}

		this.spreadsheetAdapter.showOrHideScrollbars();
	}

	protected abstract void buildResponseText(StringBuilder responseStateBuilder);

	/**
	 * Same merge as notifyResponseUpdate, but the text comes from buildResponseText and the
	 * archive is always written.
	 */
	public void notifyResetSpreadsheet(
			final Map<CellIdent, ResponseCellBean> responseCellBeans) {

		for (final Map.Entry<CellIdent, ResponseCellBean> entry : responseCellBeans.entrySet()) {
			final String cellName = entry.getKey().getIdent();
			final ResponseCellBean responseCellBean = entry.getValue();
			final FormulaInput formulaInput = new FormulaInput(
					responseCellBean.getFormattedText(),
					responseCellBean.getFormula());
			this.responses.put(cellName, formulaInput);
		}

		final StringBuilder responseTextBuilder = new StringBuilder();
		buildResponseText(responseTextBuilder);

		final FormulaInput overallResponse = new FormulaInput(
				responseTextBuilder.toString(), serializeResponses());
		notifyInput(new InputEvent(this, overallResponse));

		saveArchive();

		this.spreadsheetAdapter.showOrHideScrollbars();
	}

	/**
	 * Joins cells as "ident:formula" with '*'. A separator is added whenever the builder is
	 * non-empty, even for a cell with an empty formula, which adds nothing after it; with A1
	 * "=B1+1", then B2 empty, then C3 "=2" the result is "A1:=B1+1**C3:=2". Order follows HashMap
	 * iteration.
	 */
	private String serializeResponses() {
		final StringBuilder sb = new StringBuilder();
		for (final Map.Entry<String, FormulaInput> entry : this.responses.entrySet()) {
			if (sb.length() > 0) {
				sb.append('*');
			}
			final FormulaInput response = entry.getValue();
			if (!response.getFormula().isEmpty()) {
				sb.append(entry.getKey()).append(":").append(response.getFormula());
			}
		}
		return sb.toString();
	}

	@Override
	protected void applyColorEvent(final ColorEvent colorEvent) {

		// Change the color scheme
		applyColorScheme();
	}

	@Override
	protected final void applyTheme(final Theme zoomFactor) {

		// Takes the zoom from the theme passed in rather than from the controller's selection.
		this.spreadsheetAdapter.setZoom((float) zoomFactor.getZoomFactor());
	}

	@Override
	protected final void initialize(final ContentNode node) {

		// The adapter is initialized and this component registered as its listener before any file
		// is read.
		this.spreadsheetAdapter.init();
		this.spreadsheetAdapter.addSpreadsheetAdapterChangeListener(this);

		final String originalFileName = (String) node.getAttribute(
				AttributeKey.SUPPORT_FILE_REFERENCE);
		final String filename = (String) node.getAttribute(AttributeKey.URI);
		this.externalFile = null;

		// Without a URI no template is looked up; with one, a missing file fails initialization
		// with IllegalArgumentException.
		if (filename != null) {

			if (originalFileName != null) {
				this.externalFile = this.fileResources.getResource(originalFileName, filename);
			}
			if (this.externalFile == null) {
				this.externalFile = this.fileResources.getResource(filename, null);
			}
			if (this.externalFile == null) {
				throw new IllegalArgumentException(
						"Could not locate external spreadsheet file: " + filename);
			}
		}
		// Values are only replaced when present, so earlier values or 0 remain otherwise.
		if (node.getAttribute(AttributeKey.MAX_ROWS) != null) {
			this.maxRows = (Integer) node.getAttribute(AttributeKey.MAX_ROWS);
		}
		if (node.getAttribute(AttributeKey.MAX_COLUMNS) != null) {
			this.maxColumns = (Integer) node.getAttribute(AttributeKey.MAX_COLUMNS);
		}
		// The stream is reopened on every call so that a consumed stream is not reused. The
		// extension must match a SpreadsheetResourceType name in upper case, or valueOf throws
		// IllegalArgumentException.
		if (this.externalFile != null) {
			try {
				if (this.spreadsheetStream != null) {
					this.spreadsheetStream.close();
				}
				this.spreadsheetStream = new FileInputStream(this.externalFile);
				final String extension = FileUtil2.getExtension(this.externalFile);
				final SpreadsheetResourceType srt = SpreadsheetResourceType.valueOf(
						extension.toUpperCase());
				this.spreadsheetAdapter.setSpreadsheetResourceType(srt);
			} catch (final IOException e) {
				// Only logged; lastFile is still set below.
				SpreadsheetResponseBase.logger.error(e.getMessage());
			}
			this.lastFile = this.externalFile;
		} else {
			// Runs only when there is no external template, so the type defaults to XLS.
			this.spreadsheetAdapter.setSpreadsheetResourceType(SpreadsheetResourceType.XLS);
		}
	}

	@Override
	protected JComponent getComponentImpl() {
		return this.containerPanel;
	}

	@Override
	protected final InputDescriptor currentInput() {
		return null;
	}

	@Override
	public void performRelease() {

		// Saving reads data from the adapter, so it must run before the adapter is released at the
		// end.
		saveArchive();
		try {
			if (this.spreadsheetStream != null) {
				this.spreadsheetStream.close();
			}
		} catch (final IOException e) {
			SpreadsheetResponseBase.logger.error(e.getMessage());
		}

		// Subclass hook, called after the stream is closed and before the base release.
		additionalCleanUp();

		// Release resource
		super.performRelease();

		// Release spreadsheet component
		try {
			// Failures here are logged so release still completes.
			this.spreadsheetAdapter.release();
		} catch (final Exception ex) {
			SpreadsheetResponseBase.logger.error(
					"Failure while releasing spreadSheet." + ex);
		}
	}

	protected void additionalCleanUp() {
	}

	@Override
	protected final void applyInput(
			final InputDescriptor inputState,
			final boolean notifyListeners) {

		// Splits the text into '*'-separated entries and each entry on ':'. "A1:5" gives cell A1
		// with formatted text 5, while an entry with no colon, an empty one or one with more than
		// one colon, such as "B2:=SUM(A1:A2)", is skipped; null or empty text changes nothing.
		final String input = ((FormulaInput) inputState).getText();

		// Check input for content
		if (input != null && !input.isEmpty()) {
			final String[] responseArray = input.split("\\*");
			final Map<String, ResponseCellBean> responseMap =
					new HashMap<String, ResponseCellBean>(responseArray.length);

			for (final String response : responseArray) {
				final String[] currentEntry = response.split(":");
				if (currentEntry.length == 2) {
					final ResponseCellBean merData = new ResponseCellBean();

					merData.setFormattedText(currentEntry[1]);
					responseMap.put(currentEntry[0], merData);
				}
			}

			this.spreadsheetAdapter.updateResponses(responseMap);
		}
	}

	@Override
	protected final void applyInputEnabled(final boolean enabled) {
		this.spreadsheetAdapter.setInputEnabled(enabled);
	}

	@Override
	protected final void applyViewDescriptor(final ViewDescriptor viewDescriptor) {
	}

	@Override
	protected final void applyViewMode(final AccessMode viewMode) {
	}

	public byte[] getFileAsByteArray() {
		return this.spreadsheetAdapter.getSpreadsheetData();
	}

	private void saveArchive() {
		// Stays skipped for the component's lifetime once loading the saved answers has failed.
		if (this.savedDataUnread) {
			return;
		}
		// Save the state
		final byte[] dataArray = this.spreadsheetAdapter.getSpreadsheetData();

		this.artifactStore.performEncryptedArchive(dataArray);
	}

	@Override
	public boolean setInitialFocus() {
		if (this.acceptsInitialFocus()) {
			// Needs spreadsheetComponent, which is set only by loadSpreadsheet.
			this.spreadsheetComponent.requestFocus();

			return true;
		}
		return false;
	}

	/**
	 * Gives the unique identity for the current sub item.
	 *
	 * @param ident The unique identity.
	 */
	public void setResponseIdent(final String ident) {
		this.responseIdent = ident;
	}

	/**
	 * Puts an empty answer for each cell, replacing any answer already there, and passes every
	 * known ident, including earlier ones, to the adapter.
	 */
	public void setResponseIds(final List<String> cells) {
		for (final String cell : cells) {
			this.responses.put(cell, new FormulaInput());
		}
		this.spreadsheetAdapter.initResponseIdents(this.responses.keySet());
	}

	protected abstract void buildResponseState(StringBuilder responseStateBuilder);

	public boolean isEditInProgress() {
		return this.spreadsheetAdapter.isEditInProgress();
	}
}
