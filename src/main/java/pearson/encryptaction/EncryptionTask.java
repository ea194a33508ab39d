/*
 * Runs one encryption pass driven by the encryption dialog. When the key is valid, the modal
 * dialog collects files, a destination and the structure option. Each file is then encrypted
 * through the bridge into the output directory, while a progress dialog shows the share of
 * kilobytes done. Between files, the loop checks the progress dialog's cancel flag and a
 * WindowCloseListener. The bridge is initialized before the loop and released in a finally block,
 * and after the loop ends, finished or cancelled, an XML log with the key and the selected files
 * is written into the output directory.
 */
package pearson.encryptaction;

import com.dorlera.core.ui.util.DisplayUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lombok.SneakyThrows;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.xml.serializer.DOMSerializer;
import org.apache.xml.serializer.OutputPropertiesFactory;
import org.apache.xml.serializer.Serializer;
import org.apache.xml.serializer.SerializerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import pearson.crypto.EncryptionBridge;
import pearson.dialog2.DialogResponse;
import pearson.encryptdialog.EncryptionDialog;
import pearson.mediatype.MediaFileTypes;
import pearson.progress.ProgressDialog;
import pearson.resources.UiStrings;

import vue.exam.core.util.FileUtil2;

/**
 * Integrates the encryption dialog with
 * the encryption bridge.
 */
public final class EncryptionTask {
    private final JFrame frame;

    private final EncryptionDialog encryptionDialog;

    private final EncryptionBridge bridge;
    
    private static final Category LOG = Logger.getLogger( EncryptionTask.class );

    /**
     * Extension given to encrypted audio, video and PDF outputs; other files keep their own names.
     */
    public static final String PEARSON_VUE_MEDIA_EXTENSION = "pvm";

    public EncryptionTask(JFrame frame, EncryptionDialog encryptionDialog,
            EncryptionBridge bridge) {
        this.frame = frame;
        this.encryptionDialog = encryptionDialog;
        this.bridge = bridge;
    }

