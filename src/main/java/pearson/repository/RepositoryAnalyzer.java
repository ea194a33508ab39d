package pearson.repository;

import com.dorlera.util.FileUtil;
import com.dorlera.util.XMLUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Generates an XML report describing the entries and external repositories
 * of a repository.
 */
public final class RepositoryAnalyzer 
{
	////////////////////////////////////////////////////////////////////////////
	//////////////////////////// Static Definitions ////////////////////////////
	////////////////////////////////////////////////////////////////////////////
    
	/**
	 * A Log4j logger for this class.
	 */
	private static final Category LOG = Logger.getLogger(RepositoryAnalyzer.class);

	// Analyzes the repository file named by the single command line argument.
	public static void main (String[] args)
    {
    	// Errors are only logged below, so the log goes to the console.
    	BasicConfigurator.configure();

    	// Exactly one argument is required: the path of the repository file to analyse.
    	if (args.length == 0)
    	{
    	    throw new IllegalArgumentException("No command line arguments specified");
    	}
    	
    	if (args.length > 1)
    	{
    	    throw new IllegalArgumentException("Invalid number of command line arguments");
    	}

    	try 
    	{
    		// Reference the specified repository file.
    		File repositoryFile = new File(args[0]);

    		// Ensure that the repository file to process exists.
    		if (repositoryFile.exists() == false)
    		{
    			throw new IllegalArgumentException("Specified repository does not exist.");
    		}
    		else if (repositoryFile.isDirectory() == true)
    		{
    			throw new IllegalArgumentException("Specified repository must be a file.");
    		}
    		
    		// Open the specified repository.
            Repository repository;
        	RepositoryAnalyzer blah;
    		
    		// The report is written beside the repository file, with its extension replaced by
    		// "repository.analyzer.xml".
    		repository = RepositoryFactory.openRepository(repositoryFile, false, null);

    		blah = new RepositoryAnalyzer(repository);
    		blah.generateOutput(FileUtil.substituteExtension(repositoryFile, "repository.analyzer.xml"));        	
            
    	}
    	catch (Throwable exception) 
    	{
    		// Failures are only logged, so the program ends normally even when no report was
    		// produced.
    		RepositoryAnalyzer.LOG.error(exception);
    	}
    }	
    
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////////// Fields //////////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * The repository being analyzed.
	 */
	private final Repository repository;
	
	/**
	 * Keep track of the total data size of all items in the repository
	 */
	private int dataSize; 
	
	////////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Constructors //////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates a new <code>RepositoryAnalyzer</code> pulling data from
	 * the given repository.
	 * 
	 * @param _repository the repository to pull data from.  Note, the RepositoryAnalyzer
	 * treats this repository as read only, never close it.
	 */
	public RepositoryAnalyzer(Repository _repository)
	{
		// Check we were passed a non - null object
	    if (_repository == null)
		{
		    throw new IllegalArgumentException("Null: repository");
		}
		
		this.repository = _repository;
	}

	////////////////////////////////////////////////////////////////////////////
	////////////////////////////// Private Methods /////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Writes an element for each entry type in the repository to the provided document, each
	 * holding an Entry element with the ID, name and data size of every entry of that type.
	 * The total data size of all entries is set on the parent element.
	 */
	private void writeEntries(Document parentDoc, Element parentEntry)
	{
		// An exception here is logged and the output is left partial: types already written stay
		// in the document, and the totalDataSize attribute may be missing.
		try
		{
	        // The entry types of the repository and the entry IDs of the current type.
	        String[] repositoryTypes;
	        int[] entryIDs;
			
	        // Get the types of entries in the repository to iterate through each entry and write it.
	        repositoryTypes = this.repository.listTypes();

	        // Iterate through each of the types, writing out an element for each entry.
	        for (String type : repositoryTypes)
	        {
                // Add a top-level element for each type of resource in the repository.
                Element node = parentDoc.createElement(XMLUtil.getValidName(type));
                
                parentEntry.appendChild(node);            	
	        	
	        	// Each type element is appended before its entries, so a type with no entries
	        	// still shows up as an empty element.
	        	entryIDs = this.repository.listEntryIDs(type);
	            
	            // Now iterate through each entry, writing it to the root node for each item.
                for (Integer entryID : entryIDs)
                {
	                // the entry...
                	RepositoryEntry entry = this.repository.openEntry(entryID);
	                
                    // Add an Entry element to the document.
                    Element entryNode = parentDoc.createElement("Entry");

                    entryNode.setAttribute("id", Integer.toString(entry.getID()));
                    entryNode.setAttribute("name", XMLUtil.getValidName(entry.getName()));                
                    
	                // The whole entry is read into memory only to measure its length.
	                byte[] bytes = readEntryBytes(entry);
	                entry.close();
	                // dataSize is a field, so calling generateOutput() twice adds onto the earlier
	                // total.
	                this.dataSize += bytes.length;

	                entryNode.setAttribute("dataSize", Integer.toString(bytes.length));
                    	                
	                node.appendChild(entryNode);
                }
	        	
	        }
	        // Record the total data size of all entries on the root node.
	        parentEntry.setAttribute("totalDataSize", Integer.toString(this.dataSize));
        }
        catch (Exception exception)
        {
        	RepositoryAnalyzer.LOG.error(exception);
        }        	
	}
	
