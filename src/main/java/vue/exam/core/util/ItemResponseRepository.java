package vue.exam.core.util;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public final class ItemResponseRepository 
{
	/**
	 * One set per item id; within a set, responseIdent is kept unique by addRow.
	 */
	private Map<String, HashSet<ResponseInfo> > responsesByItem;
	private static final Logger log = Logger.getLogger(ItemResponseRepository.class);
	
	public ItemResponseRepository()
	{
		responsesByItem = new HashMap<String, HashSet<ResponseInfo> >();
	}
	/**
	 * Reads the specified data file and populates the response repository.
	 * 
	 * @param responseFile The location of the tab-delimited (.txt) or comma-delimited (.csv) response info file.
	 */
	public final void populateResponseFromFile(File responseFile, boolean isSimulationOnFail)
	{
		// A missing file is logged and the repository stays unchanged; applyFailSafe is not run.
		if (!responseFile.exists())
		{
			log.error("The specified item response file - " + responseFile.getAbsolutePath() + " does not exist");
			return;
		}

		// getExtension returns null for names with no extension, which falls to the
		// unsupported-format exception.
		String extension = FileUtil2.getExtension(responseFile);
		
		if ("txt".equalsIgnoreCase(extension)) {
			
			String line;
			BufferedReader br = null;
			String [] parts;
			
			try 
			{
				br = new BufferedReader(new FileReader(responseFile));
				while ((line = br.readLine()) != null) 
				{
					// Lines starting with "//" are comments and are skipped.
					if (!line.startsWith("//")) 
					{
						parts = line.split("\t");  // For simulation mode, split via "tab" for .txt
						addRow(parts);
					}
				}
			} 
			catch (Exception e) 
			{
				log.error("Error reading item response simulation data file - " + responseFile.getAbsolutePath(), e);
			}
			finally 
			{
				try 
				{
					if (br != null)
					{
						br.close();					
					}
				} 
				catch (IOException e)
				{
				}
			}
		} else if ("csv".equalsIgnoreCase(extension)) {
				readCsvFile(responseFile);
		} else {
			throw new RuntimeException(
					"Unsupported Response File Format - \"." + extension + "\""
							+ ", supported only .txt, .csv ");
		}
		
		// Runs after every load, so the flag is reset on all stored responses, including ones from
		// earlier files.
		applyFailSafe(isSimulationOnFail);
	}


	private void applyFailSafe(boolean isSimulationOnFail) {
		// now apply the failsafe flag to every response
		Collection<HashSet<ResponseInfo>> hashCollection = responsesByItem.values();
		Iterator<HashSet<ResponseInfo>> itR = hashCollection.iterator();
		while (itR.hasNext()) {
			HashSet<ResponseInfo> itemResponses = itR.next();
			Iterator<ResponseInfo> setIt = itemResponses.iterator();
			while (setIt.hasNext()) {
				ResponseInfo responseInfo = setIt.next();
				responseInfo.setFailSafe(isSimulationOnFail);
			}
		}
	}


	private void readCsvFile(File responseFile) {

		String[] parts;
		CSVReader reader = null;
		
		try {
			reader = new CSVReader(new FileReader(responseFile));
			while ((parts = reader.readNext()) != null) {
				// Rows with an empty or null first cell are ignored rather than added.
				if (parts != null && parts.length > 0) {
					String part0 = parts[0];
					if (part0 != null && !part0.startsWith("//")) {
						addRow(parts);
					}
				}
			}
		} catch (Exception e) {
			log.error(
					"Error reading item response simulation data file - "
							+ responseFile.getAbsolutePath(), e);
		} finally {

			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignore) {
				}
			}
		}
	}


	private void addRow(String[] parts) 
	{
		ResponseInfo info = new ResponseInfo();
		String key = null;
		
		if (parts.length > 0) {
			key = parts[0];
			
			if (parts.length > 1) 
			{
				info.setResponseIdent(parts[1]);
			}
			
			if (parts.length > 2) 
			{
				// Blank or whitespace-only cells count as absent, so the field stays null.
				if (!"".equals(parts[2].trim())) 
				{
					info.setCorrectResponse(parts[2]);
				}
			}
			
			if (parts.length > 3) 
			{
				if (!"".equals(parts[3].trim())) 
				{
					info.setIncorrectResponse(parts[3]);
				}
			}
			
			// A row with neither a correct nor an incorrect response is marked skipped.
			if (info.getCorrectResponse() == null &&
					info.getIncorrectResponse() == null) 
			{
				info.setSkipped(true);
			}
			else 
			{
				info.setSkipped(false);
			}
		}
		
		// Must have an item to attach it to
		if (key != null) {
			
			// Rows with a blank item id are dropped.
			if (key.trim().isEmpty()) return;
			HashSet<ResponseInfo> responseSet = null;
			// Get the existing set, if there is one
			if (responsesByItem.containsKey(key)) {
				responseSet = responsesByItem.get(key);
			} else {
				responseSet = new HashSet<ResponseInfo>();
			}
			// Use a copy of the responseSet so we can remove elements without hosing the iterator
			ArrayList<ResponseInfo> myCopy = new ArrayList<ResponseInfo>();
			myCopy.addAll(responseSet);
			// Detect duplicates with the same ident, remove them, there can only be one
			for (ResponseInfo currentInfo : myCopy) {
				if (currentInfo.getResponseIdent() != null) {
					if (currentInfo.getResponseIdent().equals(info.getResponseIdent())) {
						log.warn("Duplicate entry is found for " + currentInfo.getResponseIdent());
						log.warn("Overwriting " + currentInfo + " with " + info);
						responseSet.remove(currentInfo);
						break;
					}
				}
			}
			
			responseSet.add(info);
			responsesByItem.put(key, responseSet);
		}
	}
	
	/**
	 * Returns a set of ResponseInfo objects for the specified item.
	 * 
	 * @param itemId The identifier of the item.
	 */
	@Nullable
	public final HashSet<ResponseInfo> getResponseInfoForItem(String itemId)
	{
		HashSet<ResponseInfo> responseSet = null;
		
		if (responsesByItem.containsKey(itemId)) 
		{
			responseSet = responsesByItem.get(itemId);
		}
		return responseSet;
	}
	
	@Nullable
	public final ResponseInfo getResponseInfo(String itemId, String responseIdent)
	{
		ResponseInfo returnInfo = null;
		HashSet<ResponseInfo> responseSet = null;
		
		if (responsesByItem.containsKey(itemId)) 
		{
			responseSet = responsesByItem.get(itemId);
			Iterator<ResponseInfo> setIt = responseSet.iterator();
			while (setIt.hasNext()) 
			{
				ResponseInfo info = setIt.next();
				// A stored response may have no ident, which happens for rows with only an
				// item id; such responses never match.
				if (info.getResponseIdent() != null && info.getResponseIdent().equals(responseIdent))
				{
					returnInfo = info;
					break;
				}
			}
		}
		return returnInfo;
	}
}