    /**
     * Lombok's SneakyThrows lets the checked exceptions from creating and writing the log file
     * leave this method without a throws clause; the encryption try block ends before the log is
     * written, so it does not catch them.
     */
    @SneakyThrows
    public final void execute() {
        // With an invalid key nothing happens, not even the final clear of the dialog.
        if (encryptionDialog.isEncryptionKeyValid()) {
            encryptionDialog.setModal(true);
            // The dialog is modal, so this call blocks until the dialog is hidden, as
            // StartEncryptAction does after the user confirms.
            encryptionDialog.setVisible(true);

            if (encryptionDialog.getSelectedResponse() == DialogResponse.ACCEPT) {
                File outputDirectory = encryptionDialog.getOutputDirectory();
                List<File> mediaFiles = encryptionDialog.getSelectedMediaFiles();

                int prefixLength = 0;
                // With structure preserved, the common folder's path length is later cut from each
                // file's parent path. For example, files in /data/a and /data/a/b give the
                // ancestor /data/a and a prefix length of 7.
                if (encryptionDialog.isStructurePreserved()) {
                    File ancestorFolder = getCommonAncestor(mediaFiles);
                    // The part of the path that is to be stripped off...
                    prefixLength = ancestorFolder.getAbsolutePath().length();
                }

                final WindowCloseListener closeListener =
                        new WindowCloseListener();
                final ProgressDialog progressDialog = new ProgressDialog();
                progressDialog.addWindowListener(closeListener);
                progressDialog.setTitle("Encrypting Media Files");


                int maxProgress = 100;
                
                // Sizes are summed in whole kilobytes so progress follows bytes rather than file
                // count; BigInteger keeps the sum from overflowing.
                BigInteger totalSize = BigInteger.ZERO;
                for (File mediaFile : mediaFiles) {
                    totalSize = totalSize.add(getSizeInKb(mediaFile));
                }

                progressDialog.setMaximum(maxProgress);
                progressDialog.setModal(true);
                // setVisible on a modal dialog blocks, so it is queued on the event thread instead
                // of being called here, which leaves this method free to run the loop below.
                SwingUtilities.invokeLater(new ShowDialogTask(this, progressDialog));

                DisplayUtils.centerOn(frame, progressDialog);


                try {
                    // The finally block releases the bridge on every exit from this try, including
                    // both early returns.
                    bridge.initializeBridge();

                    BigInteger encryptedSize = BigInteger.ZERO;
                    int currentProgress = 0;

                    for (File mediaFile : mediaFiles) {
                        // The value set here covers the files finished before this one, so the bar
                        // moves at the start of the next file.
                        progressDialog.setProgress(currentProgress);

                        // Cancelling only takes effect between files; a file already being
                        // encrypted is finished first.
                        if (progressDialog.isCancelled() ||
                            closeListener.closeRequested) {
                            break;
                        }

                        String mediaFileName = mediaFile.getName();
                        String progressMsg = "Encrypting File: " + mediaFileName;
                        progressDialog.setMessage(progressMsg,
                                mediaFile.getAbsolutePath());

                        String parentFolder = mediaFile.getParent();
                        File destination = outputDirectory;

                        if (encryptionDialog.isStructurePreserved()) {
                            // Continuing the example, a file under /data/a/b gives the relative
                            // path /b, so it goes to the output directory's b subfolder; a file
                            // directly in /data/a gives an empty relative path.
                            String relativePath = parentFolder.substring(prefixLength);
                            destination = new File(outputDirectory,
                                    relativePath);
                        }

                        // To avoid overriding existing files,
                        // on the condition that the destination directory
                        // is the same...
                        if ( parentFolder.equals( destination.getAbsolutePath() ) )
                        {
                            // Writing into the source folder ends the whole run, not just this
                            // file: files already encrypted remain, and both the success message
                            // and the log are skipped.
                            JOptionPane.showMessageDialog(null,
                                                          UiStrings.DEST_EQUALS_SOURCE_ERROR,
                                                          "Error",
                                                          JOptionPane.ERROR_MESSAGE);
                            progressDialog.setVisible(false);
                            JOptionPane.showMessageDialog(frame, "Encryption did not successfully complete.");
                            encryptionDialog.clear();
                            return;
                        }

                        String pvmFileName = mediaFileName;
                        // Only audio, video and PDF files get the pvm extension; any other file
                        // keeps its name.
                        if ( MediaFileTypes.isAudio( mediaFile ) || MediaFileTypes.isVideo( mediaFile ) || MediaFileTypes.isPdf( mediaFile) )
                        {
                            pvmFileName = FileUtil2.changeFileExtension( mediaFileName, PEARSON_VUE_MEDIA_EXTENSION );
                        }

                        bridge.encrypt(mediaFile, encryptionDialog.getEncryptionKey(),
                                new File(destination, pvmFileName));
                        encryptedSize = encryptedSize.add(getSizeInKb(mediaFile));
                        // Progress is the rounded percentage of kilobytes done, so 300 KB of 1000
                        // KB gives 30. If every file rounds to 0 KB, 0.0/0.0 is NaN and Math.round
                        // returns 0, so the bar stays at zero.
                        currentProgress = (int) Math.round(100.0 * (encryptedSize.doubleValue() /
                                totalSize.doubleValue()));
                    }
                } catch (Exception exception) {
                    // Any failure while initializing or encrypting aborts the run with a generic
                    // message; the full exception goes only to the log.
                    LOG.error("Encryption error: " + exception.getMessage(), exception);
                    progressDialog.setVisible(false);
                    JOptionPane.showMessageDialog(frame, "Encryption did not successfully complete.");
                    encryptionDialog.clear();
                    return;
                } finally {
                    bridge.releaseBridge();
                }

                String encryptionKey = encryptionDialog.getEncryptionKey();
                // The log holds the key and every file from the selection.
                Document encryptionLog = createEncryptionLog(mediaFiles,
                        encryptionKey);
                
                // createEncryptionLog returns null when the XML document cannot be built, and then
                // no log file is written.
                if (encryptionLog != null) {
                    String logPath = outputDirectory + System.getProperty("file.separator") +
                            "EncryptionLog.xml";

                    PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(logPath)));

                    // The default properties for the xml output method configure the serializer
                    // that writes the DOM to the file.
                    Properties formatter = OutputPropertiesFactory.getDefaultMethodProperties("xml");
                    Serializer serializer = SerializerFactory.getSerializer(formatter);
                    serializer.setWriter(out);
                    DOMSerializer domSerializer = serializer.asDOMSerializer();
                    domSerializer.serialize(encryptionLog);
                    serializer.reset();
                    out.close();
                }

                progressDialog.setVisible(false);

                // A cancel or a window close still hides the dialog and writes the log, but skips
                // the success message.
                if (!progressDialog.isCancelled() && !closeListener.closeRequested) {
                    JOptionPane.showMessageDialog(frame, "Encryption has successfully completed.");
                }
                
                encryptionDialog.clearSelectedResponse();
            }

