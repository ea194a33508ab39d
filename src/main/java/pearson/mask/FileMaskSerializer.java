/*
 * Reads and writes mask files as plain text with one "identifier,REASON" record per line.
 * readEntries parses each non-blank, non-comment line into a ContentMaskEntry with overriding
 * disallowed, and fails with an exception naming the file on any malformed line.
 * writeExposedContentFile writes each exposed key in the same format with the EXPOSED reason, so
 * readEntries can read its output back. isValidMaskFile accepts any file.
 */
package pearson.mask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pearson.eligibility.ExclusionReason;

public class FileMaskSerializer implements MaskSerializer {

	@Override
	public Iterable<ContentMaskEntry> readEntries(final File maskFile) {
		try{
			final BufferedReader reader = new BufferedReader(new FileReader(maskFile));
			try{
				String line = reader.readLine();
				List<ContentMaskEntry> parsedEntries = new ArrayList<ContentMaskEntry>();
				while ( line != null) {
					final String trimmedLine = line.trim();
					// Blank lines and lines starting with # or // are treated as comments and
					// skipped.
					if ( trimmedLine.length() > 0 
							&& !trimmedLine.startsWith( "#")
							&& !trimmedLine.startsWith( "//")){
						
						// Fields beyond the second are ignored; split drops trailing empty fields,
						// so "Q1," yields one field and fails the length check.
						final String[] splitLine = trimmedLine.split(",");
						if ( splitLine.length < 2 ) {
							throw new IllegalStateException( 
							    new StringBuilder( "Could not parse line \"")
							        .append( trimmedLine)
							        .append( "\" item mask file: ")
							        .append( maskFile.getAbsolutePath()).toString());
						}
						final String contentIdent = stripQuotes( splitLine[0]).trim();
						if ( contentIdent.length() == 0 ) {
              throw new IllegalStateException( 
                  new StringBuilder( "Could not parse line \"")
                      .append( trimmedLine)
                      .append( "\" item mask file: ")
                      .append( maskFile.getAbsolutePath()).toString());					  
						}
						// Quotes are stripped from the raw field before trimming, and the name is
						// upper-cased, so "Q1,exposed" gives reason EXPOSED; a name that is not an
						// ExclusionReason constant makes valueOf throw IllegalArgumentException.
						final String reasonString = stripQuotes( splitLine[1]).trim().toUpperCase();
						if ( reasonString.length() == 0 ) {
              throw new IllegalStateException( 
                  new StringBuilder( "Could not parse line \"")
                      .append( trimmedLine)
                      .append( "\" item mask file: ")
                      .append( maskFile.getAbsolutePath()).toString());           
						}
						final ExclusionReason reason = ExclusionReason.valueOf( reasonString);
						final ContentMaskEntry currItem = 
							new ContentMaskEntry( contentIdent, reason, false);
						parsedEntries.add(currItem);
						
					}
					line = reader.readLine();
				}
				reader.close();
				return parsedEntries;
				
			} catch ( final IOException ioe ) {
			  throw new IllegalArgumentException( 
			      new StringBuilder( 
			          "Could not read mask file: ")
			            .append( maskFile.getAbsolutePath()).toString(), ioe);
			}
			
		} catch ( final FileNotFoundException fnfe ) {
		  throw new IllegalArgumentException( 
		      new StringBuilder( 
		          "Could not locate item mask file: ")
		            .append( maskFile.getAbsolutePath()).toString(), fnfe);
		}
	}

	/**
	 * Removes at most one leading and one trailing double quote, checked independently, so "\"A"
	 * becomes "A" and a lone quote becomes an empty string.
	 */
	private static String stripQuotes( final String _string) {
		String retVal = _string;
		if ( _string.startsWith( "\"")) {
			retVal = retVal.substring(1);
		}
		if ( retVal.endsWith( "\"")) {
			retVal = retVal.substring(0, retVal.length()-1);
		}
		return retVal;
	}

	/**
	 * Writes the exposure mask file.
	 */
	@Override
  public void writeExposedContentFile(final File exposedFile,
      final Map<String, String> exposureList,
      final Map<String, Integer> sourceToVersion) {
		// Write all items which have been exposed.
		try {
			// FileWriter replaces any existing contents; records appear in the iteration order of
			// exposureList, and only its keys are written.
			final BufferedWriter writer = new BufferedWriter(new FileWriter(exposedFile));
			for(final Map.Entry<String, String> exposedItem : exposureList.entrySet()){
				writer.append(exposedItem.getKey());
				writer.append(",");
				writer.append(ExclusionReason.EXPOSED.name());
				writer.newLine();
			}
			writer.flush();
			writer.close();
		} catch ( final IOException ioe ) {
      throw new IllegalArgumentException( 
        new StringBuilder( 
          "Could not locate mask file ").append(
            exposedFile.getAbsolutePath()).toString(), ioe);
		}
	}

  @Override
  public boolean isValidMaskFile(final File maskFile) {
    return true;
  }
}
