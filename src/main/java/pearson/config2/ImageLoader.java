/*
 * Turns an Image element into a StatusImage on a canvas. The file, xPosition and yPosition
 * attributes must be present and then non-empty. The image is added to the container at the stored
 * index and also to a group when one was supplied. Child elements then pass through
 * CompositeLoader, which has no handlers here.
 */
package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.canvas.ExamContainer;
import pearson.canvas.SelectableImageButton;
import pearson.canvas.StatusImage;

public final class ImageLoader extends CompositeLoader
{
	private final ExamContainer canvas;
	private final int index;
	/**
	 * Null when the two-argument constructor is used, as CanvasLoader does.
	 */
	private final SelectableImageButton group;

	public ImageLoader(ExamContainer canvas, int index)
	{
		this.canvas = canvas;
		this.group = null;
		this.index = index;
	}

	public ImageLoader(ExamContainer canvas, SelectableImageButton group,
		int index)
	{
		this.canvas = canvas;
		this.group = group;
		this.index = index;
	}

	@Override
	public final void load(Node n) throws TransformerException
	{
		NamedNodeMap attr = n.getAttributes();

		// All three attributes are checked for presence before any is checked for emptiness, so
		// the two failures raise different exception types.
		if (attr.getNamedItem("file") == null)
		{
			throw new IllegalStateException("Attribute: file not found");
		}
		if (attr.getNamedItem("xPosition") == null)
		{
			throw new IllegalStateException("Attribute: xPosition not found");
		}
		if (attr.getNamedItem("yPosition") == null)
		{
			throw new IllegalStateException("Attribute: yPosition not found");
		}

		if (attr.getNamedItem("xPosition").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: xPosition must contain data");
		}
		if (attr.getNamedItem("yPosition").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: yPosition must contain data");
		}
		if (attr.getNamedItem("file").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: file must contain data");
		}

		// The last argument is true only when no group was given; positions are passed as unparsed
		// text.
		StatusImage statusImage = new StatusImage(attr.getNamedItem("file")
			.getNodeValue(), attr.getNamedItem("xPosition")
			.getNodeValue(), attr.getNamedItem("yPosition").getNodeValue(),
			group == null);

		canvas.add(statusImage, index);

		if (group != null)
		{
			group.add(statusImage);
		}

		// Any element child of an Image throws IllegalStateException, because nothing is
		// registered.
		super.load(n);
	}
}