            encryptionDialog.clear();
        }
    }

    /**
     * Finds the deepest folder that contains every file's parent. It starts from the first file's
     * parent and climbs upward as needed for each later file. For /data/a/x and /data/a/b/y, the
     * candidate /data/a is already an ancestor of /data/a/b, so it stays. An empty list gives
     * null.
     */
    private static File getCommonAncestor(List<File> files) {
        if (files.size() <= 0) {
            return null;
        }
        File ancestor = files.get(0).getParentFile();
        for (File file : files) {
            File parentFolder = file.getParentFile();
            File candidate = ancestor;
            // Walk up until the candidate is this file's folder or one of its ancestors
            while (!isSameOrAncestor(candidate, parentFolder)) {
                candidate = candidate.getParentFile();
            }
            ancestor = candidate;
        }
        return ancestor;
    }

    /**
     * True when the candidate's absolute path equals the folder's or that of any folder above it,
     * found by walking the folder's parents up to the root and comparing path strings.
     */
    private static boolean isSameOrAncestor(File candidate, File folder) {
        String candidatePath = candidate.getAbsolutePath();
        for (File current = folder; current != null; current = current.getParentFile()) {
            if (current.getAbsolutePath().equals(candidatePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds bytes to the nearest kilobyte: 1536 bytes gives 2 and 511 bytes gives 0.
     */
    private static BigInteger getSizeInKb(File file) {
        long fileSize = file.length();
        double doubleSize = (double) fileSize / (double) 1024;
        int kbSpace = (int) Math.round(doubleSize);
        return new BigInteger(String.valueOf(kbSpace));
    }

    /**
     * Builds an in-memory DOM with an EncryptionLog root. The root holds the key as EncryptionKey
     * text and an EncryptedMediaFiles element whose text gives the count, followed by one
     * EncryptedMediaFile child per absolute path. Any exception is logged and null is returned.
     */
    private static Document createEncryptionLog(List<File> encryptedFiles,
            String encryptionKey) {
        try {
            // Get the document builder for generating the XML document 
            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();

            // Root element
            Element logElement = document.createElement("EncryptionLog");
            document.appendChild(logElement);

            Element key = document.createElement("EncryptionKey");
            logElement.appendChild(key);
            Text keyText = document.createTextNode(encryptionKey);
            key.appendChild(keyText);

            Element mediaFiles =
                    document.createElement("EncryptedMediaFiles");
            logElement.appendChild(mediaFiles);
            Text mediaFilesText =
                    document.createTextNode("Number of encrypted files: " +
                    encryptedFiles.size());
            mediaFiles.appendChild(mediaFilesText);

            // Add in the list of media files
            for (File mediaFile : encryptedFiles) {
                Element mediaFileElement =
                        document.createElement("EncryptedMediaFile");
                mediaFiles.appendChild(mediaFileElement);

                Text mediaFileText =
                        document.createTextNode(mediaFile.getAbsolutePath());
                mediaFileElement.appendChild(mediaFileText);
            }

            return document;
        } catch (Exception exception) {
            LOG.error("XML Error: " + exception.getMessage(), exception );
        }

        return null;
    }
}
