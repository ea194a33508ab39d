package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import com.dorlera.util.Validator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import pearson.delivery.ExamInfo;

import vue.exam.core.script.api.Installation;

/**
 * Utility class to manage the state of the successfully archived response files with a file manifest.
 * <p>
 * A properties file in the temp directory is used to store the state of this manifest. The keys are the response file
 * names and the values are serialized {@link ManifestEntry} records.
 * </p>
 */
public class ResponseFileManifest
{
    /**
     * Access to properties and the manifest file is serialized by synchronizing on this instance.
     */
    private static final Logger logger = Logger.getLogger(ResponseFileManifest.class);
    /**
     * Temporary manifest file used to track the state of the serialized file names.
     */
    private final File manifestFile;
    private final Properties properties;

    /**
     * The manifest for the given exam, loaded from disk.
     * 
     * @param installation
     *            - {@link Installation} that describes the directory layout of the current work district
     * @param exam
     *            - {@link ExamInfo} that describes the exam the work district corresponds to.
     */
    public ResponseFileManifest(Installation installation, ExamInfo exam)
    {
        this(installation, exam, false);
    }

    /**
     * The manifest for the given exam.
     * 
     * @param installation
     *            - {@link Installation} that describes the directory layout of the current work district
     * @param exam
     *            - {@link ExamInfo} that describes the exam the work district corresponds to; cannot be null.
     * @param clean true to delete any existing manifest file instead of loading it
     */
    public ResponseFileManifest(Installation installation, ExamInfo exam, boolean clean)
    {
        Validator.requireNonNull("installation", installation);
        Validator.requireNonNull("exam", exam);
        File tempDir = installation.getTempDirectory();
        String n;
        int seq;
        // A positive exam sequence prefixes the file name, e.g. sequence 3 gives
        // "3-ResponseFileManifest.mft"; zero or negative uses the plain name.
        if ((seq = exam.getSequence().intValue()) > 0)
        {
            n = seq + "-ResponseFileManifest.mft";
        }
        else
        {
            n = "ResponseFileManifest.mft";
        }
        this.manifestFile = new File(tempDir, n);

        this.properties = new Properties();
        if (clean)
        {
            // With clean, the old file is deleted and properties start empty; the file is
            // recreated on the first save().
            this.manifestFile.delete();
        }
        else
        {
            FileInputStream inputStream = null;
            try
            {
                if (!this.manifestFile.exists())
                {
                    // An empty file is created so that the load below reads zero entries instead
                    // of failing.
                    this.manifestFile.createNewFile();
                }
                inputStream = new FileInputStream(this.manifestFile);
                this.properties.load(inputStream);
                // Closed here and again in finally; the second close is harmless.
                inputStream.close();
            }
            catch (IOException ioe)
            {
                throw new RuntimeException(ioe);
            }
            finally
            {
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        // noop
                    }
                }
            }
        }
    }

    /**
     * Perform a cleanup of this manifest's resources.
     */
    public synchronized void close()
    {
        // Deleting the file does not clear the in-memory entries; a later record() writes the file
        // again.
        boolean manifestRemoved = this.manifestFile.delete();
        if (!manifestRemoved)
        {
            logger.warn(String.format("Could not clean up the temporary response file manifest %s",
                    this.manifestFile.getPath()));
        }
    }

    /**
     * Returns the name of the archived response file corresponding to the given response file. If the given response
     * file is not in this manifest, null is returned.
     * 
     * @param responseFile
     *            - file to query the manifest for; cannot be null
     * @return the name of the archived response file; may return null.
     */
    public synchronized String getArchivedResponse(File responseFile)
    {
        Validator.requireNonNull("responseFile", responseFile);
        // Lookup uses only the simple name, so files with the same name in different directories
        // share an entry.
        String responsePath = responseFile.getName();

        String serializedEntry = this.properties.getProperty(responsePath);
        if (serializedEntry != null)
        {
            ManifestEntry entry = new ManifestEntry(serializedEntry);
            return entry.getArchivedResponseFile();
        }
        return null;
    }

    /**
     * Returns the content type of the given response file. This method should <em>only</em> be called by an archiving
     * thread after {@link #record} as been called.
     * 
     * @param responseFile
     *            - {@link File} to query the manifest for; must be present in the manifest.
     * @return the MIME-type of the response file.
     */
    public synchronized String getContentType(File responseFile)
    {
        // The entry must exist; a missing key gives a null line and the parse throws.
        String serializedManifestLine = this.properties.getProperty(responseFile.getName());
        ManifestEntry entry = new ManifestEntry(responseFile, serializedManifestLine);
        return entry.getContentType();
    }

    /**
     * Retrieves this manifest's entries as a list of EnumMaps.
     * 
     * @return this manifest's entries as a list of EnumMaps.
     */
    public synchronized List<EnumMap<ArchiveParameter, String>> getEntries()
    {
        List<EnumMap<ArchiveParameter, String>> entries = new ArrayList<EnumMap<ArchiveParameter, String>>(
                this.properties.size());
        Enumeration<?> keys = this.properties.keys();
        while (keys.hasMoreElements())
        {
            // Properties loaded from disk hold only String keys, so the cast holds for entries
            // added through this class.
            String unarchivedResponseFile = (String)keys.nextElement();
            String serializedEntry = this.properties.getProperty(unarchivedResponseFile);
            ManifestEntry entry = new ManifestEntry(unarchivedResponseFile, serializedEntry);
            entries.add(entry.asMap());
        }
        return entries;
    }
    
    /**
     * Returns the file-type of the given response file.
     * 
     * @param responseFile
     *            - {@link File} to query the manifest for; must be present in the manifest.
     * @return the file-type of the response file.
     */
    public synchronized String getFileType(File responseFile)
    {
        String fileRecord = properties.getProperty(responseFile.getName());
        ManifestEntry entry = new ManifestEntry(responseFile, fileRecord);
        return entry.getFileType();
    }
    

    /**
     * Associate the un-archived name with the archived name.
     * 
     * @param unarchivedName
     *            - file being archived.
     * @param archivedName
     *            - archive the response file to be associated.
     * @param fileType
     *            - yet another value to be store in the manifest.
     * @param contentType
     *            - yet another value to be store in the manifest.
     */
    public synchronized void record(File unarchivedName, File archivedName, String fileType, String contentType)
    {
        Validator.requireNonNull("source", unarchivedName);
        Validator.requireNonNull("dest", archivedName);
        Validator.requireNonNull("fileType", fileType);
        Validator.requireNonNull("contentType", contentType);
        // Content type is stored lower-cased, so lookups return it lower-cased.
        ManifestEntry entry = new ManifestEntry(archivedName, fileType, contentType.toLowerCase());
        String serializedManifestLine = entry.serialize();
        // Recording the same name again replaces the earlier entry.
        this.properties.setProperty(unarchivedName.getName(), serializedManifestLine);
        // Each change is written to disk at once, so the file matches memory after every record or
        // remove.
        this.save();
    }

    /**
     * Removes the given response file from this manifest.
     * 
     * @param responseFile
     *            - name of the response file to remove.
     * @return the name of the archived response file.
     * @throws IllegalArgumentException
     *             if the given response file is not present in this manifest.
     */
    public synchronized String removeRecord(File responseFile)
    {
        Validator.requireNonNull("source", responseFile);
        String s = responseFile.getName();
        // The entry is removed from memory before the parse and save; if either fails, memory and
        // file differ.
        String serializedEntry = (String) this.properties.remove(s);
        if (serializedEntry == null)
        {
            throw new IllegalArgumentException(String.format("No entry corresponding to %s", responseFile.getPath()));
        }
        ManifestEntry entry = new ManifestEntry(serializedEntry);
        this.save();
        return entry.getArchivedResponseFile();
    }

    /**
     * Saves the state of the manifest to the file system.
     */
    private void save()
    {
        BufferedWriter bufferedWriter = null;
        try
        {
            bufferedWriter = new BufferedWriter(new FileWriter(this.manifestFile));
            // Rewrites the whole file each time; store escapes keys and values per the Properties
            // format.
            this.properties.store(bufferedWriter, null);
            bufferedWriter.flush();
            bufferedWriter.close();
        }
        catch (IOException ioException)
        {
            throw new RuntimeException(ioException);
        }
        finally
        {
            if (bufferedWriter != null)
            {
                try
                {
                    bufferedWriter.close();
                }
                catch (IOException ioe)
                {
                    // ignored
                }
            }
        }
    }
}
