/*
 * Sets the URI attribute on a media node from its content type and returns the same node.
 */
package pearson.transform;

import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;

public class MediaUriAssigner implements NodeTransform
{
	@Override
	public ContentNode perform(ContentNode contentNode)
	{
		// Only AUDIO gets audio.mp3; every other content type gets video.wmv.
		boolean isAudio = contentNode.getContentType().equals(NodeType.AUDIO);
		contentNode.setAttribute(
			AttributeKey.URI,
			isAudio ? "audio.mp3" : "video.wmv");

		return contentNode;
	}
}
