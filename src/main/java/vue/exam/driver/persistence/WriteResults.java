/*
 * Transaction carrying no data; toXML returns an empty element whose tag is the runtime class's
 * fully qualified name.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

public class WriteResults implements Transaction
{
   private static final long serialVersionUID = 1l;

   public Element toXML(Document doc)
   {
      return doc.createElement(getClass().getName());
   }
}
