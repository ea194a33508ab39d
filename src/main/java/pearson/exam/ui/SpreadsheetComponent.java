/*
 * Shows a spreadsheet exhibit through a SpreadsheetAdapter and stores its edits in an encrypted
 * archive. configureSpreadsheetComponent stores a file-name prefix, loads the sheet, then applies
 * zoom, border and background from the UI controller. The prefix must be set before
 * loadSpreadsheet runs because it forms part of the archive file name. saveStateFile takes the
 * adapter's current data and passes it to the archive.
 */
package pearson.exam.ui;

import com.jxcell.SpreadsheetAdapter;
import com.jxcell.util.SpreadsheetType;
import com.dorlera.exam.core.module.services.ResourceManager;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

import pearson.storage.EncryptedArchive;
import pearson.storage.TempSubdirManager;
import vue.exam.core.script.api.ImmutableSystem;
import vue.exam.driver.ui.controller.UIColorRole;
import vue.exam.driver.ui.controller.DisplayStyleManager;

public final class SpreadsheetComponent extends SpreadsheetResponseBase {

    private static final Logger logger = Logger.getLogger(SpreadsheetComponent.class);
    private final EncryptedArchive archive;
    private InputStream inputStream;
    private String prefix;

    public SpreadsheetComponent(@NotNull DisplayStyleManager lookAndFeel,
                                @NotNull SpreadsheetAdapter adapter,
                                @NotNull ImmutableSystem immutableSystem,
                                @NotNull ResourceManager resourceManager,
                                @NotNull EncryptedArchive archive,
                                @NotNull TempSubdirManager tempSubdirManager) {
        super(lookAndFeel, adapter, immutableSystem, resourceManager, archive, tempSubdirManager);
        this.archive = archive;
    }

    public final void configureSpreadsheetComponent(String prefix) {
        this.prefix = prefix;

        loadSpreadsheet(SpreadsheetType.BYTE_ARRAY);

        spreadsheetAdapter.setZoom((float) uiController.getSelectedZoomFactor().getFactor());

        JComponent spreadsheetComponent = this.spreadsheetAdapter.getSpreadsheetComponent();
        Color colour = uiController.getSecondaryColor(UIColorRole.BACKGROUND);
        // Compound border: a 1-pixel outer line in the content background colour around a 2-pixel
        // inner line in the secondary border colour.
        spreadsheetComponent.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(uiController.getContentColor(UIColorRole.BACKGROUND), 1),
                BorderFactory.createLineBorder(uiController.getSecondaryColor(UIColorRole.TWOCOLORBORDER), 2)));
        spreadsheetComponent.setBackground(colour);
        spreadsheetComponent.updateUI();
    }

    @Override
    public final void loadSpreadsheet(SpreadsheetType loadType) {

        // Opens the external file, if there is one, and returns the name used for the artifact.
        String s = applyColorScheme();
        // Name example: prefix "p1", external file "Budget.xls" and registration ID 42 give
        // "p1_Budget_exhibit_42.xls".
        File loadPath = archive.createResultArtifact(getTempDirectory(), prefix
                + '_' + FilenameUtils.getBaseName(s)
                + "_exhibit_" + getRegistrationId()
                + '.' + "xls");

        // If that file exists, the adapter loads with the bytes from archive.readFileData as well
        // as the stream; otherwise it loads from the stream alone. Failures on the first path are
        // only logged by message.
        if (loadPath.exists()) {
            try {
                byte[] source = archive.readFileData();
                spreadsheetAdapter.loadSpreadsheet(s, source, inputStream, maxRows, maxColumns, loadType);
            } catch (Exception e) {
                logger.error(e.getMessage());
            }
        } else spreadsheetAdapter.loadSpreadsheet(s, inputStream, maxRows, maxColumns, loadType);

    }

    @Override
    protected final JComponent getComponentImpl() {
        return spreadsheetAdapter.getSpreadsheetComponent();
    }

    @Override
    public final boolean setInitialFocus() {
        return false;
    }

    @Override
    protected final void buildResponseState(StringBuilder state) {
        // The response state is the path of the state file, not its contents.
        state.append(getFileState().getPath());
    }

    @Override
    protected final void buildResponseText(StringBuilder state) { }

    @Override
    protected final void applyColorEvent(ColorEvent styleContext) { }

    public final void saveStateFile() {
        byte[] spreadsheetWithXmlStream = spreadsheetAdapter.getSpreadsheetData();
        archive.performEncryptedArchive(spreadsheetWithXmlStream);
    }

    private String applyColorScheme() {
        // Default name used when no external file is set or it cannot be opened. inputStream is
        // reset to null on each call, so a failed open leaves no stream from an earlier call.
        String s = "Material";
        inputStream = null;
        if (externalFile != null) {
            try {
                inputStream = new FileInputStream(externalFile);
                s = externalFile.getName();
            } catch (IOException e) {
                logger.error(e.getMessage());
            }
        }
        return s;
    }

}
