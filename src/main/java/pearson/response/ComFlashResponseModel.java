/*
 * Models a COM or Flash response as one string input that accepts at most one response and may be
 * left empty. The constructor rejects other node types and copies the flash resource's
 * support-file reference and file name into a ResourceReference that callers can read. The
 * reported type starts as CUSTOM_RESPONSE and can be replaced later through setReportedType.
 * Scoring is not available through this model.
 */
package pearson.response;

import pearson.results.ResponseType2;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.driver.ui.components.legacyexternalitem.score.ExternalScore;

/**
 * Base model for COM and Flash responses, which hold a reference to their
 * flash resource.
 */
public abstract class ComFlashResponseModel extends AbstractResponseModel implements ExternalScorable
{
	/**
	 * Filled once in the constructor, and left unset when the node has no FLASH_RESOURCE
	 * attribute.
	 */
	private final ResourceReference flashResource = new ResourceReference();
	
	private ResponseType2 reportedType = ResponseType2.CUSTOM_RESPONSE;
	
	protected ComFlashResponseModel(final ContentNode node)
	{
		super(node, DataType.STRING);

		if(NodeType.COM_RESPONSE == node.getType() || NodeType.FLASH_RESPONSE == node.getType())
		{
			final ContentNode resNode = (ContentNode)node.getAttribute(AttributeKey.FLASH_RESOURCE);

			if(resNode != null)
			{
				flashResource.setResourceID((String)resNode.getAttribute(AttributeKey.SUPPORT_FILE_REFERENCE));
				flashResource.setResourceURL((String)resNode.getAttribute(AttributeKey.FILE_NAME));
			}	
		}
		else
		{
			throw new IllegalArgumentException("Invalid node type.  Expected: " + NodeType.COM_RESPONSE + " or " + NodeType.FLASH_RESPONSE + ", Received: " + node.getType());
		}
	}
	
	/**
	 * Returns the held instance itself, so changes a caller makes to it are seen by this model.
	 */
	public ResourceReference getFlashResource()
	{
		return flashResource;
	}
	
	@Override
	public final int getInputCount()
	{
		return 1;
	}
	
	@Override
	public final int getMaxResponses()
	{
		return 1;
	}
	
	@Override
	public final int getMinResponses()
	{
		return 0;
	}
	
	@Override
	public final String getReportedType(final Boolean convertNullDnD)
	{
		// A true flag picks the type's new ID, and false picks its plain ID.
		return convertNullDnD ? reportedType.getNewID() : reportedType.getID();
	}
	
	@Override
	public ExternalScore getScore(final String optionalUserScoreXml)
	{
		// Always throws, whatever XML is passed.
		throw new UnsupportedOperationException("getScore for a response is only supported in candidate simulation");
	}
	
	@Override
	public final boolean isMaxResponsesSpecified()
	{
		return false;
	}
	
	@Override
	public final boolean isMultipleResponse()
	{
		// The maximum is fixed at 1, so this is always false.
		return getMaxResponses() > 1 ? true : false;
	}
	
	@Override
	public boolean isReady()
	{
		return true;
	}

	@Override
	public final boolean isResponseValid(final String response)
	{
		return true;
	}
	
	/**
	 * @param reportedType the reportedType to set
	 */
	@Override
	public final void setReportedType(final ResponseType2 reportedType)
	{
		this.reportedType = reportedType;
	}
}
