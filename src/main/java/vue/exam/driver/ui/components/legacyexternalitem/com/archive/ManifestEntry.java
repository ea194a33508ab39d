package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

import java.io.File;
import java.util.EnumMap;

/**
 * One manifest record; serialized as "archived,fileType,contentType", with the un-archived name
 * kept as the properties key.
 */
public class ManifestEntry {
    /**
     * Name of the archived response file.
     */
    private String archivedResponseFile;

    /**
     * Content-type of the record encapsulated by this entry.
     */
    private String contentType;
    
    /**
     * The fileType of the response entry; passed through provided by the criterion.
     */
    private String fileType;

    /**
     * Name of the un-archived response file.
     */
    private String unarchivedResponseFile;

    /**
     * Construct an entry with the given content type and archived response file name.
     * 
     * @param archivedResponseFile
     *            - the archived response file
     * @param contentType
     *            - The content type of the response.
     * @param fileType
     *            - The type of the response passed through by the criterion
     */
    ManifestEntry(File archivedResponseFile, String fileType, String contentType)
    {
        // Only the simple name is stored; the directory is implied by the result directory.
        this.archivedResponseFile = archivedResponseFile.getName();
        this.fileType = fileType;
        this.contentType = contentType;
    }

    /**
     * Create an entry by reading the data from a serialized entry in the form
     * "archived response file, fileType, content type".
     * 
     * @param unarchivedResponseFile
     *            - The name of the un-archived response file.
     * @param serializedEntry
     *            - serialized manifest entry; must be in the form "archived response file, file type, content type",
     *            null or empty-string is considered invalid.
     */
    ManifestEntry(String unarchivedResponseFile, String serializedEntry)
    {
        // The un-archived name is not part of the serialized text and is attached after parsing.
        this(serializedEntry);
        this.unarchivedResponseFile = unarchivedResponseFile;
    }

    /**
     * Create an entry by reading the data from a serialized entry in the form
     * "archived response file, fileType, content type".
     * 
     * @param unarchivedResponseFile
     *            - possibly un-archived response file name
     * @param serializedEntry
     *            - serialized manifest entry; must be in the form "archived response file, file type, content type",
     *            null or empty-string is considered invalid.
     */
    ManifestEntry(File unarchivedResponseFile, String serializedEntry)
    {
        this(unarchivedResponseFile.getName(), serializedEntry);
    }

    /**
     * Create an entry by reading the data from a serialized entry in the form
     * "archived response file, fileType, content type".
     * 
     * @param serializedEntry
     *            - serialized manifest entry; must be in the form "archived response file, file type, content type"
     */
    ManifestEntry(String serializedEntry)
    {
        // Expects at least three comma-separated fields; fewer throws
        // ArrayIndexOutOfBoundsException, null throws NullPointerException. A value containing a
        // comma would shift the fields.
        String[] value = serializedEntry.split(",");
        this.archivedResponseFile = value[0];
        this.fileType = value[1];
        this.contentType = value[2];
    }

    /**
     * Returns the content type of the response.
     * 
     * @return the content type of the response.
     */
    final String getContentType()
    {
        return this.contentType;
    }

    /**
     * Returns this manifest entry's state as a map.
     * 
     * @return this manifest entry's state as a map.
     */
    final EnumMap<ArchiveParameter, String> asMap()
    {
        // UNARCHIVED_RESPONSE_FILE maps to null when the entry was built without an un-archived
        // name.
        EnumMap<ArchiveParameter, String> parameters = new EnumMap<ArchiveParameter, String>(ArchiveParameter.class);
        parameters.put(ArchiveParameter.ARCHIVED_RESPONSE_FILE, archivedResponseFile);
        parameters.put(ArchiveParameter.CONTENT_TYPE, contentType);
        parameters.put(ArchiveParameter.FILE_TYPE, fileType);
        parameters.put(ArchiveParameter.UNARCHIVED_RESPONSE_FILE, unarchivedResponseFile);
        return parameters;
    }
    /**
     * @return flag indicating the type of the file
     */
    final String getFileType()
    {
        return fileType;
    }
    

    /**
     * Returns the serialized state of this manifest entry. The output will be in the form:
     * "archived response file, fileType, content type"
     * 
     * @return The serialized state of this manifest entry.
     */
    final String serialize()
    {
        // Null fields serialize as the text "null", which parses back as the string "null".
        return this.archivedResponseFile + "," + this.fileType + "," + this.contentType;
    }
    /**
     * @return the archived response file name
     */
    final String getArchivedResponseFile()
    {
        return this.archivedResponseFile;
    }
}
