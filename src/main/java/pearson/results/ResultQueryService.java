package pearson.results;

import java.io.File;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The results of an earlier delivery, queried by XPath; a delivery that has no results file queries an empty
 * document.
 */
public final class ResultQueryService implements KeyedStore<String>
{
    private final Document results;

    public ResultQueryService(final File resultFile)
    {
        try
        {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // A null file, or a path that is not a regular file, gives an empty document, so
            // queries find nothing instead of failing.
            results = resultFile != null && resultFile.isFile()
                ? factory.newDocumentBuilder().parse(resultFile)
                : factory.newDocumentBuilder().newDocument();
        }
        catch (final Exception ex)
        {
            // Failures in parser setup and in parsing both surface as IllegalArgumentException
            // naming the file.
            throw new IllegalArgumentException("Cannot read results: " + resultFile, ex);
        }
    }

    @Override
    public Object get(final String key, final QName returnType)
    {
        try
        {
            return XPathFactory.newInstance().newXPath().evaluate(key, results, returnType);
        }
        catch (final XPathExpressionException ex)
        {
            throw new IllegalArgumentException(key, ex);
        }
    }

    @Override
    public boolean has(final String key)
    {
        // The key must select nodes. An expression that yields a string or a number cannot be
        // returned as a node set, so get throws.
        return ((NodeList) get(key, XPathConstants.NODESET)).getLength() > 0;
    }
}
