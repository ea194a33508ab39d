package vue.exam.driver.ui.components.legacyexternalitem.com.archive;

/**
 * Keys naming the archive-related values of a response file.
 */
public enum ArchiveParameter {

	UNARCHIVED_RESPONSE_FILE,

	ARCHIVED_RESPONSE_FILE,
	
	/** Response file type attribute */
	FILE_TYPE,
	
	/** Response content type attribute */
	CONTENT_TYPE 
}
