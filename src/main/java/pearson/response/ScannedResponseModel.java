/*
 * Models a scanned-response item whose value is a list of image file names in the installation's
 * temp directory, joined with '*'. The minimum and maximum counts come from node attributes at
 * construction. setValueAsString and isResponseValid check the names against the maximum and
 * against files on disk. getState works out completion from how many names are held. Page count
 * and scan time are recorded through setters and reported only through getDiagnosticInfo.
 * Controllers come from the factory passed in, which receives this model.
 */
package pearson.response;

import com.dorlera.util.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

import pearson.crypto.EncryptionBridge;
import pearson.response2.ResponseComponent2;
import pearson.response2.ScannedResponseComponent;
import pearson.results.ResponseType2;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.Message;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;
import vue.exam.driver.control.sequencing.CompletionStatus2;

/**
 * Model for a scanned response which consists of the
 * following:
 *
 * <ul>
 * <li>min and max number of scanned responses</li>
 * <li>the List of scanned images for this instance</li>
 * </ul>
 */
public final class ScannedResponseModel extends AbstractResponseModel
{
	
	/** Delimiter for the response list. */
	public static final char RECORD_DELIMITER = '*';
	
	/** Regex for delimiter. */
	public static final String RECORD_DELIMITER_REGEX = "\\*";
	
	
	private final ResponseControllerFactory factory;
	
	private final List<String> imageNames;
	
	private final int minResponses;
	
	private final int maxResponses;
	
	private int pagesScanned;
	
	private long scanTime;
	
	private static final Category LOG = Logger.getLogger(ScannedResponseModel.class);

	private final Installation installation; 
	
	private EncryptionBridge imageValidator;

	private ResourceContainer resourceContainer;
	
	public ScannedResponseModel(final ContentNode node, final Installation install, 
	                          final ResponseControllerFactory cont, final EncryptionBridge imageValidator, final ResourceContainer resourceHolder)
	{
		super(node, DataType.STRING);

		Validator.requireEquals("node type", NodeType.SCANNED_RESPONSE_ITEM, node.getContentType());
		Validator.requireNonNull("factory", cont);

		factory = cont;
		this.installation = install;
		imageNames =  new ArrayList<>();
		// The casts unbox the attributes, so both must be present as integers.
		minResponses = (int)node.getAttribute(AttributeKey.MIN_RESPONSES);
		maxResponses = (int)node.getAttribute(AttributeKey.MAX_RESPONSES);
		this.imageValidator = imageValidator;
		this.resourceContainer = resourceHolder;
	}
	
	@Override
	public Map<String, String> getDiagnosticInfo()
	{
		final Map<String, String> info = new HashMap<>();
		
		info.put("TotalScans", String.valueOf(pagesScanned));
		
		// Uses integer division by 1000, so 2500 reports "2"; a time of zero or less reports an
		// empty string.
		info.put("TotalScanTime", scanTime > 0 ? String.valueOf(scanTime / 1000) : "");
		
		return info;
	}
	
	@Override
	public int getInputCount()
	{
		return 1;
	}
	
	@Override
	public int getMaxResponses()
	{
		return maxResponses;
	}
	
	@Override
	public Message getMessage(final ResourceContainer c)
	{
		final Message msg;

		// Single-response items keep the inherited message, while items that allow more than one
		// scan use the scanned-response message key.
		if(!isMultipleResponse())
		{
			msg = super.getMessage(c);
		}
		else
		{
			msg = resolveMessage(c, "System.UserInterface.Responses.ScannedResponse");
		}

		return msg;
	}

	@Override
	public int getMinResponses()
	{
		return minResponses;
	}
	
	@Override
	List<String> getModelValues()
	{
		// Returns a copy, so callers cannot change the held names.
		return new ArrayList<>(imageNames);
	}
	
	@Override
	public String getReportedType(final Boolean convertNullDnD)
	{
		return convertNullDnD ? ResponseType2.SCANNED_RESPONSE.getNewID() : ResponseType2.SCANNED_RESPONSE.getID();
	}
	
	@Override
	public CompletionStatus2 getState()
	{
		final int r = imageNames.size();
		
		// The minimum is checked first. With a minimum of 2, one image is INCOMPLETE and two are
		// COMPLETE. With a minimum of 0, even no images counts as COMPLETE, so SKIPPED needs a
		// minimum above zero.
		if(r >= minResponses)
		{
			return CompletionStatus2.COMPLETE;
		}
		else if(r > 0)
		{
			return CompletionStatus2.INCOMPLETE;
		}
		else return CompletionStatus2.SKIPPED;
	}
	
	public void setImageNames(final List<String> imageNames)
	{
		this.imageNames.clear();
		// The list is replaced, not merged, and the names are not checked here against the maximum
		// or the disk.
		this.imageNames.addAll(imageNames);
	}
	
	@Override
	public String getValueAsString()
	{
		final StringBuilder sb = new StringBuilder();

		for(final String val: imageNames)
		{
			if(sb.length() > 1)
			{
				sb.append(RECORD_DELIMITER);
			}
			
			sb.append(val);
		}

		return sb.toString();
	}

	@Override
	public boolean isMaxResponsesSpecified()
	{
		// Uses the same test as isMultipleResponse: true only when more than one scan is allowed.
		return maxResponses > 1 ? true: false;
	}

	@Override
	public boolean isMultipleResponse()
	{
		return maxResponses > 1 ? true : false;
	}
	
	@Override
	public boolean isResponseValid(final String response)
	{
		boolean valid = true;
		
		// A null response counts as valid.
		if(response != null)
		{
			final String[] responses = response.split(RECORD_DELIMITER_REGEX);
	
			if(responses.length > getMaxResponses())
			{
				valid = false;
			}
			else
			{
				// Runs only when the count fits. After it, every record must name an existing file
				// in the temp directory, and one missing file makes the whole response invalid.
				ScannedResponseComponent.validateImageDirectory(installation.getTempDirectory(), response, installation.getResultDirectory(), 
						imageValidator, resourceContainer);
				for(final String rec: responses)
				{
					final File f = new File(installation.getTempDirectory(), rec);
	
					if(!f.exists())
					{
						valid = false;
						break;
					}
				}
			}
		}
		
		return valid;
	}

	@Override
	public ResponseComponent2 makeResponseController(final int step, final ContentNode src)
	{
		Validator.requireNonNull("src", src);
		return factory.makeResponseController(step, src, this);
	}
	
	public void setPagesScanned(final int totalPagesScanned)
	{
		this.pagesScanned = totalPagesScanned;
	}
	
	public void setScanTime(final long scanTime)
	{
		this.scanTime = scanTime;
	}
	
	@Override
	public void setValueAsString(final String value)
	{
		// The list is cleared first, so null or "" leaves no images, and a value with too many
		// records throws after the old names are gone.
		this.imageNames.clear();

		if(value != null && !value.isEmpty())
		{
			final String[] responses = value.split(RECORD_DELIMITER_REGEX);

			if(responses.length > getMaxResponses())
			{
				throw new IllegalArgumentException("Invalid number format of response.  Expected " + 
				  getMaxResponses() + " records, found " + responses.length + ".  Response: " + value);
			}

			for(final String rec: responses)
			{
				final File f = new File(installation.getTempDirectory(), rec);

				// Missing files are logged and dropped instead of failing: "a.png*b.png" with only
				// a.png present keeps just a.png.
				if(f.exists())
				{
					imageNames.add(rec);
				}
				else
				{
					LOG.info("ImageFile " + rec + " does not exist");
				}
			}
		}
	}
}
