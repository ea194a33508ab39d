package pearson.mask;

import com.dorlera.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.eligibility.ExclusionReason;

/**
 * Holds mask entries and restart (exposed) entries in insertion order, and optionally writes an
 * exposed-content file through the serializer.
 */
public class ContentMask {

	private final MaskSerializer serializer;
	
	public ContentMask(final MaskSerializer _serializer) {
		Validator.requireNonNull( "serializer", _serializer);
		serializer = _serializer;
	}
	
	private File exposedContentFile;

	public void setExposedContentFile(final File exposedContentFile) {
		this.exposedContentFile = exposedContentFile;
	}
	
	/**
	 * We use a list of maskEntries and restartMask entries
	 * to keep entries in the order in which they were added
	 */
	private final List<ContentMaskEntry> restartMaskEntries = new ArrayList<ContentMaskEntry>();
	
	private final List<ContentMaskEntry> maskEntries = new ArrayList<ContentMaskEntry>();
	
	private Map<String, Integer> sourceToVersion = new HashMap<String, Integer>(0);


	/**
	 * Does the item generate a file to keep track of exposed items?
	 */
	private boolean writesExposedContentFile;
	
  public void addMaskEntry(final ContentMaskEntry maskEntry) {
    if (maskEntry == null) {
      throw new IllegalArgumentException("Null: entry");
    }
    this.maskEntries.add(maskEntry);
  }
  
  public void addRestartMaskEntry(final ContentMaskEntry restartMaskEntry) {
    if (restartMaskEntry == null) {
      throw new IllegalArgumentException("Null: entry");
    }
    this.restartMaskEntries.add(restartMaskEntry);
  }

  public static ContentMaskEntry createContentMaskEntry(final String contentIdent,
      final ExclusionReason reason, final boolean overrideAllowed) {
    return new ContentMaskEntry(contentIdent, reason, overrideAllowed);
  }
  
  /**
   *  Returns all items for restartable activity that should be marked as exposed.
   * 
   * @return
   */
  public List<ContentMaskEntry> getExposedList() {
  	// Returns the live internal list, so callers' changes alter this mask.
  	return restartMaskEntries;
  }

  public List<ContentMaskEntry> getMaskEntryList() {
  	return maskEntries;
  }
  
  /**
   * Sets source nodeID to authored version map 
   * 
   * @param sourceToVersion
   *            map of source nodeID to version
   */
  public void setSourceToVersion(final Map<String, Integer> sourceToVersion) {
	  // Copies the map, so later changes to the caller's map are not seen. A null argument throws
	  // a NullPointerException.
	  this.sourceToVersion = new HashMap<String, Integer>(sourceToVersion);
  }
  
  /**
   *  Sets whether we should write an exposed content file
   * 
   * @param writesExposedContentFile
   *            true if we write the file; else false
   */
  public void setWritesExposedContentFile(final boolean writesExposedContentFile) {
	  this.writesExposedContentFile = writesExposedContentFile;
  }
  
  public void writeExposedContentFile(Map<String,String> exposedList){
	  
	  // Does nothing unless enabled. The file may still be null here if setExposedContentFile was
	  // never called.
	  if ( writesExposedContentFile )
		  serializer.writeExposedContentFile(this.exposedContentFile, exposedList, this.sourceToVersion);
	  
  }
  
}
