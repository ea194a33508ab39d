/*
 * Turns a HyperLinkAction element into a HyperLinkButton on a given canvas. load requires six
 * attributes to be present and non-empty, reads an optional embeddedBrowser flag and builds the
 * button. It adds the button to the container at the stored index and, when a group was supplied,
 * to that group as well. Any child elements then go through CompositeLoader, which has no handlers
 * registered here.
 */
package pearson.config2;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.canvas.ExamContainer;
import pearson.canvas.HyperLinkButton;
import pearson.canvas.SelectableImageButton;

public final class HyperLinkLoader extends CompositeLoader
{
	private final ExamContainer canvas;
	/**
	 * Null when the two-argument constructor is used; the button's last constructor flag is true
	 * exactly when this is null.
	 */
	private final SelectableImageButton group;
	/**
	 * Passed unchanged to canvas.add; CanvasLoader supplies 0.
	 */
	private final int index;

	public HyperLinkLoader(ExamContainer canvas, int index)
	{
		this.canvas = canvas;
		this.group = null;
		this.index = index;
	}

	public HyperLinkLoader(ExamContainer canvas, SelectableImageButton group,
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
		// All six attributes are checked for presence before any is checked for emptiness, so a
		// missing attribute raises IllegalStateException and an empty one raises
		// IllegalArgumentException.
		if (attr.getNamedItem("dormantImage") == null)
		{
			throw new IllegalStateException("Attribute: dormantImage not found");
		}
		if (attr.getNamedItem("activeImage") == null)
		{
			throw new IllegalStateException("Attribute: activeImage not found");
		}
		if (attr.getNamedItem("pressedImage") == null)
		{
			throw new IllegalStateException("Attribute: pressedImage not found");
		}
		if (attr.getNamedItem("xPosition") == null)
		{
			throw new IllegalStateException("Attribute: xPosition not found");
		}
		if (attr.getNamedItem("yPosition") == null)
		{
			throw new IllegalStateException("Attribute: yPosition not found");
		}
		if (attr.getNamedItem("url") == null)
		{
			throw new IllegalStateException("Attribute: url not found");
		}

		if (attr.getNamedItem("activeImage").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: activeImage must contain data");
		}
		if (attr.getNamedItem("dormantImage").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: dormantImage must contain data");
		}
		if (attr.getNamedItem("pressedImage").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: pressedImage must contain data");
		}
		// Positions are passed on as text; only emptiness is checked here, not whether they are
		// numbers.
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
		if (attr.getNamedItem("url").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: url must contain data");
		}

		boolean embeddedBrowser = false;

		if (attr.getNamedItem("embeddedBrowser") != null)
		{
			// Only "true", in any letter case, turns this on; any other value leaves it false.
			embeddedBrowser = Boolean.valueOf(attr.getNamedItem(
				"embeddedBrowser").getNodeValue());
		}

		HyperLinkButton hyperLink = new HyperLinkButton(attr.getNamedItem(
			"dormantImage").getNodeValue(), attr.getNamedItem("activeImage")
			.getNodeValue(), attr.getNamedItem("pressedImage").getNodeValue(),
			attr.getNamedItem("xPosition").getNodeValue(), attr.getNamedItem(
				"yPosition").getNodeValue(), attr
				.getNamedItem("url").getNodeValue(), embeddedBrowser, 
				group == null);

		// The button is placed on the canvas before it joins the group, so it is on the canvas
		// whether or not a group exists.
		canvas.add(hyperLink, index);

		if (group != null)
		{
			group.add(hyperLink);
		}

		// No handlers are registered in this class, so any element child of a HyperLinkAction
		// throws IllegalStateException.
		super.load(n);
	}
}
