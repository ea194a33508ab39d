/*
 * Builds one canvas from a Canvas element. It requires ident and backgroundImage, creates an
 * ExamContainer, and gives it to the Application singleton, either as the main frame or as an
 * extra canvas. It then registers loaders for the canvas's actions and images, each placing items
 * on this container at index 0, and lets CompositeLoader dispatch the children. The ident list it
 * receives is passed on to the button loaders, which append target idents to it.
 */
package pearson.config2;

import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import pearson.actions.ExclusiveGroup;
import pearson.canvas.ExamContainer;
import pearson.dialog.AppFrame;
import vue.exam.testdrive.Application;

public final class CanvasLoader extends CompositeLoader
{
	/**
	 * Assigned from the constructor argument without copying, so any appends are seen by every
	 * loader that holds the list.
	 */
	private final List<String> canvasIdents;

	public CanvasLoader(List<String> idents)
	{
		canvasIdents = idents;
	}

	@Override
	public final void load(Node n) throws TransformerException
	{
		NamedNodeMap attr = n.getAttributes();

		if (attr.getNamedItem("ident") == null)
		{
			throw new IllegalStateException("Attribute: ident not found");
		}
		if (attr.getNamedItem("backgroundImage") == null)
		{
			throw new IllegalStateException(
				"Attribute: backgroundImage not found");
		}

		boolean initialCanvas = false;

		// Only a canvas whose parent element is XDrive is the initial one; its canvas is cast to
		// AppFrame and becomes the main frame.
		if ("XDrive".equals(n.getParentNode().getNodeName()))
		{
			initialCanvas = true;
		}

		boolean decorations = false;

		if (attr.getNamedItem("useWindowTrimmings") != null)
		{
			// Boolean.valueOf gives true only for "true" in any letter case; any other text leaves
			// decorations false.
			decorations = Boolean.valueOf(attr.getNamedItem(
				"useWindowTrimmings").getNodeValue());
		}

		ExamContainer canvas = new ExamContainer(attr.getNamedItem(
			"backgroundImage").getNodeValue(), attr.getNamedItem("ident")
			.getNodeValue(), initialCanvas, decorations);

		if (attr.getNamedItem("title") != null)
		{
			canvas.setTitle(attr.getNamedItem("title").getNodeValue());
		}

		if (initialCanvas)
		{
			Application.getInstance().setMainFrame((AppFrame) canvas.getCanvas());
		}
		else
		{
			Application.getInstance().addCanvas(canvas.getCanvas());
		}

		// Every ActionGroup child of this canvas goes through the single ButtonLoader registered
		// below, so all of them share this mediator.
		ExclusiveGroup mediator = new ExclusiveGroup(null);

		// The handlers are re-registered on each call and HashMap.put replaces the earlier
		// entries, so children always bind to the container just built.
		register("DisplayCanvasAction", new ImageButtonLoader(canvas, 0,
			canvasIdents));
		register("CloseCanvasAction", new CloseCanvasLoader(canvas, 0));
		register("HyperLinkAction", new HyperLinkLoader(canvas, 0));
		register("ExamContentAction", new ExamContentLoader(canvas, 0));
		register("ActionGroup", new ButtonLoader(canvas, mediator, 0,
			canvasIdents));
		register("Image", new ImageLoader(canvas, 0));
		super.load(n);
	}
}