	/**
	 * Writes an ExternalRepositoryEntry element with the name of each external
	 * repository, if there are any.
	 */
	private void writeExternalRepositories(Document parentDoc, Node parent)
	{
		try
		{
			// The external repositories to write out.
			ExternalRepository[] repositories;
			        
			// Get the array of external repositories to iterate
			// through to write out each external repository entry.
			repositories = this.repository.listExternalRepositories();
			
			// When there are no external repositories, no wrapper element is written at all.
			if (repositories.length == 0)
			{
				return;
			}
			
			Node node = parentDoc.createElement("ExternalRepositoryEntries");
			
			parent.appendChild(node);
			
			for (ValidatableResource externalRepository : repositories)
			{
				Element entryNode = parentDoc.createElement("ExternalRepositoryEntry");

				// set the name
				entryNode.setAttribute("name", XMLUtil.getValidName(externalRepository.getName()));

				node.appendChild(entryNode);

			}
        }
        catch (Exception exception)
        {
        	RepositoryAnalyzer.LOG.error(exception);
        }        	
	}	
	
	////////////////////////////////////////////////////////////////////////////
	////////////////////////////// Public Methods //////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Writes the XML report of the repository to the specified file.
	 */
    public final void generateOutput(File file)
    {
    	Document analyzeDocument;
        DocumentBuilderFactory factory;        
       
        factory = DocumentBuilderFactory.newInstance();
        analyzeDocument = null;

        // Create the analyze document and define it's root.
        try
        {
            // Create a parser and a new document.
            analyzeDocument = factory.newDocumentBuilder().newDocument();

            // Create the root element of the Analyze XML document.
            Element node;
            
            // Create the Repository element and set the uri and generation date attributes.
            node = analyzeDocument.createElement("Repository");
            node.setAttribute("uri", this.repository.getPath().getAbsoluteFile().toString());
            node.setAttribute("generationDate", new Date(System.currentTimeMillis()).toString());
            analyzeDocument.appendChild(node);
         
            // External repositories are written before the entry types, so they come first in the
            // report.
            writeExternalRepositories(analyzeDocument, node);
            
            // Write the entries
            writeEntries(analyzeDocument, node);
        }
        catch (Throwable throwable)
        {
            // A document can still be present after a logged failure here, so a partial report
            // gets written.
            RepositoryAnalyzer.LOG.error(throwable);
        }

        DOMSerializer serializer;
        Document document = analyzeDocument;
        OutputStream outputStream;

		// The document is null only when building it failed, in which case this throws instead of
		// logging.
		if (document == null)
		{
			throw new IllegalArgumentException("Null: document");
		}
		
		if (file == null)
		{
			throw new IllegalArgumentException("Null: file");
		}
		
		outputStream = null;
		
		try
		{
			// Open the output file as a buffered stream.
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			
			// Create an output format for the output XML document.
			OutputFormat outputFormat = new OutputFormat(document, "UTF-8", true);
			
			// Set the output line width to 0 (to eliminate any attempt to pretty print the output).
			outputFormat.setLineWidth(0);
			
			// Create a serializer for the output stream.
			serializer = new XMLSerializer(outputStream, outputFormat);

			// Write the document to the file.
			serializer.serialize(document);
		}
		catch (Throwable throwable)
		{
			RepositoryAnalyzer.LOG.error(throwable);
		}
		finally
		{
			if (outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (IOException exception)
				{
					RepositoryAnalyzer.LOG.error("Failed to close OutputStream", exception);
				}
			}
		}        
    }    
		
	////////////////////////////////////////////////////////////////////////////
	////////////////////// Private Static Methods //////////////////////////////
	////////////////////////////////////////////////////////////////////////////
	
    private static byte[] readEntryBytes(RepositoryEntry entry) throws IOException
    {
		InputStream stream;
    	
        // Open the entry's input stream.
        stream = null;
        
        try
        {       
            // Reading byte by byte goes through the buffer, so it does not make one read call on
            // the underlying stream per byte.
            stream = new BufferedInputStream(entry.getInputStream());
            ByteArrayOutputStream byteOut;

            // Create an output stream to store the bytes that were read.
            byteOut = new ByteArrayOutputStream();
                    
            // Read the file entry's bytes.
            for (int b = stream.read(); b != -1; b = stream.read())
            {
                byteOut.write(b);
            }
            
            return byteOut.toByteArray();
        }
        finally
        {
            // Close the input stream if it was opened.
            if (stream != null)
            {
                stream.close();
            }        
        }
    }	    	    
}
