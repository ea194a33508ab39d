package vue.exam.core.resource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Utilities for loading and querying XLIFF translation documents.
 *
 * <p>{@link #loadXliffIntoDocument(String)} parses an XLIFF file located on the system class path into a DOM
 * {@link Document}. {@link #getXliffResource(String, Document, String)} then uses XPath to locate the
 * {@code <trans-unit>} with the given id and returns either its translation for the requested language code or,
 * if that translation is absent, its source text.
 *
 * <p>All methods are {@code public static}. Errors, including XPath evaluation and parse failures, are reported by
 * throwing {@link ResourceRetrievalException}.
 *
 * <p>A single static {@link XPath} is reused for the evaluations.
 */
public class XliffResourceUtils
{
  /**
   * A single XPath shared by all callers; reset() before each use keeps state from carrying over
   * between calls, but shared use from several threads at once is not guarded.
   */
  private static final XPath xPath = XPathFactory.newInstance().newXPath();

  /**
   * Finds the translation in the specified language for the <code>trans-unit</code> element with the given id.
   * Translations are read from the <code>alt-trans/target</code> elements; for ENU, or when no translation exists,
   * the <code>source</code> element is used.  Throws an exception if neither the translation nor the source text
   * can be found.
   *
   * @param englishMsg  The id of the <code>trans-unit</code> (case-sensitive, leading and trailing spaces count)
   * @param messageDocument  The {@link Document} containing the XLIFF message document
   * @param resourceLanguage The three-letter code that indicates the language of the requested translation
   *
   * @return The translation in the specified language for the English message
   *
   * @throws ResourceRetrievalException When the requested translation or the source text cannot be found or the
   * XLIFF document is null, or there was an error evaluating the xpath
   */
  public static String getXliffResource(final String englishMsg, final Document messageDocument, final String resourceLanguage)
  {
    if (messageDocument == null) {
      throw new ResourceRetrievalException("A translation key was found but the XLIFF document is null");
    }

    // Create an xPath expression that specifies the element we're looking for
    StringBuilder pathBuilder = new StringBuilder("/xliff/file/body/trans-unit[@id=");
    // Run through toXPathLiteral so that an id containing quotes still forms a valid expression.
    pathBuilder.append(toXPathLiteral(englishMsg)).append("]");

    // Create an xPath expression that specifies the source for this element
    StringBuilder sourcePathBuilder = new StringBuilder(pathBuilder).append("/source");

    // Normally the target element is below the trans-unit in an alt-trans in target
    // Otherwise the source of the translation is the English message
    if ("ENU".equals(resourceLanguage)) {
      pathBuilder.append("/source");
    }
    else {
      pathBuilder.append("/alt-trans/target[@lang=").append(toXPathLiteral(resourceLanguage)).append("]");
    }

    // Clears any variable, function or namespace context left on the shared instance.
    xPath.reset();

    Node targetElement = null;
    try {
      targetElement = (Node)xPath.evaluate(pathBuilder.toString(), messageDocument, XPathConstants.NODE);

      // If there's no translation and it's not the language of the original, use the source in English
      if (targetElement == null && !"ENU".equals(resourceLanguage)) {
        targetElement = (Node)xPath.evaluate(sourcePathBuilder.toString(), messageDocument, XPathConstants.NODE);
      }
    }
    catch (XPathExpressionException e) {
      throw new ResourceRetrievalException("There was an error evaluating the xpath.", e);
    }

    if (targetElement == null) {
      // The message shows the primary path, not the fallback source path.
      throw new ResourceRetrievalException("The element path was not found in the XLIFF.  Path: " + pathBuilder);
    }

    String targetContent = targetElement.getTextContent();

    // Unescape any XLIFF escapes in the result
    targetContent = targetContent.replaceAll("~\\{~", "{").replaceAll("~\\}~", "}");
    targetContent = targetContent.replaceAll("\\$\\{newLine\\}", "\r\n");

    return targetContent;
  }

  /**
   * Quotes the given value as an XPath string literal, using concat() when it contains both quote characters.
   */
  private static String toXPathLiteral(final String value)
  {
    // String.valueOf turns null into the text "null", so a null id or language looks for the
    // literal value "null".
    String text = String.valueOf(value);
    if (text.indexOf('\'') < 0) {
      return "'" + text + "'";
    }
    if (text.indexOf('"') < 0) {
      return "\"" + text + "\"";
    }
    // With both quote kinds present the text is split at each single quote, and a quoted single
    // quote is placed between the pieces. Example: a'b"c becomes concat('a', "'", 'b"c').
    return "concat('" + text.replace("'", "', \"'\", '") + "')";
  }

  /**
   * Loads the resource within the XLIFF message map specified by the given map path
   *
   * @param messageMapPath  The path of the message map to load.  This path is in classpath format.
   *
   * @return The loaded XLIFF message map in Document format
   *
   * @throws ResourceRetrievalException When an invalid resource path is encountered or the map cannot be read
   * or parsed.
   */
  public static Document loadXliffIntoDocument(final String messageMapPath)
  {
    // Resolved only through the system class loader, so a resource visible only to another loader
    // is reported as an invalid path.
    URL messageMapFile = ClassLoader.getSystemClassLoader().getResource(messageMapPath);

    Document document = null;
    if (messageMapFile == null || messageMapFile.getPath() == null) {
      throw new ResourceRetrievalException("Invalid resource path: " + messageMapPath);
    }

    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Keep external entities and DTDs from being resolved while parsing
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      // The stream opened here is never closed on any path.
      document = builder.parse(new BufferedInputStream(messageMapFile.openStream()));
    }
    catch (IOException ex) {
      throw new ResourceRetrievalException("Unable to access XLIFF resource map", ex);
    }
    catch (SAXException ex) {
      throw new ResourceRetrievalException("Unable to parse XLIFF resource map", ex);
    }
    catch (ParserConfigurationException ex) {
      throw new ResourceRetrievalException("Parser Configuration Exception" , ex);
    }
    return document;
  }
}
