package pearson.transaction;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Identifies transaction objects and declares their obligations.
 * 
 */
public interface Transaction extends Serializable
{
  /**
   * Encodes this transaction as an XML element.
   * 
   * @param document
   *          Owning document.
   * 
   * @return Encoded element.
   */
  Element toXML(Document document);
}
