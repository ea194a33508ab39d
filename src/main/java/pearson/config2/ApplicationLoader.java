/*
 * Copies the application element's minimum and recommended resolutions into the Application
 * singleton, then registers loaders for the Canvas, CanvasCatalog and SystemMessages children and
 * lets CompositeLoader dispatch them. One ident list is created here and shared by the canvas
 * loader and the catalog loader.
 */
package pearson.config2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import vue.exam.testdrive.Application;

public final class ApplicationLoader extends CompositeLoader
{
	/**
	 * Filled by the button loaders beneath each canvas; the same list object is handed to both
	 * child loaders.
	 */
	private final List canvasIdents = new ArrayList();

	@Override
	public final void load(Node n) throws TransformerException
	{
		NamedNodeMap attr = n.getAttributes();

		// Resolutions are written as widthxheight, so "1024x768" gives a height of 768 and a width
		// of 1024.
		if (attr.getNamedItem("minimumResolution") != null)
		{
			Application.getInstance().setMinimumScreenHeight(
				parseHeight(attr.getNamedItem("minimumResolution")
					.getNodeValue()));

			Application.getInstance().setMinimumScreenWidth(
				parseWidth(attr.getNamedItem("minimumResolution")
					.getNodeValue()));
		}

		if (attr.getNamedItem("recommendedResolution") != null)
		{
			Application.getInstance().setOptimalScreenHeight(parseHeight(
				attr.getNamedItem("recommendedResolution").getNodeValue()));

			Application.getInstance().setOptimalScreenWidth(parseWidth(
				attr.getNamedItem("recommendedResolution").getNodeValue()));
		}

		// These must be registered before super.load, which looks up each child element by exactly
		// these names.
		register("Canvas", new CanvasLoader(canvasIdents));
		register("CanvasCatalog", new CanvasListLoader(canvasIdents));
		register("SystemMessages", new SystemMessagesLoader());

		super.load(n);
	}
	
	/**
	 * Parses the text after the first 'x'; if there is no 'x', indexOf returns -1, so the whole
	 * string is parsed.
	 */
	private static int parseHeight(String s)
	{
		return Integer.valueOf(s.substring(s.indexOf('x') + 1, s.length()));
	}
	
	/**
	 * A value without 'x' makes substring(0, -1) throw StringIndexOutOfBoundsException, and
	 * non-digit text makes Integer.valueOf throw NumberFormatException.
	 */
	private static int parseWidth(String s)
	{
		return Integer.valueOf(s.substring(0, s.indexOf('x')));
	}
}
