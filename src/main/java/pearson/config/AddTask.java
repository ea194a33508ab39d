package pearson.config;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import pearson.config2.ApplicationLoader;

/**
 * Reads the application's configuration file, whose root element is XDrive.
 */
public final class AddTask
{
	/**
	 * Used only through its static method, so it is never instantiated.
	 */
	private AddTask()
	{
	}

	public static void configureApplication(File configFile)
		throws ParserConfigurationException, SAXException, IOException, TransformerException
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(configFile).getDocumentElement();

		// The default factory is not namespace aware, so a prefixed root such as "x:XDrive" is
		// rejected. The match is also case sensitive.
		if (!"XDrive".equals(root.getNodeName()))
		{
			throw new IllegalStateException("Unrecognized XML element: " + root.getNodeName());
		}

		new ApplicationLoader().load(root);
	}
}
