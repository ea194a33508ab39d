/*
 * Marker transaction with no data that triggers printing. It is handled by PrintExecutor, and its
 * XML form is an empty PrintTransaction element.
 */
package vue.exam.driver.persistence;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import pearson.transaction.Transaction;

/**
 * Transaction used to trigger printing.</P>
 */

public class PrintTransaction implements Transaction {

    /** @serial */
    private static final long serialVersionUID = 1L;


    public PrintTransaction(){
    }

  @Override
  public Element toXML(final Document document) {
      return document.createElement("PrintTransaction");
    }
}
