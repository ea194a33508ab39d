/*
 * Turns a DisplayCanvasAction element into a CanvasButton that targets another canvas by its
 * ident. load checks six attributes for presence and then for content, and records the target
 * ident in the list shared with the canvas loaders. It then builds the button and places it on the
 * container at the stored index, adding it to the group too when one was supplied. Child elements
 * then pass through CompositeLoader, which has no handlers here.
 */
package pearson.config2;

import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.canvas.CanvasButton;
import pearson.canvas.ExamContainer;
import pearson.canvas.SelectableImageButton;

public final class ImageButtonLoader extends CompositeLoader
{
	private final ExamContainer canvas;
	private final int index;
	/**
	 * Null with the three-argument constructor; the button's last flag is true only in that case.
	 */
	private final SelectableImageButton group;
	/**
	 * The shared list from ApplicationLoader; every loaded button appends its target ident, and
	 * repeated idents are kept.
	 */
	private final List<String> canvasIdents;

	public ImageButtonLoader(ExamContainer canvas, int index,
		List<String> canvasIdents)
	{
		this.canvas = canvas;
		this.group = null;
		this.index = index;
		this.canvasIdents = canvasIdents;
	}

	public ImageButtonLoader(ExamContainer canvas,
		SelectableImageButton group, int index, List<String> canvasIdents)
	{
		this.canvas = canvas;
		this.group = group;
		this.index = index;
		this.canvasIdents = canvasIdents;
	}

	@Override
	public final void load(Node n) throws TransformerException
	{
		NamedNodeMap attr = n.getAttributes();

		// Presence of all six attributes is checked before emptiness, so a missing one raises
		// IllegalStateException and an empty one raises IllegalArgumentException.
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
		if (attr.getNamedItem("canvasIdent") == null)
		{
			throw new IllegalStateException("Attribute: canvasIdent not found");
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
		// Only emptiness is checked; the position text is passed to the button unparsed.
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
		if (attr.getNamedItem("canvasIdent").getNodeValue().length() == 0)
		{
			throw new IllegalArgumentException(
				"Attribute: canvasIdent must contain data");
		}

		// The ident is recorded before the button is built, so it stays in the list even if
		// construction or a later step throws.
		canvasIdents.add(attr.getNamedItem("canvasIdent").getNodeValue());

		CanvasButton button = new CanvasButton(
			attr.getNamedItem("dormantImage").getNodeValue(), attr.getNamedItem(
				"activeImage").getNodeValue(), attr.getNamedItem(
				"pressedImage").getNodeValue(), attr.getNamedItem("xPosition")
				.getNodeValue(), attr.getNamedItem("yPosition")
				.getNodeValue(), attr.getNamedItem("canvasIdent")
				.getNodeValue(), group == null);

		// Added at the stored index, which CanvasLoader sets to 0.
		canvas.add(button, index);

		if (group != null)
		{
			group.add(button);
		}

		// With no handlers registered, any element child here throws IllegalStateException.
		super.load(n);
	}
}
